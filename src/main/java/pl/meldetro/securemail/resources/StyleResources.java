/*
 * Eight style ids as compile-time constants, so their values are copied into every class that uses
 * them, and changing one means rebuilding those classes. Each theme's id is followed by the id of
 * its dialog variant.
 */
package pl.meldetro.securemail.resources;

/**
 * Style resource ids of the themes that ThemeManager registers. Pinned to these numbers in res/values/public.xml.
 */
public final class StyleResources {
    public static final int Theme_SecureMail_HoloLight_DarkAB = 2131427328;
    public static final int Theme_SecureMail_HoloLight_DarkAB_Dialog = 2131427329;
    public static final int Theme_SecureMail_HoloLight = 2131427330;
    public static final int Theme_SecureMail_HoloLight_Dialog = 2131427331;
    public static final int Theme_SecureMail_HoloRed = 2131427332;
    public static final int Theme_SecureMail_HoloRed_Dialog = 2131427333;
    public static final int Theme_SecureMail_HoloRed_Xmas = 2131427334;
    public static final int Theme_SecureMail_HoloRed_Xmas_Dialog = 2131427335;
}
