/*
 * Shows each APN in a list as a row from the sb_apn_selector_list_item layout that displays only
 * the entry's name. The row is inflated with the wizard's inflater.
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

public class ApnListAdapter extends ArrayAdapter {

    final ApnDomainAccessWizard wizard;
    private List apnList;

    public ApnListAdapter(ApnDomainAccessWizard wizard, Context context, int textViewResourceId, List apns) {
        super(context, textViewResourceId, apns);

        this.wizard = wizard;
        apnList = apns;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        LayoutInflater inflater = wizard.getLayoutInflater();
        // convertView is not reused, so each call inflates a new row. Passing false leaves
        // attaching the row to the parent list.
        View row = inflater.inflate(R.layout.sb_apn_selector_list_item, parent, false);

        TextView apnDescription = (TextView) row.findViewById(R.id.apn_desription);
        // pos indexes the list given to the constructor, and its elements must be ApnEntry or this
        // cast fails.
        apnDescription.setText(((ApnEntry) apnList.get(pos)).getName());

        return row;
    }
}
