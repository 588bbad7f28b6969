/*
 * Keeps a static, process-wide registry of themes and a single current theme. The static block
 * registers four built-in themes at class load. restoreCurrentTheme selects a registered theme by
 * the name saved in the "themes" preferences, while saveCurrentTheme sets a theme and persists its
 * name. ThemeApplier reads the selection through getCurrentTheme.
 */
package pl.meldetro.securephone.theme;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import pl.meldetro.securemail.resources.ColorResources;
import pl.meldetro.securemail.resources.StringResources;
import pl.meldetro.securemail.resources.StyleResources;

/**
 * Main point of contact for theme management.
 */
public class ThemeManager {

    private static String PREFS_NAME = "themes";
    private static String KEY_CURRENT_THEME = "current_theme";
    private static String DEFAULT_THEME_NAME = "HoloRed";
    private static ArrayList<Theme> themes = new ArrayList<Theme>();
    private static Theme currentTheme;

    public static void registerTheme(Theme newTheme) {
        // Theme does not override equals, so this checks identity: two distinct Theme objects with
        // the same name are both added.
        if (!themes.contains(newTheme)) {
            themes.add(newTheme);
        }
    }

    public static Theme getCurrentTheme() {
        return currentTheme;
    }

    /**
     * Null clears the selection; a non-null theme is registered first so it is in the list
     * restoreCurrentTheme searches.
     */
    private static void setCurrentTheme(Theme newTheme) {
        if (newTheme != null) {
            ThemeManager.registerTheme(newTheme);
        }
        currentTheme = newTheme;
    }

    static {
        ThemeManager.registerTheme(new Theme("HoloLight_DarkAB",
                StyleResources.Theme_SecureMail_HoloLight_DarkAB,
                StyleResources.Theme_SecureMail_HoloLight_DarkAB_Dialog,
                StringResources.theme_name_holo_darkAB, ColorResources.holo_dark));
        ThemeManager.registerTheme(new Theme("HoloLight", StyleResources.Theme_SecureMail_HoloLight,
                StyleResources.Theme_SecureMail_HoloLight_Dialog,
                StringResources.theme_name_holo_light, ColorResources.holo_light));
        ThemeManager.registerTheme(new Theme("HoloRed", StyleResources.Theme_SecureMail_HoloRed,
                StyleResources.Theme_SecureMail_HoloRed_Dialog,
                StringResources.theme_name_holo_red, ColorResources.holo_red));
        ThemeManager.registerTheme(new Theme("HoloRedChristmas",
                StyleResources.Theme_SecureMail_HoloRed_Xmas,
                StyleResources.Theme_SecureMail_HoloRed_Xmas_Dialog,
                StringResources.theme_name_holo_red_xmas, ColorResources.holo_xmas));
    }

    public static void restoreCurrentTheme(Context context) {
        // Falls back to "HoloRed" when nothing is saved; if no registered name matches, the
        // current theme stays as it was, possibly null.
        String themeName = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_CURRENT_THEME,
                DEFAULT_THEME_NAME);
        for (Iterator iterator = themes.iterator(); iterator.hasNext();) {
            Theme theme = (Theme) iterator.next();
            // The first name match wins because of the break.
            if (theme.getName().equals(themeName)) {
                setCurrentTheme(theme);
                break;
            }
        }
    }

    public static void addTheme(Context context, Theme newTheme) {
        saveCurrentTheme(context, newTheme);
    }

    public static void saveCurrentTheme(Context context, Theme newTheme) {
        setCurrentTheme(newTheme);
        // newTheme must be non-null, since its name is read back from currentTheme; commit writes
        // synchronously.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_CURRENT_THEME, currentTheme.getName()).commit();
    }

}
