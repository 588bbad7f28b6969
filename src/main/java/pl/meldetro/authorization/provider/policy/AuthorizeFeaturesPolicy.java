/*
 * Keeps the package name only to build its path, and replaces the inherited check with a test over
 * the selection arguments; the query uri itself is ignored.
 */
package pl.meldetro.authorization.provider.policy;

import android.net.Uri;

import java.util.Arrays;

/**
 * Authorizes named features of a package. Its path is {@code <package>/features}; a query
 * authorizes when every feature in its selection arguments is one of the policy's.
 */
public class AuthorizeFeaturesPolicy extends AuthorizePackagePolicy {

    private static final long serialVersionUID = 1L;

    private final String[] features;

    private AuthorizeFeaturesPolicy(String packageName, String[] features) {
        super(packageName);
        // The copy keeps later changes to the caller's array from changing what the policy allows;
        // a null array throws here.
        this.features = features.clone();
    }

    public static AuthorizeFeaturesPolicy newInstanceForAuthorization(String packageName, String[] features) {
        return new AuthorizeFeaturesPolicy(packageName, features);
    }

    @Override
    public String getUriMatcherPath() {
        return packageName + "/features";
    }

    @Override
    public boolean isAuthorized(Uri uri, String[] selectionArgs) {
        // Asking for no features is refused, instead of the vacuous yes that containsAll gives for
        // an empty list.
        if (selectionArgs == null || selectionArgs.length == 0) {
            return false;
        }
        // Example: features {a, b}; arguments {a} or {b, a} pass, {a, c} fails, and a repeated
        // argument changes nothing.
        return Arrays.asList(features).containsAll(Arrays.asList(selectionArgs));
    }
}
