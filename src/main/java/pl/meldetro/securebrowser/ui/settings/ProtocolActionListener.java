/*
 * Click handler that delegates to the protocol screen's cancelAndFinish. It stores no preference
 * itself.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.view.View;

class ProtocolActionListener implements View.OnClickListener {
	
	final ProtocolSettingsActivity activity;
	
	ProtocolActionListener(ProtocolSettingsActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.cancelAndFinish();
	}

}
