/*
 * Drives the browser UI from WebView page events. Page start and finish toggle the controller's
 * overlay, progress bar, address and busy flag. HTTP auth challenges use saved credentials or a
 * background prompt, and SSL errors cancel the load. Callbacks for the local error-page base URL
 * are skipped, so a rendered error page leaves the controller state alone; subclasses reach the
 * activity through getActivity.
 */
package pl.meldetro.securebrowser.android.webkit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import pl.meldetro.securebrowser.ui.activity.BrowserPageController;
import pl.meldetro.securephone.android.DebugLog;

public class BrowserWebViewClient extends WebViewClient {

    /**
     * Package-private so AuthRequestTask can open the credentials dialog on it.
     */
    Activity activity;

    private BrowserPageController pageController;

    public BrowserWebViewClient(Activity activity, BrowserPageController pageController) {
        this.activity = activity;
        this.pageController = pageController;
    }

    protected Activity getActivity() {
        return this.activity;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // Grab saved passwords if option accepted
        String username = null;
        String password = null;
        // Stored credentials are consulted only when the handler allows reuse; otherwise, or when
        // none are stored for this host and realm, the user is prompted.
        if (handler.useHttpAuthUsernamePassword() && view != null) {
            String[] credentials = view.getHttpAuthUsernamePassword(host, realm);
                if (credentials != null && credentials.length == 2) {
                    username = credentials[0];
                    password = credentials[1];
                }
            }
            // Both parts must be present; an entry with a null username or password goes to the
            // prompt instead.
            if (username != null && password != null) {
                handler.proceed(username, password);
            } else
                showAuthDialog(view, handler, host, realm);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        DebugLog.debug(DebugLog.tagFor(this), "Loading resource: " + url);
        super.onLoadResource(view, url);
    }

    /**
     * Returning false lets the WebView load every URL itself; the URL is only logged.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DebugLog.debug(DebugLog.tagFor(this), "Loading: " + url);
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Error pages are loaded with this asset base URL, so their start event is ignored and
        // does not reset the overlay, progress or address shown.
        if (!"file:///android_asset/http_errors/".equalsIgnoreCase(url))
        {
            DebugLog.debug(DebugLog.tagFor(this), "Loading " + url + " started");

            pageController.setOverlayVisibility(View.GONE);
            // Progress -1 with VISIBLE shows the bar for the loading URL before any real value is
            // known.
            pageController.updateProgress(url, -1, View.VISIBLE);

            this.pageController.setUrl(url);

            this.pageController.setBusy(true);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        DebugLog.debug(DebugLog.tagFor(this), "ERROR RECEIVED: " + errorCode + " (" + description + ")");
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (!"file:///android_asset/http_errors/".equalsIgnoreCase(url))
        {
            DebugLog.debug(DebugLog.tagFor(this), "Loading " + url + " finished");

            pageController.updateProgress("", 0, View.GONE);

            // On API levels below Honeycomb the address is set again when loading ends; on later
            // levels only the start event sets it.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
                this.pageController.setUrl(url);

            this.pageController.setBusy(false);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        DebugLog.debug(DebugLog.tagFor(this), "SSL error " + error.getPrimaryError());
        // Every SSL error, whatever its type, cancels the load; the handler is never told to
        // proceed.
        handler.cancel();
    }


    /**
     * The prompt runs on a new thread so the WebView callback returns at once; AuthRequestTask
     * answers the handler later.
     */
    public void showAuthDialog(WebView view, HttpAuthHandler handler, String host, String realm) {
        new Thread(new AuthRequestTask(this, host, realm, view, handler)).start();
    }

    boolean isEmptyString(String str) {
        // Matching "" ignoring case is the same as being empty, so null and "" count as empty
        // while " " does not.
        return str == null || str.equalsIgnoreCase("");
    }

}
