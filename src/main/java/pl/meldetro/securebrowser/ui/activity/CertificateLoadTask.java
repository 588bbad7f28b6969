/*
 * Background task behind the certificate details button: it finds the key slot whose name equals
 * the selected alias and opens that slot's certificate in the details viewer. The progress dialog
 * is shown on the owning activity before the work starts, and on completion the task notifies
 * whichever activity is currently attached. Across a configuration change the old activity is
 * detached and the new one attached, and a late attach still receives the completion notice.
 */
package pl.meldetro.securebrowser.ui.activity;

import android.os.AsyncTask;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import pl.meldetro.securebrowser.KeySlotProvider;
import pl.meldetro.securebrowser.utils.NoOpRemoteListener;
import pl.meldetro.securephone.android.DebugLog;
import pl.meldetro.securephone.remote.client.ActivityLauncher;
import pl.meldetro.securephone.remote.client.KeyCertificateClient;
import pl.meldetro.securephone.remote.client.SecurePhoneException;

class CertificateLoadTask extends AsyncTask {
   final UserCertificateDialogActivity activity;
   private boolean completed;
   private UserCertificateDialogActivity dialog;

   public CertificateLoadTask(UserCertificateDialogActivity activity, UserCertificateDialogActivity dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   /**
    * Passing null detaches; if the task has already finished, the newly attached activity is
    * notified at once so it can dismiss its progress dialog.
    */
   void attachDialog(UserCertificateDialogActivity dialog) {
      this.dialog = dialog;
      if (completed) {
         notifyDialog();
      }
   }

   private void notifyDialog() {
      if (dialog != null) {
         dialog.onTaskCompleted();
      }
   }

   @Override
   protected void onPreExecute() {
      activity.showProgressDialog(UserCertificateDialogActivity.DIALOG_CERT_LOAD);
   }

   @Override
   protected Object doInBackground(Object... params) {
      return fetchCertificate((String[]) params);
   }

   protected Boolean fetchCertificate(String... aliases) {
      Boolean status = false;
      try {
         KeyCertificateClient[] clients = KeySlotProvider.getAvailableKeys();
         X509Certificate cert = null;
         // Stops at the first slot whose name matches the first alias; any later aliases are not
         // read.
         for (int i = 0; i < clients.length && cert == null; i++) {
            if (clients[i].getName().equals(aliases[0])) {
               cert = clients[i].getCertificate();
            }
         }
         if (cert != null) {
            ActivityLauncher.openCertificateDetails(activity, new NoOpRemoteListener(), cert.getEncoded(), true);
         }
         // true whenever no exception was thrown, including when no slot matched and nothing was
         // opened.
         status = true;
      } catch (SecurePhoneException se) {
         if (DebugLog.errorEnabled) {
            DebugLog.error(DebugLog.tagFor(this), "Unable to get encoded certificate from holder!", se);
         }
         status = false;
      } catch (CertificateEncodingException e) {
         if (DebugLog.errorEnabled) {
            DebugLog.error(DebugLog.tagFor(this), "Certificate Encoding Exception !", e);
         }
         status = false;
      }

      return status;
   }

   protected void onResultReady(Boolean status) {
      completed = true;
      notifyDialog();
   }

   @Override
   protected void onPostExecute(Object result) {
      onResultReady((Boolean) result);
   }
}
