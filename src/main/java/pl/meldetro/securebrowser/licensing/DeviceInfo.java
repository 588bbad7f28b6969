/*
 * Produces an identifier for this device and can also return it as a lowercase SHA-256 hex digest.
 * It tries the telephony device id, then a timed poll for it, then a prefixed build serial or
 * another fallback, then a constant. One shared instance holds the first Context and a flag read
 * from the has_imei preference. When the poll finds no device id, the flag is turned off both in
 * memory and in preferences, so later calls skip the wait.
 */
package pl.meldetro.securebrowser.licensing;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceInfo {

    private Context context;
    private boolean imeiLookupEnabled;


    private static DeviceInfo instance;

    /**
     * Lazily creates one shared instance; the Context from the first call is kept and later
     * arguments are ignored.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance==null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    private DeviceInfo(Context context) {
        this.context = context;
        this.imeiLookupEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("has_imei", true);
    }

    public String getDeviceId2(){

        String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (imei == null) {
            imei = readImeiWithRetry();
        }
        if (imei == null) {
            imei = getSerialOrAndroidId();
        }
        if (imei == null) {
            imei = "000000000000000";
        }

        return imei;

    }

    private String getSerialOrAndroidId() {
        String result = null;

        if (result == null) {
            // Only serials of at least eight characters count, prefixed with S: ABCD1234 becomes
            // SABCD1234, while a seven-character serial falls through.
            if (Build.SERIAL != null && Build.SERIAL.length() >= 8) {
                result = "S" + Build.SERIAL;
                Log.w("DeviceInformationHelper", "no IMEI, using Build.SERIAL");
            }
        }

        if (result == null) {
            if ("android_id" != null && "android_id".length() >= 8) {
                result = "I" + "android_id";
                Log.w("DeviceInformationHelper", "no IMEI, no Build.SERIAL, Settings.Secure.ANDROID_ID");
            }
        }

        return result;

    }

    private String readImeiWithRetry() {
        String result = null;
        String HAS_IMEI = "has_imei";

        // The literal is interned, so every call locks the same object. A second caller waits, and
        // if the first caller gave up, it finds the flag off and skips the poll.
        synchronized (HAS_IMEI) {
            if (imeiLookupEnabled) {
                result = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                if (result == null) {
                    // A 4000 ms deadline with 200 ms sleeps gives about twenty more reads; an
                    // interrupted sleep is only logged and the loop goes on.
                    long timeoutEnd = System.currentTimeMillis() + 4000;

                    while (result == null && System.currentTimeMillis() < timeoutEnd) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            Log.w("DeviceInformationHelper", "sleep error: " + e.getMessage(), e);
                        }
                        result = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    }
                    if (result == null) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(HAS_IMEI, false).commit();
                        imeiLookupEnabled = false;
                    }

                }
            }

        }

        return result;
    }


    public String getHashedDeviceId(){
        try {
            return sha256Hex(getDeviceId2());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if SHA-256 or ISO-8859-1 is unavailable; it calls getDeviceId2 again and
        // returns the raw id unhashed.
        return getDeviceId2();
    }

    private static String sha256Hex(String src) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] b = src.getBytes("iso-8859-1");
        md.update(b, 0, b.length);
        byte[] sha256hash = md.digest();
        return toHex(sha256hash);
    }

    private static String toHex(byte[] toHex) {
        StringBuilder sb = new StringBuilder();
        for (byte b : toHex) {
            for (int i = 1; i >= 0; i--) {
                // Writes the high nibble first. The 0xf mask drops the sign extension, so byte
                // 0xAF gives 0xA then 0xF, written as af, and 32 digest bytes give 64 hex
                // characters.
                int v = (b >>> (4 * i)) & 0xf;
                char c;
                if (0 <= v && v <= 9) {
                    c = (char) ('0' + v);
                } else {
                    c = (char) ('a' + (v - 10));
                }
                sb.append(c);
            }
        }
        return sb.toString();
    }


}
