package pl.meldetro.securebrowser.ui.settings;

import android.view.View;

/**
 * Maps the checked radio to protocolType, 0 for HTTPS and 1 for HTTP, and marks settings changed.
 */
class ProtocolRadioClickListener implements View.OnClickListener {
	
	final ProtocolSettingsActivity activity;
	
	ProtocolRadioClickListener(ProtocolSettingsActivity activity) {
		super();
		this.activity = activity;
	}
	

	@Override
	public void onClick(View v) {

		int radioId = -1;
		if(activity.httpsRadio.isChecked()) radioId = 0;
		else if(activity.httpRadio.isChecked()) radioId = 1;
						
		if(radioId != -1) {
			activity.saveButton.setEnabled(true);
		}
		
		switch (radioId) {
		case 0:
			activity.protocolType = 0;
			break;
		case 1:
			activity.protocolType = 1;
			break;
		}
			
		// Set on every click, even when neither radio is checked.
		activity.changed = true;
	}

}
