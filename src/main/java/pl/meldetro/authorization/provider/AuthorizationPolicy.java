/*
 * Base of every authorization rule: a subclass supplies the path it answers and the check it
 * makes, and this class turns any policy into a one-line string and back. toSerializableString
 * writes the object with Java serialization and Base64-encodes the bytes without line breaks;
 * readSerializableString reverses both steps and leaves the cast to callers.
 */
package pl.meldetro.authorization.provider;

import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A rule the provider answers with. It is stored as a string: its Java serialized form in Base64.
 */
public abstract class AuthorizationPolicy implements Serializable {

    /**
     * Kept fixed so that strings written earlier still deserialize after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    /** Path under the provider's authority that this policy answers. */
    public abstract String getUriMatcherPath();

    /** Whether the policy authorizes what the query uri and its selection arguments ask about. */
    public abstract boolean isAuthorized(Uri uri, String[] selectionArgs);

    public String toSerializableString() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(this);
        // Closing flushes the object stream's buffer into the byte array; reading the array before
        // this could miss data.
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /** Reads back a policy written by {@link #toSerializableString()}. */
    protected static Object readSerializableString(String serialized) throws IOException,
            ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
                Base64.decode(serialized, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } finally {
            // The stream is closed even when readObject throws.
            in.close();
        }
    }
}
