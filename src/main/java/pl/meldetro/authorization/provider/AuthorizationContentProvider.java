/*
 * Gives subclasses a UriMatcher and an id counter for the policies they register. getType answers
 * from the match alone: a uri matching any registered policy path gets the single answer type, and
 * any other uri gets null. shutdown first runs the platform's own shutdown and then, only after
 * brutalExit(true), kills the current process.
 */
package pl.meldetro.authorization.provider;

import android.content.ContentProvider;
import android.content.UriMatcher;
import android.net.Uri;
import android.os.Process;

/**
 * Base of a provider that answers, through content uris, whether a registered policy authorizes
 * what the uri asks about. Each registered policy gets an id (above 0) that {@link #uriMatcher}
 * returns for the policy's path.
 */
public abstract class AuthorizationContentProvider extends ContentProvider {

    /** MIME type of the one-row answer cursor (see {@link CursorHelper}). */
    public static final String ANSWER_TYPE = "vnd.android.cursor.item/vnd.pl.meldetro.authorization";

    protected UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /** Id of the last policy registered; 0 before any. */
    protected int lastPolicyId = 0;

    private boolean brutalExit;

    /**
     * Registers a policy: adds its path to {@link #uriMatcher} under a new id.
     */
    protected abstract void registerPolicy(AuthorizationPolicy policy);

    /**
     * Whether {@link #shutdown()} also ends the provider's process.
     */
    protected void brutalExit(boolean exit) {
        brutalExit = exit;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Ids start above 0 and NO_MATCH is -1, so a result above 0 means the uri matched some
        // policy path.
        return uriMatcher.match(uri) > 0 ? ANSWER_TYPE : null;
    }

    @Override
    public void shutdown() {
        super.shutdown();
        if (brutalExit) {
            // myPid is this process, so this ends the whole application process, not just the
            // provider.
            Process.killProcess(Process.myPid());
        }
    }
}
