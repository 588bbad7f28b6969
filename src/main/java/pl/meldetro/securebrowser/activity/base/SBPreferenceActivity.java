package pl.meldetro.securebrowser.activity.base;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import pl.meldetro.securephone.theme.ThemeApplier;

/**
 * Base preference activity whose onCreate hands the saved state to ThemeApplier.applyTheme before
 * the parent's own creation steps run.
 */
public class SBPreferenceActivity extends PreferenceActivity {

    protected ThemeApplier helper = new ThemeApplier(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        helper.applyTheme(savedInstanceState);
        super.onCreate(savedInstanceState);
    }
}
