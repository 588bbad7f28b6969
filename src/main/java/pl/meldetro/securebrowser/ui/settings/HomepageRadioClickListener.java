/*
 * Shared click handler for the three homepage radio buttons. It enables OK once one is checked,
 * shows the custom field only for the custom option, and stores 0, 1 or 2 in selectedOption.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.view.View;

class HomepageRadioClickListener implements View.OnClickListener {
	
	final HomepageSettingsActivity activity;
	
	HomepageRadioClickListener(HomepageSettingsActivity activity) {
		super();
		this.activity = activity;
	}	

	@Override
	public void onClick(View v) {

		// -1 means nothing is checked, and then OK, the field and selectedOption stay untouched.
		// The checks run default, current, custom, so the first checked button wins.
		int option = -1;
		if(activity.defaultOption.isChecked()) option = 0;
		else if(activity.currentOption.isChecked()) option = 1;
		else if(activity.customOption.isChecked()) option = 2;
						
		if(option != -1) {
			activity.okButton.setEnabled(true);
			if(option == 2) {
				activity.customField.setVisibility(View.VISIBLE);
			} else {
				activity.customField.setVisibility(View.GONE);
			} 
		}
		
		switch(option) {
		case 0:
			activity.selectedOption = 0;
			break;
		case 1:
			activity.selectedOption = 1;
			break;
		case 2:
			activity.selectedOption = 2;
			break;
		}
	}	
}
