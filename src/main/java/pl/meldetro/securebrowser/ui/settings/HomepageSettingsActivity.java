/*
 * A dialog-style screen for choosing the homepage from three radio options: the default, the page
 * currently open (passed in an intent extra), or a custom address. It reads securebrowser_homepage
 * from the default preferences to show the current setting, showing the welcome screen's label
 * instead of its asset URL. Radio clicks go to HomepageRadioClickListener, OK to
 * HomepageSaveListener and cancel to HomepageActionListener, and all of them share this activity's
 * fields. selectedOption survives recreation through the saved instance state. Back and cancel end
 * with different results: back gives RESULT_OK plus the wizardGoBack extra, cancel gives
 * RESULT_CANCELED.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import pl.meldetro.securebrowser.R;
import pl.meldetro.securebrowser.activity.base.SBActivity;

/**
 * This class creates a dialog with list of URLs to select.
 * <p/>
 * Selected URL is used as a default page for browser.
 */
public class HomepageSettingsActivity extends SBActivity {

    private Button cancelButton;
    Button okButton;
    /**
     * -1 means no option is chosen. 0 is the default, 1 the current page and 2 the custom address,
     * matching the cases in onRestoreInstanceState.
     */
    int selectedOption = -1;
    String currentPage;
    RadioButton defaultOption;
    RadioButton currentOption;
    RadioButton customOption;
    EditText customField;
    private String savedHomepage;
    String homepage;
    private Intent intent;
    /**
     * Opened once in onCreate and left for the listeners to use; nothing in this class commits it.
     */
    SharedPreferences.Editor prefsEditor;
    private TextView currentSettingsView;
    private TextView currentOptionLabel;
    private SharedPreferences prefs;
    /**
     * Listeners used to handle clicked radio buttons.
     */
    View.OnClickListener optionClickListener = new HomepageRadioClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        helper.setDialogMode(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sb_homepage_settings_activity);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        intent = getIntent();
        // When nothing is stored, the welcome screen URL is the default, so an unset homepage also
        // shows the welcome-screen label below.
        savedHomepage = prefs.getString("securebrowser_homepage", "file:///android_asset/welcome_screen.html");
        if (savedHomepage.equalsIgnoreCase("file:///android_asset/welcome_screen.html"))
            savedHomepage = getString(R.string.sb_homepage_default_welcome_screen);
        currentSettingsView = (TextView) findViewById(R.id.sb_homepage_current_settings);
        currentSettingsView.setText(savedHomepage);

        // The caller must supply this extra. If getExtras() returns null, or the string is
        // missing, this line or the equalsIgnoreCase call below throws.
        currentPage = intent.getExtras().getString("SecureBrowserPreferenceActivity.EXTRA_CURRENT_PAGE");
        currentOptionLabel = (TextView) findViewById(R.id.sb_homepage_current_option2);
        // The welcome screen asset URL is shown as its readable label; any other page is put into
        // the option text as it is.
        if (currentPage.equalsIgnoreCase("file:///android_asset/welcome_screen.html"))
            currentOptionLabel.setText(String.format(getString(R.string.sb_homepage_current_option2), getString(R.string.sb_homepage_default_welcome_screen)));
        else
            currentOptionLabel.setText(String.format(getString(R.string.sb_homepage_current_option2), currentPage));

        okButton = (Button) findViewById(R.id.sb_homepage_settings_button_ok);
        cancelButton = (Button) findViewById(R.id.sb_homepage_settings_button_cancel);
        cancelButton.setOnClickListener(new HomepageActionListener(this));

        defaultOption = (RadioButton) findViewById(R.id.sb_homepage_default_option1);
        currentOption = (RadioButton) findViewById(R.id.sb_homepage_current_option2);
        customOption = (RadioButton) findViewById(R.id.sb_homepage_custom_option3);

        defaultOption.setOnClickListener(optionClickListener);
        currentOption.setOnClickListener(optionClickListener);
        customOption.setOnClickListener(optionClickListener);
        customField = (EditText) findViewById(R.id.sb_homepage_custom_setting);
        okButton.setOnClickListener(new HomepageSaveListener(this));

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // -1 leaves the form as onCreate built it, with nothing checked. Values 0 to 2 re-check
        // that radio button, enable OK, and show the custom field only for 2.
        int restoredItem = savedInstanceState.getInt("ImportCredentialsActivity.SELECTED_ITEM");
        if (restoredItem != -1) {
            okButton.setEnabled(true);
            switch (restoredItem) {
                case 0:
                    defaultOption.setChecked(true);
                    customField.setVisibility(View.GONE);
                    selectedOption = 0;
                    break;
                case 1:
                    currentOption.setChecked(true);
                    customField.setVisibility(View.GONE);
                    selectedOption = 1;
                    break;
                case 2:
                    customOption.setChecked(true);
                    customField.setVisibility(View.VISIBLE);
                    selectedOption = 2;
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        // The key must stay the same as the one read in onRestoreInstanceState.
        state.putInt("ImportCredentialsActivity.SELECTED_ITEM", selectedOption);
        super.onSaveInstanceState(state);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to goBack, which returns RESULT_OK and not the cancel result.
            goBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes the dialog with the OK result.
     */
    final void finishSettings() {
        // Each way of finishing returns the intent that started this activity, so its extras
        // travel back to the caller.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Finishes the dialog with the OK result, marking that the user went back.
     */
    private void goBack() {
        // The flag is added to that same intent, so the caller gets the original extras plus
        // wizardGoBack set to true.
        intent.putExtra("pl.meldetro.securebrowser.wizardGoBack", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Finishes dialog.
     */
    final void cancelChanges() {
        // Cancel returns RESULT_CANCELED with the unchanged starting intent; nothing is written to
        // preferences here.
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
