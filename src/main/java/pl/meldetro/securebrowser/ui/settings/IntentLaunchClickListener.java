/*
 * Button handler for the domain-access rules screen that starts the intent given at construction
 * as a plain launch, without waiting for a result.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.content.Intent;
import android.view.View;

/**
 * Starts the activity described by the given intent.
 *
 */
class IntentLaunchClickListener implements View.OnClickListener {
    final ApnDomainAccessPreferenceActivity activity;
    private final Intent intent;

    IntentLaunchClickListener(ApnDomainAccessPreferenceActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(intent);
    }
}
