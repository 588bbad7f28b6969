/*
 * Wraps android.util.Log behind static switches, one per level, that all start false, so nothing
 * is written until a caller turns a level on. Info, warning and error also require Log.isLoggable
 * for the tag, while debug checks only its own switch. tagFor builds tags from class names.
 */
package pl.meldetro.securephone.android;

import android.util.Log;

public class DebugLog {

    private static boolean defaultEnabled = false;
    /**
     * These are plain public flags read on each call; callers also test them directly to skip
     * building message strings.
     */
    public static boolean debugEnabled = defaultEnabled;
    public static boolean infoEnabled = defaultEnabled;
    public static boolean warnEnabled = defaultEnabled;
    public static boolean errorEnabled = defaultEnabled;
    public static boolean verboseEnabled = defaultEnabled;
    
    public static String securePhoneTag = "SecurePhone";
    public static String secureBrowserTag = "SecureBrowser";
    public static String secureMailTag = "mySecureMail";
    /**
     * Computed once at class initialization, so changing secureBrowserTag later does not change
     * these derived tags.
     */
    public static final String lifecycleTag = secureBrowserTag + "_lifecycle";
    public static final String eventsTag = secureBrowserTag + "_events";
    public static final String widgetTag = secureBrowserTag + "_widget";
    public static final String wizardTag = secureBrowserTag + "_wizard";


    public static void debug(String tag, String line) {
        debug(tag, line, null);
    }

    public static void debug(String tag, String line, Throwable e) {
        if (debugEnabled)
            Log.d(tag, line, e);
    }

    public static void info(String tag, String line) {
        info(tag, line, null);
    }

    public static void info(String tag, String line, Throwable e) {
        if (infoEnabled && Log.isLoggable(tag, Log.INFO))
            Log.i(tag, line, e);
    }

    public static void error(String tag, String line) {
        error(tag, line, null);
    }

    public static void error(String tag, String line, Throwable e) {
        if (errorEnabled && Log.isLoggable(tag, Log.ERROR))
            Log.e(tag, line, e);
    }

    public static void warning(String tag, String line) {
        warning(tag, line, null);
    }

    public static void warning(String tag, String line, Throwable e) {
        if (warnEnabled && Log.isLoggable(tag, Log.WARN))
            Log.w(tag, line, e);
    }
    
    /**
     * Keeps at most the first 23 characters of the simple name: a 30-character name becomes its
     * first 23 characters, and a 10-character name is returned whole.
     */
    public static String tagFor(Class clazz) {
        String name = clazz.getSimpleName();
        return name.length() > 23 ?
                name.substring(0, 23) : name;
    }
    
    public static String tagFor(Object obj) {
        return tagFor(obj.getClass());
    }    
}
