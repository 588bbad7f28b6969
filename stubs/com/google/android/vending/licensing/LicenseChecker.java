// Stand-in for the Google Play licensing library (LVL): LicenseChecker with its obfuscated,
// modified checkAccess "a". No licence server is reachable here, so every check is refused:
// the callback gets dontAllow(NOT_LICENSED) on the main thread, as LVL delivers it. A refused
// check carries no user id, so the DeviceLimiter is not asked.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
    /** LVL's Policy.NOT_LICENSED. */
    public static final int NOT_LICENSED = 0x0231;

    private final Context context;
    private final s policy;
    private final String publicKey;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LicenseChecker(Context context, s policy, String encodedPublicKey) {
        this.context = context;
        this.policy = policy;
        // The key is stored as given and never decoded; LVL's LicenseChecker decodes it in the
        // constructor and throws IllegalArgumentException for a malformed key.
        this.publicKey = encodedPublicKey;
    }

    public synchronized void a(final LicenseCheckerCallback callback, DeviceLimiter limiter) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.dontAllow(NOT_LICENSED);
            }
        });
    }
}
