/*
 * Holds one package name and uses it both as the matcher path the provider registers and as the
 * value the query uri's last segment must equal.
 */
package pl.meldetro.authorization.provider.policy;

import android.net.Uri;

import java.io.IOException;
import java.io.OptionalDataException;

import pl.meldetro.authorization.provider.AuthorizationPolicy;

/**
 * Authorizes the package it names. Its path is the package name, and a query uri authorizes when
 * its last segment is that package.
 */
public class AuthorizePackagePolicy extends AuthorizationPolicy {

    private static final long serialVersionUID = 1L;

    /**
     * Protected so the features subclass can build its own path from it.
     */
    protected final String packageName;

    protected AuthorizePackagePolicy(String packageName) {
        this.packageName = packageName;
    }

    public static AuthorizePackagePolicy newInstance(String packageName) {
        return new AuthorizePackagePolicy(packageName);
    }

    /**
     * Reads back a policy from {@link #toSerializableString()}; a features policy comes back as
     * itself, since it is a package policy too.
     */
    public static AuthorizePackagePolicy createObjectFromSerializedObject(String serialized)
            throws OptionalDataException, ClassNotFoundException, IOException {
        // The cast throws ClassCastException when the string holds a policy that is not a package
        // policy.
        return (AuthorizePackagePolicy) readSerializableString(serialized);
    }

    @Override
    public String getUriMatcherPath() {
        return packageName;
    }

    @Override
    public boolean isAuthorized(Uri uri, String[] selectionArgs) {
        return packageName.equals(uri.getLastPathSegment());
    }
}
