/*
 * Renders local HTML error pages into a WebView for an HTTP status or an exception. Each entry
 * point picks an HttpErrorPage, renderPage fills the HTML template from the app assets with that
 * page's strings and posts the load to the WebView's thread. The template is cached in a static
 * field shared by all instances.
 */
package pl.meldetro.securebrowser.android.webkit;

import android.content.Context;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import pl.meldetro.securephone.android.DebugLog;

public class HttpErrorBuilder {
    private static String template = null;

    /**
     * Returns false and loads nothing when the code matches no specific page, for example -1.
     */
    public boolean loadErrorPage(WebView view, int errorCode, String url, String nerdDetails) {
        HttpErrorPage errorPage = HttpErrorPage.valueOf(errorCode);
        return renderPage(errorPage, view, errorCode, null, url, nerdDetails);
    }

    public boolean loadErrorPage(WebView view, Exception e, String url, String nerdDetails) {
        String details = nerdDetails;
        // Explicit details win; otherwise the exception's message, possibly null, is shown.
        if (details == null)
            details = e != null ? e.getMessage() : null;

        // valueOf(Exception) gives ERROR_GENERAL, which renderPage does not render, so this
        // overload returns false and loads nothing.
        HttpErrorPage errorPage = HttpErrorPage.valueOf(e);
        return renderPage(errorPage, view, -1, e, url, details);
    }

    private boolean renderPage(HttpErrorPage errorPage, WebView view, int errorCode, Exception e, String url, String details) {

        boolean result = false;

        // ERROR_GENERAL means no page is shown and the WebView keeps its current content.
        if (errorPage != HttpErrorPage.ERROR_GENERAL)
        {
            Context context = view.getContext();
            String tmpl = loadTemplate(context);
            final String msg = errorPage.format(tmpl, context, url, errorCode, details);
            // Relative links in the template resolve against the asset folder, and the failing URL
            // is recorded as the history entry. Page fetches call this on background threads, and
            // the WebView is only used on its UI thread.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.loadDataWithBaseURL("file:///android_asset/http_errors/", msg, "text/html", "utf-8", url);
                }
            });
            // True means a load was posted, not that it has run.
            result = true;
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * Synchronized so concurrent background callers share one asset read.
     */
    private synchronized String loadTemplate(Context context) {
        // Read once, so a finalize clearing the cache meanwhile cannot make this return null.
        String result = template;
        if (result == null) {
            InputStream is = null;
            try {
                is = context.getAssets().open("http_errors/error.html");
                Scanner scanner = new Scanner(is, "utf-8");
                StringBuilder tmpl = new StringBuilder();
                // A newline is appended after every line, including the last, whatever line ending
                // the asset used.
                while (scanner.hasNextLine())
                    tmpl.append(scanner.nextLine()+"\n");
                scanner.close();
                template = result = tmpl.toString();
            } catch (IOException e) {
                // On failure the cache stays null, so the next call tries the asset again.
                DebugLog.debug(DebugLog.tagFor(this), "failed to fetch error page from assets", e);
            }
        }
        return result;
    }

    @Override
    protected void finalize() throws Throwable {
        // Clears the cache shared by all instances when any one instance is collected, so the next
        // render rereads the asset.
        template = null;
        super.finalize();
    }
}
