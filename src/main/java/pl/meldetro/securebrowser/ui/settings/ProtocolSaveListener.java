package pl.meldetro.securebrowser.ui.settings;

import android.view.View;

class ProtocolSaveListener implements View.OnClickListener {
	
	final ProtocolSettingsActivity activity;
	
	ProtocolSaveListener(ProtocolSettingsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if(activity.httpsOption.isChecked()) activity.protocol = "https://";
		else if(activity.httpOption.isChecked()) activity.protocol = "http://";
		
		// With neither option checked, the activity's existing protocol value is written as is.
		activity.prefsEditor.putString("pl.meldetro.securebrowser.CUSTOM_PROTOCOL", activity.protocol).commit();
		activity.confirmAndFinish();
	}
}
