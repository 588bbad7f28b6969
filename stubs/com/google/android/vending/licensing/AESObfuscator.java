// Stand-in for the Google Play licensing library (LVL): AESObfuscator. Only the constructor the
// code calls; it keeps the salt and identity the real one derives its key from.
package com.google.android.vending.licensing;

public class AESObfuscator {
    final byte[] salt;
    final String packageName;
    final String deviceId;

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        this.salt = salt;
        this.packageName = applicationId;
        this.deviceId = deviceId;
    }
}
