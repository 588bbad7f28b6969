package pl.meldetro.securebrowser.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import pl.meldetro.securebrowser.R;
import pl.meldetro.securebrowser.activity.base.SBActivity;

public class ProtocolSettingsActivity extends SBActivity {

    private Intent resultIntent;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private TextView currentSettingsView;
    private Button cancelButton;
    String protocol;
    private String customProtocol;
    boolean optionChanged;
    /**
     * -1 means nothing chosen; 0 is HTTPS and 1 is HTTP, the codes onRestoreInstanceState maps
     * back to radio buttons.
     */
    int selectedOption = -1;
    Button okButton;
    RadioButton httpsOption;
    RadioButton httpOption;
    View.OnClickListener optionClickListener = new ProtocolRadioClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        helper.setDialogMode(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sb_protocol_settings_activity);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        // The launching intent is handed back as the result on both OK and Cancel.
        resultIntent = getIntent();
        customProtocol = prefs.getString("pl.meldetro.securebrowser.CUSTOM_PROTOCOL", "https://");
        currentSettingsView = (TextView) findViewById(R.id.sb_protocol_current_settings);
        currentSettingsView.setText(customProtocol);
        okButton = (Button) findViewById(R.id.sb_protocol_settings_button_ok);
        cancelButton = (Button) findViewById(R.id.sb_protocol_settings_button_cancel);
        cancelButton.setOnClickListener(new ProtocolActionListener(this));
        httpsOption = (RadioButton) findViewById(R.id.sb_protocol_https_option);
        httpOption = (RadioButton) findViewById(R.id.sb_protocol_http_option);
        httpsOption.setOnClickListener(optionClickListener);
        httpOption.setOnClickListener(optionClickListener);
        okButton.setOnClickListener(new ProtocolSaveListener(this));
    }
 
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The keys carry an ImportCredentialsActivity prefix but are the same ones
        // onSaveInstanceState writes, so the values round-trip.
        int option = savedInstanceState.getInt("ImportCredentialsActivity.SELECTED_ITEM");
        // Only 0 and 1 check a button; -1 or any other value leaves both unchecked.
        if (option != -1) {
            switch (option) {
            case 0:
                httpsOption.setChecked(true);
                selectedOption = 0;
                break;
            case 1:
                httpOption.setChecked(true);
                selectedOption = 1;
                break;
            }
        }
        optionChanged =
                savedInstanceState.getBoolean("ImportCredentialsActivity.PROTOCOL_OPTION_CHANGED");
        // OK is enabled after restore only if an option had changed before recreation.
        okButton.setEnabled(optionChanged);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("ImportCredentialsActivity.SELECTED_ITEM", selectedOption);
        outState.putBoolean("ImportCredentialsActivity.PROTOCOL_OPTION_CHANGED", optionChanged);
        super.onSaveInstanceState(outState);
    }

    final void confirmAndFinish() {
        // Both exits return the same intent and differ only in result code.
        setResult(RESULT_OK, resultIntent);
        finish();
    }
    
    final void cancelAndFinish() {
        setResult(RESULT_CANCELED, resultIntent);
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
			// Back is consumed and handled as Cancel, so the default back handling never runs.
			case KeyEvent.KEYCODE_BACK:
				cancelAndFinish();
				return true;
			default:
				break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
