/*
 * Sits between the HTTP client and its default credentials provider. Lookups go to the delegate
 * first, and the user is asked through AuthenticationDialogActivity only when the delegate has
 * nothing for the scope. Typed credentials are handed to the client and parked in a
 * CredentialsCache. Depending on the server's answer, AuthRetryRequestExecutor later calls
 * retainCredentials or discardCredentials, and it checks isCacheEmpty to decide whether to retry.
 */
package pl.meldetro.securebrowser.android.http;

import android.content.Context;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;

import pl.meldetro.securebrowser.SecureBrowserApplication;
import pl.meldetro.securebrowser.ui.activity.AuthCredentials;
import pl.meldetro.securebrowser.ui.activity.AuthenticationDialogActivity;
import pl.meldetro.securephone.android.DebugLog;

/**
 * This is an extension (but delegating) to default Credentials Provider.
 * <p>
 * The provider asks the user for credentials when the delegate has none for
 * the requested scope.
 * <p>
 * Credentials entered by the user are kept in the {@link CredentialsCache}
 * until the server response decides whether they are retained in the delegate
 * ({@link #retainCredentials()}) or discarded ({@link #discardCredentials()}).
 * 
 * @see org.apache.http.client.CredentialsProvider
 */
public class PromptingCredentialsProvider implements CredentialsProvider {

    private CredentialsProvider delegate;

    private CredentialsCache credentialsCache;

    public PromptingCredentialsProvider(CredentialsProvider delegate) {
        this.credentialsCache = new CredentialsCache(this);
        // A null delegate is rejected because every lookup and store is forwarded to it.
        if (delegate != null) {
            this.delegate = delegate;
        } else {
            throw new IllegalStateException("Default credentials provider cannot be NULL");
        }
    }

    @Override
    public Credentials getCredentials(AuthScope scope) {

        DebugLog.debug(DebugLog.tagFor(this), "Authorization scope: " + scope.getHost() + ", " +
                scope.getPort() + ", " + scope.getRealm() + ", " + scope.getScheme());

        Credentials credentials = delegate.getCredentials(scope);

        // Nothing is stored for this scope yet, so the user is prompted. A cancelled prompt
        // returns null, leaving the request unauthenticated.
        if (credentials == null) {

            AuthCredentials authData = AuthenticationDialogActivity.requestCredentials(getAppContext());

            if (!authData.cancelled) { // > Keep in the cache until the server responds
                credentials = new UsernamePasswordCredentials(authData.username, authData.password);
                credentialsCache.store(scope, credentials);
            } else { // > Clear the cache
                credentialsCache.clear();
            }
        } else {
            DebugLog.debug(DebugLog.tagFor(this), "Found credentials for the given authentication scope");
        }

        return credentials;
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public void setCredentials(AuthScope authscope, Credentials credentials) {
        delegate.setCredentials(authscope, credentials);
    }

    public void discardCredentials() {
        DebugLog.debug(DebugLog.tagFor(this), "Discard credentials due to 401 server response!");
        // Only the pending entry is dropped; credentials already copied into the delegate stay
        // there.
        credentialsCache.clear();
    }

    public void retainCredentials() {
        // Moving the entry into the delegate is what lets later lookups succeed without a prompt;
        // the cache is emptied either way.
        if (credentialsCache.hasCredentials()) {
            DebugLog.debug(DebugLog.tagFor(this), "Retain credentials due to 200 server response!");
            setCredentials(credentialsCache.getScope(), credentialsCache.getCredentials());
        }
        credentialsCache.clear();
    }

    public boolean isCacheEmpty() {
        // True when no typed credentials are waiting for a verdict, including after a cancelled
        // prompt.
        return !credentialsCache.hasCredentials();
    }

    Context getAppContext() {
        return SecureBrowserApplication.getAppContext();
    }
}
