/*
 * Turns a tap on an APN selector row into a selection: the row's ApnEntry is read back and its ID
 * passed to the activity's selectApn.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.view.View;
import android.widget.AdapterView;

import pl.meldetro.securebrowser.utils.ApnEntry;

class ApnItemClickListener implements AdapterView.OnItemClickListener {

    final ApnSelectorDialogActivity activity;

    ApnItemClickListener(ApnSelectorDialogActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The cast holds only if the list's adapter was filled with ApnEntry objects.
        ApnEntry apn = (ApnEntry) activity.listView.getItemAtPosition(position);
        activity.selectApn(apn.getId());
    }

}
