/*
 * Runnable that asks the user for credentials for one HTTP auth challenge and answers the
 * WebView's auth handler with them or cancels it; BrowserWebViewClient starts it on a new thread,
 * and it uses that client's activity and empty-string check.
 */
package pl.meldetro.securebrowser.android.webkit;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import java.net.HttpURLConnection;

import pl.meldetro.securebrowser.ui.activity.AuthCredentials;
import pl.meldetro.securebrowser.ui.activity.AuthenticationDialogActivity;

class AuthRequestTask implements Runnable {
    private final String host;
    private final String realm;
    private final WebView webView;
    private final HttpAuthHandler handler;
    final BrowserWebViewClient owner;

    AuthRequestTask(BrowserWebViewClient owner, String host, String realm, WebView webView, HttpAuthHandler handler) {
        this.owner = owner;
        this.host = host;
        this.realm = realm;
        this.webView = webView;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Credentials come back from the dialog activity for this host and realm, and the handler
        // is answered only after this call returns.
        AuthCredentials credentials = AuthenticationDialogActivity.requestCredentials(owner.activity, host, realm);
        // Only both fields being empty or null counts as a refusal; a username with an empty
        // password, or the reverse, still proceeds.
        if (owner.isEmptyString(credentials.username) && owner.isEmptyString(credentials.password)) {
            // A 401 error page replaces the content before the challenge is cancelled; the builder
            // posts the load to the WebView's own thread, so this worker thread may call it.
            new HttpErrorBuilder().loadErrorPage(webView, HttpURLConnection.HTTP_UNAUTHORIZED, host, null);
            handler.cancel();
        } else {
            handler.proceed(credentials.username, credentials.password);
        }
    }
}
