/*
 * Save handler for the homepage screen. It picks the URL that matches the checked radio button,
 * writes it under securebrowser_homepage, and closes the screen through finishSettings.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.view.View;

import pl.meldetro.securebrowser.R;

class HomepageSaveListener implements View.OnClickListener {
	
	final HomepageSettingsActivity activity;
	
	HomepageSaveListener(HomepageSettingsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if(activity.defaultOption.isChecked()) activity.homepage = "file:///android_asset/welcome_screen.html";
		else if(activity.currentOption.isChecked()) activity.homepage = activity.currentPage;
		else if(activity.customOption.isChecked()) {
			String customText = activity.customField.getEditableText().toString();
			// An empty custom field falls back to the sb_homepage_example string resource, so an
			// empty homepage is never saved from this branch.
			if(customText.equalsIgnoreCase("")) {
				activity.homepage = activity.getString(R.string.sb_homepage_example);
			} else {
				activity.homepage = customText;
			}
		}
		// If no option is checked, the activity's previous homepage value is written unchanged.
		// commit() stores it before finishSettings runs.
		activity.prefsEditor.putString("securebrowser_homepage", activity.homepage).commit();
		activity.finishSettings();
	}
}
