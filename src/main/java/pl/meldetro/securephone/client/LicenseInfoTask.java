/*
 * Polls the activity's fetchLicense off the UI thread and hands the result back on the UI thread.
 * The initial activity only makes the fetch, while blockerActivity, replaced by setActivity after
 * each recreation, gets the checking dialog and the result.
 */
package pl.meldetro.securephone.client;

import android.os.AsyncTask;

import pl.meldetro.securephone.android.DebugLog;
import pl.meldetro.securephone.remote.ClientInfo;
import pl.meldetro.securephone.remote.LicenseInfo;

class LicenseInfoTask extends AsyncTask {
    final AbstractBlockerActivity activity; // initial activity
    
    private AbstractBlockerActivity blockerActivity;

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchLicenseInfo((ClientInfo[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverLicense((LicenseInfo) result);
    }

    public LicenseInfoTask(AbstractBlockerActivity initActivity, AbstractBlockerActivity actualActivity) {
        this.activity = initActivity;
        this.blockerActivity = actualActivity;
    }

    public void setActivity(AbstractBlockerActivity actualActivity) {
        this.blockerActivity = actualActivity;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        blockerActivity.dialog = blockerActivity.showCheckingDialog();
    }

    /**
     * Sleeps 200 ms before each try and stops at the first non-null license or after 5000 ms, so
     * there are at most about 25 tries; it returns null if none succeeds.
     */
    protected LicenseInfo fetchLicenseInfo(ClientInfo... clientInfo) {
        LicenseInfo info = null;
        long start = System.currentTimeMillis(), end = start + 5000;
        while (info == null && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (DebugLog.debugEnabled) DebugLog.debug("AbstractBLockerActivity", "trying to get license info...");
            try {
                info = activity.fetchLicense(clientInfo[0]);
            } catch (Exception e) {
                if (DebugLog.errorEnabled) DebugLog.error("AbstractBLockerActivity", e.getMessage(), e);
            }
        }
        return info;
    }

    protected void deliverLicense(LicenseInfo info) {
        super.onPostExecute(info);
        // deliver license to the current UI context
        if (blockerActivity.dialog != null) // dismiss the checking dialog
           blockerActivity.dialog.dismiss();
        // Cleared so the activity stops retaining this finished task; the dialog is dismissed
        // first because handleLicense may replace the dialog field.
        blockerActivity.licenseTask = null;
        blockerActivity.handleLicense(info);
        blockerActivity = null;
    }
}
