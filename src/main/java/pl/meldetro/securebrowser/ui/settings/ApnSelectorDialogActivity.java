/*
 * Lists the internet APNs from ApnManager. Picking one stores its id under apn_preferred_sb in the
 * default preferences; selectAutomatically removes that key instead. Either way the activity then
 * finishes. The list is queried again on every resume, so APN changes made while the activity was
 * paused show up. Back finishes without touching the stored choice.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

import pl.meldetro.securebrowser.R;
import pl.meldetro.securebrowser.utils.ApnManager;

/**
 * This class creates a dialog list which displays APNs.
 * <p/>
 * Selected APN can be used to browser connections.
 */
public class ApnSelectorDialogActivity extends ListActivity {


    private Button cancelButton;
    private Button manageButton;
    ListView listView;
    private List apns;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        apns = ApnManager.getInstance(getBaseContext()).getInternetApns();
        setListAdapter(new ApnSelectorAdapter(this, this,
                R.layout.sb_apn_selector_list_item, apns));

        setContentView(R.layout.sb_apn_selector_dialog);

        listView = getListView();
        // Item clicks go to ApnItemClickListener, and the cancel and manage buttons to their own
        // listeners, all holding this activity.
        listView.setOnItemClickListener(new ApnItemClickListener(this));

        cancelButton = (Button) findViewById(R.id.apn_cancel_button);
        cancelButton.setOnClickListener(new ApnSelectorButtonListener(this));
        manageButton = (Button) findViewById(R.id.apn_manage_button);
        manageButton.setOnClickListener(new ApnSettingsOpenListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshApns();
    }

    /**
     * Refreshes list of item after modifying.
     */
    private void refreshApns() {
        // Queries ApnManager again instead of reusing the list from onCreate, and sets a new
        // adapter on the list view.
        apns = ApnManager.getInstance(getBaseContext()).getInternetApns();
        listView.setAdapter(new ApnSelectorAdapter(this, this,
                R.layout.sb_apn_selector_list_item, apns));
    }

    /**
     * Stores selected APN to application preferences.
     *
     * @param id apn ID.
     */
    final void selectApn(long id) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong("apn_preferred_sb", id);
        // commit writes synchronously before finish, so code reading apn_preferred_sb after this
        // activity closes sees the new id.
        edit.commit();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes without saving, leaving any earlier apn_preferred_sb value as it was.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    final void close() {
        finish();
    }

    /**
     * Drops the browser's own APN choice, so the system's preferred APN is used.
     */
    final void selectAutomatically() {
        // Automatic mode is marked by the key being absent, not by a special id value.
        PreferenceManager.getDefaultSharedPreferences(this).edit().remove("apn_preferred_sb").commit();
        finish();
    }

}
