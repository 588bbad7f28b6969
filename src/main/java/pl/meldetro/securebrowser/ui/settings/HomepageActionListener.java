/*
 * Click handler that delegates to the homepage screen's cancelChanges. It writes no preference
 * itself.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.view.View;

class HomepageActionListener implements View.OnClickListener {
	
	final HomepageSettingsActivity activity;
	
	HomepageActionListener(HomepageSettingsActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.cancelChanges();
	}

}
