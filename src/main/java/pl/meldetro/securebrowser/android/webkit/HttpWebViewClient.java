/*
 * Replaces the WebView's own networking: each intercepted request is fetched through the
 * application's shared RequestExecutor and returned as a WebResourceResponse. Page start and
 * finish record the URL of the main page being loaded, which decides whether an HTTP error status
 * shows an error page. Failures are answered with no data, and some also load a local error page
 * through HttpErrorBuilder, chosen by status code or by text found in the exception's cause chain.
 */
package pl.meldetro.securebrowser.android.webkit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import pl.meldetro.securebrowser.SecureBrowserApplication;
import pl.meldetro.securebrowser.android.http.HttpResult;
import pl.meldetro.securebrowser.android.http.RequestException;
import pl.meldetro.securebrowser.android.http.RequestExecutor;
import pl.meldetro.securebrowser.ui.activity.BrowserPageController;
import pl.meldetro.securephone.android.DebugLog;

@TargetApi(11)
public class HttpWebViewClient extends BrowserWebViewClient{

    /**
     * Written by the page callbacks and read by fetches on other threads, hence volatile; null
     * between page loads.
     */
    private volatile String loadingUrl = null;
    private RequestExecutor httpClient;

    public HttpWebViewClient(Activity activity, BrowserPageController pageController) {
        super(activity, pageController);
        // The executor comes from the application, so all clients share it; the activity's
        // application must be a SecureBrowserApplication.
        this.httpClient = ((SecureBrowserApplication)this.getActivity().getApplication()).getHttpClient();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return loadResponse(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Recorded after the base class updated the controller, so from now on a failed fetch of
        // this URL can show an error page.
        loadingUrl = url;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        loadingUrl = null;
    }

    private WebResourceResponse loadResponse(WebView view, String url) {
        // The response is built before fetching so fetchContent can overwrite its type and
        // encoding from the server's answer.
        WebResourceResponse response = createResponse(null);
        InputStream responseContent = fetchContent(view, url, response);
        // A failed fetch leaves null data on the response.
        response.setData(responseContent);
        return response;
    }

    private WebResourceResponse createResponse(InputStream responseContent) {
        // Declared text/html in UTF-8 until a fetched response gives its own type and charset; a
        // null stream comes from a failed fetch.
        return new WebResourceResponse("text/html", "UTF-8", responseContent);
    }

    private InputStream fetchContent(WebView view, String url, WebResourceResponse response) {
        try {

            URL urlObject = new URL(url);
            // Sent empty; no query parameters are added to the URL.
            Hashtable<String,String> params = new Hashtable<String, String>();

            // Only https is treated as secure; any other protocol goes out as plain.
            boolean isSecure = urlObject.getProtocol().equalsIgnoreCase("https");
            int port = urlObject.getPort();
            if (port==-1) {
                port = urlObject.getDefaultPort();
                if (port==-1) {
                    port = isSecure ? 443:80;
                }
            }
            // getFile passes the path with its query string, e.g. /a?b=1.
            HttpResult result = httpClient.execute(urlObject.getHost(),
                    urlObject.getFile(), params, isSecure, port);
            // Statuses below 400, redirects included, are returned as content; the server's type
            // and charset replace the defaults only when present.
            if (result.getStatusCode()<400) {
                if (result.getMimeType() != null) response.setMimeType(result.getMimeType());
                if (result.getCharset() != null) response.setEncoding(result.getCharset());
                return new ByteArrayInputStream(result.getBody());
            } else {
                if (DebugLog.errorEnabled) {
                    DebugLog.error(DebugLog.tagFor(this), "Unable to get URL. Got response: " + result.getStatusCode());
                }
                // Only a failure of the main page being loaded shows an error page; a failing
                // image or script leaves the page as it is.
                if (url.equalsIgnoreCase(loadingUrl)) {
                    new HttpErrorBuilder().loadErrorPage(view, result.getStatusCode(), url, null);
                }
            }

        } catch (RequestException e) {
            if (DebugLog.errorEnabled) {
				DebugLog.error(DebugLog.tagFor(this), "RequestException while getting URL content: " + e.getMessage());
			}

            // Up to ten nested causes are joined as text, bounding the walk at ten levels, and the
            // result is matched by substring.
            String causeChain = "";
            Throwable cause = e.getCause();
            int iter = 0;
            while(cause!=null && iter<10)
            {
                causeChain += cause.toString();
                cause=cause.getCause();
                iter++;
            }

            // Checked in this order and first match wins: 3101, 1001, 1002 and 1003 select the
            // pages of the same number, and anything else goes to the exception overload. Unlike
            // the status branch, this runs for subresources too.
            if (causeChain.contains("org.apache.http.client.CircularRedirectException"))
                new HttpErrorBuilder().loadErrorPage(view, 3101, url, null);
            else if (causeChain.contains("org.apache.http.conn.ConnectTimeoutException"))
                new HttpErrorBuilder().loadErrorPage(view, 1001, url, null);
            else if (causeChain.contains("EHOSTUNREACH (No route to host)"))
                new HttpErrorBuilder().loadErrorPage(view, 1002, url, null);
            else if (causeChain.contains("Unable to resolve host"))
                new HttpErrorBuilder().loadErrorPage(view, 1003, url, null);
            else
                new HttpErrorBuilder().loadErrorPage(view, e, url, null);
        } catch (MalformedURLException e) {
            // Malformed URLs and other exceptions are only logged; no error page is shown and the
            // response gets no data.
            if (DebugLog.errorEnabled) {
				DebugLog.error(DebugLog.tagFor(this), "MalformedURLException while getting URL content: " + e.getMessage(), e);
			}
        } catch (Exception e) {
            if (DebugLog.errorEnabled) {
				DebugLog.error(DebugLog.tagFor(this),
						e.getClass() + " while getting URL content: " + e.getMessage(), e);
			}
        }

        return null;
    }

}
