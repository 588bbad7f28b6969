/*
 * Shows each APN in the selector dialog as a row from the sb_apn_selector_list_item layout. The
 * row's text is the entry's name, and it is inflated with the dialog activity's inflater.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import pl.meldetro.securebrowser.R;
import pl.meldetro.securebrowser.utils.ApnEntry;

public class ApnSelectorAdapter extends ArrayAdapter {
	
	final ApnSelectorDialogActivity activity;
	private final List apnList;

	public ApnSelectorAdapter(ApnSelectorDialogActivity activity, Context context, int textViewResourceId, List apnList) {
		super(context, textViewResourceId, apnList);
		this.activity = activity;
		this.apnList = apnList;
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		// Each call inflates a new row rather than reusing convertView. Passing false lets the
		// parent list attach it.
		View row = inflater.inflate(R.layout.sb_apn_selector_list_item, parent, false);
		
		TextView apnDescription = (TextView)row.findViewById(R.id.apn_desription);
		// Entries built by ApnManager.getInternetApns already hold "name (new line) APN" as their
		// name, so such a row shows two lines.
		apnDescription.setText(((ApnEntry)apnList.get(pos)).getName());

		return row;
	}

}
