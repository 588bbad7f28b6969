package pl.meldetro.securebrowser.activity.base;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;

import pl.meldetro.securephone.theme.ThemeApplier;

/**
 * Base Sherlock activity whose onCreate hands the saved state to ThemeApplier.applyTheme before
 * the parent's own creation steps run.
 */
public class SBActivity extends SherlockActivity {

    protected ThemeApplier helper = new ThemeApplier(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        helper.applyTheme(savedInstanceState);
        super.onCreate(savedInstanceState);
    }
}
