/*
 * Shows a credential prompt as a separate activity and hands its answer back to a caller that
 * blocks until the prompt closes. requestCredentials starts the activity, waits on the static
 * lock, copies the static result into a new object and then clears result again. The OK button,
 * the cancel button and the back key lead to submit or cancel, which write result under the same
 * lock, wake the caller and close the activity.
 */
package pl.meldetro.securebrowser.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.holoeverywhere.widget.EditText;

import pl.meldetro.securebrowser.R;
import pl.meldetro.securebrowser.activity.base.SBActivity;
import pl.meldetro.securephone.android.DebugLog;

/**
 * Like Android's @see android.app.AlertDialog to use like a request response token method.
 */
public class AuthenticationDialogActivity extends SBActivity {


    /**
     * Monitor shared by the waiting caller and the dialog instance; every read and write of result
     * happens while holding it.
     */
    private static Object lock = new Object();
    /**
     * Single static slot for the dialog's answer, shared across requests; it is cleared when each
     * dialog is created and after each request returns.
     */
    private static AuthCredentials result = new AuthCredentials();

    public static AuthCredentials requestCredentials(Context context) {
        // Null host and realm make onCreate hide the description text.
        return requestCredentials(context, null, null);
    }

    /**
     * Opens the dialog and blocks the calling thread until submit or cancel calls notifyAll. On an
     * interrupt it returns an empty username and password with cancelled false.
     */
    public static synchronized AuthCredentials requestCredentials(Context context, String host, String realm) {
        AuthCredentials credentials = new AuthCredentials();
        credentials.username = "";
        credentials.password = "";
        credentials.cancelled =  false;
        Intent intent = new Intent(context, AuthenticationDialogActivity.class);
        // startActivity returns at once, so the blocking below comes only from the lock wait that
        // follows.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("host", host);
        intent.putExtra("realm", realm);


        context.startActivity(intent);
        synchronized (lock) {
            try {
                lock.wait();
                // copy the result set by the dialog
                credentials.username = result.username;
                credentials.password = result.password;
                credentials.cancelled = result.cancelled;

            } catch (InterruptedException e) {
                if (DebugLog.errorEnabled)
                    DebugLog.error(DebugLog.tagFor(AuthenticationDialogActivity.class),
                            "InterruptedException while waiting for credential providers dialog: "+e.getMessage(), e);
            }
        }
        // Runs after both a normal wake-up and an interrupt, so the next request starts from empty
        // strings and false.
        resetResult();

        return credentials;
    }

    private static void resetResult() {
        synchronized (lock) {
            result.username = "";
            result.password = "";
            result.cancelled = false;
        }

    }


    private Button okButton;
    private Button cancelButton;
    private EditText usernameField;
    private EditText passwordField;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Dialog mode is set before super.onCreate, so it is already in place when the base
        // class's onCreate runs.
        helper.setDialogMode(true);
        super.onCreate(savedInstanceState);

        // Clears any answer left in the shared slot before the user can type anything.
        resetResult();


        setContentView(R.layout.sb_dialog_authentication);
        Intent intent = getIntent();
        String host = intent.getStringExtra("host");
        String realm = intent.getStringExtra("realm");

        TextView text = (TextView) findViewById(R.id.dialog_authentication_description);
        if(host == null && realm == null) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
            // The format string receives host first and realm second.
            text.setText(String.format(getString(R.string.sp_authentication_dialog_description),host,realm));
        }

        okButton = (Button) findViewById(R.id.dialog_authentication_ok_button);
        okButton.setOnClickListener(new AuthOkClickListener(this));

        cancelButton = (Button) findViewById(R.id.dialog_authentication_cancel_button);
        cancelButton.setOnClickListener(new AuthCancelClickListener(this));

        usernameField = (EditText) findViewById(R.id.dialog_authentication_username);
        passwordField = (EditText) findViewById(R.id.dialog_authentication_password);
    }

    public void submit() {
        synchronized (lock) {
            // Both fields are read at submit time, so empty fields give empty strings in the
            // result.
            result.username = usernameField.getEditableText().toString();
            result.password = passwordField.getEditableText().toString();
            // Submit always sets cancelled to false.
            result.cancelled = false;
            // Waking the caller happens inside the lock; the caller only resumes once this block
            // has finished and released it.
            lock.notifyAll();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // handle hardware back button to cancel dialog
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through cancel, so the caller is woken with cancelled set to true
            // instead of staying blocked.
            cancel();
            handled = true;

        } else {
            // Every key other than back keeps the base activity's handling.
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    final void cancel() {
        synchronized (lock) {
            result.username = "";
            result.password = "";
            // Cancel is the only path that sets cancelled to true, and it leaves the username and
            // password empty.
            result.cancelled = true;
            lock.notifyAll();
            finish();
        }
    }

}
