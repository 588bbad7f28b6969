/*
 * Maps animation names to fixed int constants that other code reads by name. Because each is a
 * static final literal, its value is copied into any class that reads it when that class compiles.
 */
package pl.meldetro.securemail.resources;

public final class AnimResources {
    public static final int dialog_enter = 2130968580;
    public static final int dialog_exit = 2130968581;
    public static final int fade_in = 2130968583;
    public static final int fade_out = 2130968584;
    public static final int grow_fade_in = 2130968585;
    public static final int grow_fade_in_center = 2130968586;
    public static final int grow_fade_in_from_bottom = 2130968587;
    /**
     * Values jump here from 2130968587 to 2130968594, so not every number inside the class's range
     * has a name.
     */
    public static final int msm_progress_wheel = 2130968594;
    public static final int sb_spinner = 2130968598;
    public static final int shrink_fade_out = 2130968599;
    public static final int shrink_fade_out_center = 2130968600;
    public static final int shrink_fade_out_from_bottom = 2130968601;
}
