package pl.meldetro.securebrowser.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import pl.meldetro.securebrowser.R;
import pl.meldetro.securebrowser.activity.base.SBActivity;
import pl.meldetro.securebrowser.utils.CertificateUtils;
import pl.meldetro.securebrowser.utils.NoOpRemoteListener;
import pl.meldetro.securephone.android.DebugLog;
import pl.meldetro.securephone.remote.client.ActivityLauncher;

/**
 * Activity asking the user to confirm a server hostname against its SSL certificate.
 * It waits until it is confirmed or rejected by user.
 *
 * User can also view SSL certificate details in this UI.
 */
public class HostnameVerifyingDialogActivity extends SBActivity {

    /**
     * Monitor shared by the caller thread blocked in requestVerification and this dialog; the
     * static result is read and written only while holding this lock.
     */
    private static Object lock = new Object();
    private static DialogState result = new DialogState();

    private Button okButton;
    private Button cancelButton;
    private Button showCertificateButton;

    private TextView fromCertView;
    private TextView fromUrlView;

    /**
     *
     * @param sslCertificate - Certificate retrieved from server for this connection
     * @param serverHostname - server host name to display
     * @return - DialogState indicating what user decided in that dialog.
     */
    public static synchronized DialogState requestVerification(Context context, X509Certificate sslCertificate, String serverHostname) {
        // Starts as false, so an interrupted wait returns a rejection.
        DialogState decision = new DialogState();
        decision.confirmed = false;         // this means 'rejected'

        Intent intent = new Intent(context, HostnameVerifyingDialogActivity.class);
        // Needed because the context passed in need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If encoding fails, the host name extra is skipped too. The dialog then shows neither
            // the certificate nor the host name, and the show-certificate button is disabled.
            intent.putExtra("HostnameVerifyingDialogActivity.CERTIFICATE_ENCODED", sslCertificate.getEncoded());
            intent.putExtra("HostnameVerifyingDialogActivity.HOST_NAME", serverHostname);
        } catch (CertificateEncodingException e) {
            if(DebugLog.warnEnabled) DebugLog.warning(DebugLog.tagFor(HostnameVerifyingDialogActivity.class), "Unable to encode certificate!");
        }
        context.startActivity(intent);
        synchronized (lock) {
            try {
                // Blocks until confirm or reject calls notifyAll; the only value copied back is
                // confirmed.
                lock.wait();
                decision.confirmed = result.confirmed;

            } catch (InterruptedException e) {
                if (DebugLog.errorEnabled)
                    DebugLog.error(DebugLog.tagFor(AuthenticationDialogActivity.class),
                            "InterruptedException while waiting for credential providers dialog: "+e.getMessage(), e);
            }
        }
        // Returns the shared flag to false, so the next request starts from a rejection.
        resetResult();

        return decision;
    }

    private static void resetResult() {
        synchronized (lock) {
            result.confirmed = false;       // resetting result to rejected - safe default
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        helper.setDialogMode(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sb_dialog_activity_hostname_verifying);

        final byte[] certificateEncoded = getIntent().getByteArrayExtra("HostnameVerifyingDialogActivity.CERTIFICATE_ENCODED");

        okButton = (Button) findViewById(R.id.sb_dialog_activity_hostname_verifying_ok_action);
        okButton.setOnClickListener(new HostnameAcceptListener(this));

        cancelButton = (Button) findViewById(R.id.sb_dialog_activity_hostname_verifying_cancel_action);
        cancelButton.setOnClickListener(new HostnameRejectListener(this));

        showCertificateButton = (Button) findViewById(R.id.sb_dialog_activity_hostname_verifying_show_certificate_action);
        // Without encoded bytes there is nothing to show, so no click listener is attached.
        if(certificateEncoded == null) {
            showCertificateButton.setEnabled(false);        // cannot show not-available certificate
        } else {
            showCertificateButton.setOnClickListener(new HostnameDetailsListener(this, certificateEncoded));
        }

        fromCertView = (TextView) findViewById(R.id.sb_dialog_activity_hostname_verifying_from_cert);

        if(certificateEncoded != null) {
            try {
                final String extractedCommonName = CertificateUtils.decodeName(certificateEncoded);


                fromCertView.setText(fromCertView.getText() + " " + extractedCommonName);
            } catch (CertificateEncodingException e) {
                if (DebugLog.warnEnabled) DebugLog.warning(DebugLog.tagFor(this), "Unable to extract CN from certificate!", e);
            }
        } else {
            if (DebugLog.warnEnabled) DebugLog.warning(DebugLog.tagFor(this), "Unable to extract CN from certificate!");
        }


        fromUrlView = (TextView) findViewById(R.id.sb_dialog_activity_hostname_verifying_from_URL);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String hostName = extras.getString("HostnameVerifyingDialogActivity.HOST_NAME");
            // Text is appended to the label already set in the layout, separated by a space.
            if(hostName != null)
                fromUrlView.setText(fromUrlView.getText() + " " + hostName);
        }

    }

    /**
     * Delegates certificate showing to secure phone
     */
    protected void showCertificate(byte[] encoded) {
        ActivityLauncher.openCertificateDetails(this, new NoOpRemoteListener(), encoded, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back counts as a rejection, so the waiting caller is always released.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reject();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Called from button listener */
    final void confirm() {
        synchronized (lock) {
            // Confirm is the only path that sets confirmed to true. notifyAll is called before
            // finish, so the blocked caller sees the decision.
            result.confirmed = true;
            lock.notifyAll();
            finish();
        }
    }

    /** Called from button listener */
    final void reject() {
        synchronized (lock) {
            // Reject sets confirmed to false, the same value as the default.
            result.confirmed = false;
            lock.notifyAll();
            finish();
        }
    }

}
