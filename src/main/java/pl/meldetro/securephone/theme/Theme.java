/*
 * Holds a named theme: its activity style, its dialog style, and its display name and icon
 * resources. The name is the key ThemeManager persists and matches on restore.
 */
package pl.meldetro.securephone.theme;

public class Theme {

    private String name;
    private int styleResId;
    private int dialogStyleResId;  // style for dialog
    private int nameResId;
    private int iconResId;

    public Theme(String inName, int style, int dialogStyle, int nameRes, int iconRes) {
        name = inName;
        nameResId = nameRes;
        styleResId = style;
        dialogStyleResId = dialogStyle;
        iconResId = iconRes;
    }

    public int getThemeResId() {
        return styleResId;
    }

    /**
     * Alias of getThemeResId().
     */
    public int getStyleId() {
        return getThemeResId();
    }

    public int getDialogThemeId() {
        return dialogStyleResId;
    }

    public String getName() {
        return name;
    }
}
