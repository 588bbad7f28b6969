/*
 * Holds at most one scope and credentials pair, from the moment the user types them until the
 * server's verdict. PromptingCredentialsProvider fills it, then either clears it or moves the
 * entry into its delegate.
 */
package pl.meldetro.securebrowser.android.http;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;

/**
 * 
 * A utility to cache the user provided credentials in a very basic way. For
 * example, when the authentication was successful, the cached data can be then
 * reused within the {@link PromptingCredentialsProvider}.
 * 
 * The cache stores only <b>one</b> credentials entry at a time.
 * 
 * @see PromptingCredentialsProvider
 */
public class CredentialsCache {

    private AuthScope scope;
    private Credentials credentials;

    final PromptingCredentialsProvider owner;

    /**
     * Constructs a new cache.
     * 
     * @param authDataProvider
     *            the provider that owns this cache
     */
    public CredentialsCache(PromptingCredentialsProvider authDataProvider) {
        this.owner = authDataProvider;
        this.credentials = null;
        this.scope = null;
    }

    /**
     * Caches a pair of user-provided credentials.<br />
     * The implementation discards (overwrites) any existing cached entry.
     * 
     * @param scope
     *            the scope to be stored
     * @param credentials
     *            the credentials to be stored
     */
    public void store(AuthScope scope, Credentials credentials) {
        // The stored scope keeps host, port and scheme but takes any realm, so once retained, the
        // credentials answer every realm on that host and port. The scope passed in must not be
        // null.
        this.scope = new AuthScope( // >
                scope.getHost(), // >
                scope.getPort(), // >
                AuthScope.ANY_REALM, // > the realm is not kept in the cache
                scope.getScheme());
        this.credentials = credentials;
    }

    /**
     * Discards any cached data.
     */
    public void clear() {
        scope = null;
        credentials = null;
    }

    /**
     * Returns a <i>true</i> if there is data stored in the cache.
     * 
     * @return true if there is any data in the cache
     * 
     * @see {@link #getScope()} or {@link #getCredentials()}
     */
    public boolean hasCredentials() {
        // Both fields must be set. A fresh cache and clear leave both null, so this stays false
        // until store runs.
        return scope != null && credentials != null;
    }

    /**
     * Package-private getters, read by the owning provider when it retains the entry.
     */
    final Credentials getCredentials() {
        return credentials;
    }

    final AuthScope getScope() {
        return scope;
    }
}
