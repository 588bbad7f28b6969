/*
 * Affects only SecureRandom instances created after apply runs, since providers are chosen when
 * getInstance is called. On affected versions apply puts UrandomProvider first for SHA1PRNG, and
 * each such SecureRandom then gets its bytes through UrandomSpi.
 */
package pl.meldetro.securephone.android;

import android.os.Build;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.Provider;
import java.security.SecureRandomSpi;
import java.security.Security;

/**
 * Works around the weak default SecureRandom of Android 4.3 and older: there it installs, ahead of
 * all others, a provider whose SHA1PRNG reads /dev/urandom. Later versions need nothing, so
 * {@link #apply()} does nothing there.
 */
public final class PRNGFixes {

    private static final int LAST_AFFECTED_SDK = Build.VERSION_CODES.JELLY_BEAN_MR2;

    private PRNGFixes() {
    }

    public static void apply() {
        if (Build.VERSION.SDK_INT > LAST_AFFECTED_SDK) {
            return;
        }
        // getProviders returns null when no provider offers SHA1PRNG, and otherwise lists
        // providers in preference order, so index 0 is the one getInstance picks; insertion
        // happens only when that one is not already ours.
        if (Security.getProviders("SecureRandom.SHA1PRNG") == null
                || !(Security.getProviders("SecureRandom.SHA1PRNG")[0] instanceof UrandomProvider)) {
            Security.insertProviderAt(new UrandomProvider(), 1);
        }
    }

    private static final class UrandomProvider extends Provider {
        UrandomProvider() {
            super("UrandomPRNG", 1.0, "SecureRandom reading /dev/urandom");
            // JCA creates the spi from this class name by reflection, so UrandomSpi must stay
            // public with a no-argument constructor.
            put("SecureRandom.SHA1PRNG", UrandomSpi.class.getName());
        }
    }

    /** Reads every random byte from /dev/urandom; seeds are mixed in by the kernel's pool. */
    public static final class UrandomSpi extends SecureRandomSpi {
        @Override
        protected void engineSetSeed(byte[] seed) {
            // The kernel pool needs no seed from the caller.
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            try {
                // A new stream per call keeps no file open between calls; readFully blocks until
                // the array is full and throws EOFException if the device ends.
                DataInputStream in = new DataInputStream(new FileInputStream("/dev/urandom"));
                try {
                    in.readFully(bytes);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // engineNextBytes cannot throw checked exceptions, so read failures become an
                // unchecked SecurityException.
                throw new SecurityException("Failed to read /dev/urandom", e);
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            byte[] seed = new byte[numBytes];
            engineNextBytes(seed);
            return seed;
        }
    }
}
