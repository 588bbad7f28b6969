/*
 * Shared click handler for the HTTPS and HTTP radio buttons. It enables OK once either is checked,
 * records 0 for HTTPS or 1 for HTTP in selectedOption, and marks optionChanged.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.view.View;

class ProtocolRadioClickListener implements View.OnClickListener {
	
	final ProtocolSettingsActivity activity;
	
	ProtocolRadioClickListener(ProtocolSettingsActivity activity) {
		super();
		this.activity = activity;
	}
	

	@Override
	public void onClick(View v) {

		int option = -1;
		if(activity.httpsOption.isChecked()) option = 0;
		else if(activity.httpOption.isChecked()) option = 1;
						
		if(option != -1) {
			activity.okButton.setEnabled(true);
		}
		
		switch (option) {
		case 0:
			activity.selectedOption = 0;
			break;
		case 1:
			activity.selectedOption = 1;
			break;
		}
			
		// This is set on every click, even when neither button is checked.
		activity.optionChanged = true;
	}

}
