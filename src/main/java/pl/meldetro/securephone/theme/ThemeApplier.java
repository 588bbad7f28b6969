package pl.meldetro.securephone.theme;

import android.content.Context;
import android.os.Bundle;

public class ThemeApplier {

    private Context activity;
    private boolean enabled = true;
    private boolean useDialogStyle = false;

    /**
     * Activity to apply theme to.
     *
     * @param context
     */
    public ThemeApplier(Context context) {
        activity = context;
    }

    /**
     * Whether to apply non-default dialog style or regular "full screen" style.
     *
     * @param newDialogStyle
     */
    public void setDialogMode(boolean newDialogStyle) {
        useDialogStyle = newDialogStyle;
    }

    /**
     * Apply theme stored inside ThemeManager to activity.
     */
    public void applyTheme(Bundle savedInstanceState) {
        Theme currentTheme = ThemeManager.getCurrentTheme();
        // Does nothing until a theme has been restored or saved. setTheme only affects views
        // inflated afterwards, so this must run before the activity sets its content.
        if (currentTheme != null && enabled) {
            activity.setTheme(useDialogStyle ? currentTheme.getDialogStyleResId() : currentTheme
                    .getStyleResId());
        }
    }

}
