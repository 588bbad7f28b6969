/*
 * Gates an activity on a license from the SecurePhone app. On start it checks that the app is
 * installed and asks for the license synchronously; on any failure it hands the request to a
 * LicenseInfoTask that retries in the background. A result leads to onLicenseValid or to a
 * blocking buy-license dialog, and a missing app leads to a blocking install dialog. A running
 * task survives configuration changes by being retained and reattached.
 */
package pl.meldetro.securephone.client;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import pl.meldetro.resources.ResourceIds;
import pl.meldetro.securemail.utils.DialogBuilder;
import pl.meldetro.securephone.android.DebugLog;
import pl.meldetro.securephone.remote.ClientInfo;
import pl.meldetro.securephone.remote.LicenseInfo;
import pl.meldetro.securephone.remote.client.ActivityLauncher;
import pl.meldetro.securephone.remote.client.SecurePhoneClient;
import pl.meldetro.securephone.remote.client.SecurePhoneException;
import pl.meldetro.securephone.remote.client.SecurePhoneManager;

public abstract class AbstractBlockerActivity extends SherlockFragmentActivity {

    /**
     * Non-null only while a background fetch is pending; LicenseInfoTask clears it on delivery.
     */
    LicenseInfoTask licenseTask;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null value is the still-running task retained from the previous instance. Its
        // checking dialog was dismissed in the old instance's onStop, so a new one is shown here
        // and the task is pointed at this activity.
        final Object object = getLastCustomNonConfigurationInstance();
        if (object != null) {
            dialog = showCheckingDialog();
            licenseTask = (LicenseInfoTask) object;
            licenseTask.setActivity(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skips the check while a retained task is pending, so a configuration change does not
        // fire a second request.
        if (licenseTask != null)
            return;
        if (ActivityLauncher.isInstalled(this)) {
            if (DebugLog.debugEnabled) DebugLog.debug("AbstractBLockerActivity", "SP is installed");
            ClientInfo clientInfo = getClientInfo();
            try {
                LicenseInfo license = fetchLicense(clientInfo);
                handleLicense(license);

            } catch (Exception e) {
                if (DebugLog.errorEnabled) DebugLog.error("AbstractBLockerActivity", e.getMessage(), e);
                // Both arguments are this: the first is kept for the background fetch, and the
                // second is swapped on each recreation so it can receive the result.
                licenseTask = new LicenseInfoTask(this, this);
                licenseTask.execute(new ClientInfo[]{clientInfo});
            }
        } else {
            if (DebugLog.debugEnabled) DebugLog.debug("AbstractBLockerActivity", "SP is not installed");
            showInstallDialog();
        }
    }

    @Override
    protected void onStop() {
        // Dismissing here keeps the dialog from outliving the window when the activity stops or is
        // recreated.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onStop();
    }

    protected abstract ClientInfo getClientInfo();

    protected void showInstallDialog() {
        dialog = createInstallDialog();
        dialog.show();
    }

    protected String getAppLabel() {
        return getString(getApplicationInfo().labelRes);
    }

    protected Dialog createInstallDialog() {
        return DialogBuilder.forContext(this)
                .setTitleResource(ResourceIds.blocker_dialog_install_sp_title)
                .setMessageResource(ResourceIds.blocker_dialog_install_sp_message)
                .setPositiveLabelResource(ResourceIds.blocker_dialog_install_sp_ok, new InstallClickListener(this))
                .setNegativeLabelResource(ResourceIds.blocker_dialog_install_sp_not_ok, new FinishOnOkListener(this))
                .setCancelable(false)
                .create();
    }

    protected SecurePhoneClient getClient() {
        return SecurePhoneManager.getInstance().getClient();
    }

    LicenseInfo fetchLicense(ClientInfo clientInfo) throws SecurePhoneException {
        return getClient().getLicense(clientInfo);
    }

    void handleLicense(LicenseInfo licenseInfo) {
        // A null license, which the retry task returns when every attempt fails, is treated like
        // an invalid one.
        if (licenseInfo == null || !licenseInfo.isValid()) {
            if (DebugLog.debugEnabled) DebugLog.debug("AbstractBLockerActivity", "no valid license");
            showBuyLicenseDialog();
        } else {
            if (DebugLog.debugEnabled) DebugLog.debug("AbstractBLockerActivity", "license is valid");
            onLicenseValid();
        }
    }

    protected void onLicenseValid() {
    }

    protected void showBuyLicenseDialog() {
        dialog = createBuyLicenseDialog();
        dialog.show();
    }

    protected Dialog createBuyLicenseDialog() {
        return DialogBuilder.forContext(this)
                .setTitleResource(ResourceIds.blocker_dialog_buy_license_title)
                .setMessageText(getString(ResourceIds.blocker_dialog_buy_license_message_format, getAppLabel()))
                .setPositiveLabelResource(ResourceIds.blocker_dialog_buy_license_ok, new BuyLicenseClickListener(this))
                .setNegativeLabelResource(ResourceIds.blocker_dialog_buy_license_not_ok, new FinishOnCancelListener(this))
                .setCancelable(false)
                .create();
    }

    protected ProgressDialog showCheckingDialog() {
        return ProgressDialog.show(this, null, getString(ResourceIds.blocker_dialog_checking_license), true, false);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return licenseTask;
    }


}
