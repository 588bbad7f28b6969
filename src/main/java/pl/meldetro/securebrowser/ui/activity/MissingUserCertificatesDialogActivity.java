package pl.meldetro.securebrowser.ui.activity;

import android.os.Bundle;
import android.widget.Button;

import pl.meldetro.securebrowser.R;
import pl.meldetro.securebrowser.activity.base.SBActivity;
import pl.meldetro.securebrowser.utils.NoOpRemoteListener;
import pl.meldetro.securebrowser.utils.PermissiveRemoteClient;
import pl.meldetro.securephone.remote.client.ActivityLauncher;

/**
 * This is activity displayed when application finds no user certificates for https dialogs.
 * It allows for navigating to Certificate Manager app.
 */
public class MissingUserCertificatesDialogActivity extends SBActivity {

    private Button okButton;
    private Button cancelButton;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        helper.setDialogMode(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sb_dialog_activity_missing_certificates);

        okButton = (Button) findViewById(R.id.sb_dialog_activity_missing_cert_ok_action);
        okButton.setOnClickListener(new MissingCertsOkListener(this));

        cancelButton = (Button) findViewById(R.id.sb_dialog_activity_missing_cert_cancel_action);
        cancelButton.setOnClickListener(new MissingCertsCancelListener(this));
    }

    /** Called from button listener */
    final void openCertificateManager() {
        // The activity finishes right after this call, whatever the certificate manager then does.
        ActivityLauncher.openCertificateManager(this, new NoOpRemoteListener(), new PermissiveRemoteClient());

        finish();
    }

    /** Called from button listener */
    final void dismiss() {
        // No thread waits on this dialog, so closing it needs no lock or notify, unlike the other
        // dialogs.
        finish();
    }

}
