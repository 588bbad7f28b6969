package pl.meldetro.securebrowser.activity.base;

import android.os.Bundle;

import pl.meldetro.securephone.client.AbstractBlockerActivity;
import pl.meldetro.securephone.remote.ClientInfo;
import pl.meldetro.securephone.theme.ThemeApplier;

/**
 * Base blocker activity that runs ThemeApplier.applyTheme before the parent's creation steps and
 * identifies itself to AbstractBlockerActivity with a new ClientInfo built from the fixed value 1.
 */
public class SBBlockerActivity extends AbstractBlockerActivity {

    protected ThemeApplier helper = new ThemeApplier(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        helper.applyTheme(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ClientInfo getClientInfo() {
        return new ClientInfo(1);
    }
}
