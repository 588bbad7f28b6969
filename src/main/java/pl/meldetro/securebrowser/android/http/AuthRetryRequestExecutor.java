/*
 * Wraps the plain GET in a retry loop for HTTP 401 answers. While the client asks for credentials,
 * PromptingCredentialsProvider keeps what the user typed in its cache. After each attempt this
 * executor reads that cache to decide whether to try again, to keep the entry for later requests,
 * or to drop it. The loop and the later checks therefore depend on the provider filling and
 * clearing the cache during super.execute.
 */
package pl.meldetro.securebrowser.android.http;

import android.app.Application;

import java.net.HttpURLConnection;
import java.util.Hashtable;

import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;

import pl.meldetro.securephone.android.DebugLog;

/**
 * An alternative request executor.
 * <p>
 * Re-tries the request and the authentication procedure as long as the server
 * responds with HTTP 401 Unauthorized code and new credentials were entered.
 * <p>
 * This request executor keeps track of the lifecycle of authentication data.<br />
 * It's designed to work with {@link PromptingCredentialsProvider} being
 * configured in the {@link DefaultHttpClient} instance passed during the
 * construction.<br />
 * The credentials provider is used to EITHER store the authentication data
 * entered by the user for later use OR to discard them.<br />
 * The credentials provider will in turn use the {@link CredentialsCache}.
 */
public class AuthRetryRequestExecutor extends ApacheRequestExecutor {

    private PromptingCredentialsProvider credentialsProvider;

    public AuthRetryRequestExecutor(Application application, DefaultHttpClient client) {
        super(application, client);
        CredentialsProvider provider = client.getCredentialsProvider();
        // The client must carry a PromptingCredentialsProvider, such as the one SecureHttpClient
        // installs; any other provider type fails construction here.
        if (provider != null && !(provider instanceof PromptingCredentialsProvider)) {
            throw new IllegalStateException("Credentials provider not an instance of custom credentials prompter");
        }
        credentialsProvider = (PromptingCredentialsProvider) provider;
    }

    /**
     * Attempts to execute the request until success or user cancel.
     *
     * @see RequestExecutor#execute(String, String, java.util.Hashtable,
     *      boolean, int)
     */
    @Override
    public HttpResult execute(String hostname, String path, Hashtable<String, String> params,
                              boolean useSSL, int port) throws RequestException {

        HttpResult result = super.execute(hostname, path, params, useSSL, port);

        // After a 401, a non-empty cache means the user just typed credentials that were rejected.
        // They are dropped and the request is repeated, which makes the provider prompt again. A
        // cancelled prompt clears the cache and ends the loop, leaving the 401 result.
        while (result.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED && !credentialsProvider.isCacheEmpty()) {
            discardCredentials();
            DebugLog.debug(DebugLog.tagFor(this), "Authorization failed. Prompt user to try again.");
            result = super.execute(hostname, path, params, useSSL, port);
        }

        if (credentialsProvider != null && !credentialsProvider.isCacheEmpty()) {
            // A 200 copies the cached entry into the client's own provider, so later requests
            // authenticate without a prompt. Any other status leaves the cache as it is.
            switch (result.getStatusCode()) {
                case HttpURLConnection.HTTP_OK:
                    retainCredentials();
                    break;
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    discardCredentials();
                    break;
                default:
                    break;
            }
        }

        return result;
    }

    private void retainCredentials() {
        if (credentialsProvider != null) {
            credentialsProvider.retainCredentials();
        }
    }

    private void discardCredentials() {
        if (credentialsProvider != null) {
            credentialsProvider.discardCredentials();
        }
    }
}
