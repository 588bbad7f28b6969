/*
 * Single shared licensing helper. The first getInstance builds a LicenseChecker from the hashed
 * device id, the package name and a fixed salt, using the default LicenseCallback, and passes this
 * object as its DeviceLimiter. When isDeviceAllowed is called, the user id it receives replaces
 * the default that getUserId returns and is passed on to userIdCallback. Calling init again
 * replaces the checker and both callbacks.
 */
package pl.meldetro.securebrowser.licensing;

import android.content.Context;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.DeviceLimiter;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.s;

public class LicenseManager implements DeviceLimiter {

    public static String logTag = "UserIdProvider";

    private static final byte[] obfuscationSalt = new byte[] {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private String publicKey =
            "YOUR_BASE64_LICENSE_PUBLIC_KEY";

    public int lastResponseCode = -1;

    public LicenseCheckerCallback licenseCallback;
    public UserIdCallback userIdCallback;

    private LicenseChecker licenseChecker;
    private static LicenseManager instance;
    public static String defaultUserId = "lubie_placki";
    /**
     * Holds defaultUserId until isDeviceAllowed supplies an id.
     */
    private String userId = defaultUserId;

    private LicenseManager() {
    };

    public static LicenseManager getInstance(Context context) {
        if (instance == null) {
            instance = new LicenseManager();
            instance.init(context, null);
        }
        return instance;
    }

    public void init(Context context, LicenseCheckerCallback licenseCallbackExternal) {
        // Set before this object is passed to the checker, so isDeviceAllowed finds a callback
        // even if it runs during init.
        createUserIdCallback();
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        if (licenseCallbackExternal==null) {
            licenseCallback = new LicenseCallback(this);
        }
        else {
            licenseCallback = licenseCallbackExternal;
        }
        String deviceId = deviceInfo.getHashedDeviceId();

        licenseChecker = new LicenseChecker(context, new s(context, new AESObfuscator(obfuscationSalt,
                context.getPackageName(), deviceId)), publicKey);
        licenseChecker.a(licenseCallback, this);
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int isDeviceAllowed(String userId) {
        android.util.Log.e(logTag,"isDeviceAllowed "+userId);
        this.userId = userId;
        userIdCallback.onUserId(userId);
        // Returns 256 for every user id; nothing here stores or varies this value.
        return 256;
    }

    private void createUserIdCallback() {
        userIdCallback = new DummyUserIdCallback(this);
    }


}
