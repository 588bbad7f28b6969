/*
 * Four colour ids as compile-time constants; their values are copied into the classes that use
 * them, so changing one means rebuilding those classes.
 */
package pl.meldetro.securemail.resources;

/**
 * Colour resource ids (the colour of each theme). Pinned to these numbers in res/values/public.xml.
 */
public final class ColorResources {
    public static final int holo_dark = 2131165184;
    public static final int holo_light = 2131165185;
    public static final int holo_red = 2131165186;
    public static final int holo_xmas = 2131165187;
}
