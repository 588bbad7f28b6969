/*
 * Asks the user whether to trust a server certificate and hands the answer back to a blocked
 * non-UI caller. showTrustDialog packs the first certificate's encoding, an expired flag and a
 * readable name into an intent, starts this activity and waits on a shared lock. Each of the three
 * decision paths in the activity writes the static trustState under that lock, calls notifyAll and
 * finishes; the waiting caller copies the state into its own result and then resets it. Because
 * showTrustDialog is static synchronized, only one caller waits at a time.
 */
package pl.meldetro.securebrowser.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import pl.meldetro.securebrowser.R;
import pl.meldetro.securebrowser.activity.base.SBActivity;
import pl.meldetro.securebrowser.utils.CertificateUtils;
import pl.meldetro.securephone.android.DebugLog;

public class ServerCertificateDialogActivity extends SBActivity {
   /**
    * Monitor shared by the waiting caller and the activity's decision methods; every read and
    * write of trustState here happens while holding it.
    */
   private static Object lock = new Object();
   private static ServerCertificateChoice trustState = new ServerCertificateChoice();

   private TextView detailsText;
   private Button okButton;
   private Button permanentButton;
   private Button cancelButton;
   View detailsButton;
   X509Certificate certificate;

   /**
    * Do not call this on the UI thread: it waits on lock until this activity calls notifyAll, and
    * the activity needs the UI thread to run. If the wait is interrupted, it returns a rejection
    * (accepted and permanent both false). Callers take turns, so each decision answers the one
    * connection whose dialog it came from.
    */
   public static synchronized ServerCertificateChoice showTrustDialog(X509Certificate[] certs, boolean expired, X509TrustManager tm, Context ctx) {

      ServerCertificateChoice choice = new ServerCertificateChoice();
      choice.accepted = false;
      choice.permanent = false;


      Intent intent = new Intent(ctx, ServerCertificateDialogActivity.class);
      // NEW_TASK lets the activity start even when ctx is not an Activity, which Android requires
      // in that case.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      byte[] bytes = null;
      String friendly = "";
      // With an empty chain or a null first element the intent carries null bytes and an empty
      // friendly name.
      if (certs.length > 0 && certs[0] != null) {
         try {
            bytes = certs[0].getEncoded();
            friendly = certs[0].getSubjectDN().getName();
            friendly = CertificateUtils.decodeName(bytes);
         } catch (CertificateException e) {
            if (DebugLog.errorEnabled) {
               DebugLog.error(DebugLog.tagFor(ServerCertificateDialogActivity.class), "Unable to get encoded certificate from holder!", e);
            }
         }
      }
      intent.putExtra("EXTRA_CER", bytes);
      intent.putExtra("EXTRA_CERT_EXPIRED", expired);
      intent.putExtra("EXTRA_CERT_FRIENDLY_NAME", friendly);
      ctx.startActivity(intent);

      // Block the calling thread until the dialog reports the user's decision
      synchronized (lock) {

         try {
            // Released by notifyAll from acceptTemporarily, acceptPermanently or
            // rejectCertificate; the state is copied while the lock is still held.
            lock.wait();
            choice.accepted = trustState.accepted;
            choice.permanent = trustState.permanent;
         } catch (InterruptedException e) {
            if (DebugLog.errorEnabled) {
               DebugLog.error(DebugLog.tagFor(ServerCertificateDialogActivity.class), "Interrupted while waiting for TrustManager dialog");
            }
         }
      }
      // Puts the shared state back to a rejection so the next caller does not inherit this answer.
      resetState();
      return choice;
   }

   private static void resetState() {
      synchronized (lock) {
         trustState.accepted = false;
         trustState.permanent = false;
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {

      helper.setDialogMode(true);
      super.onCreate(savedInstanceState);
      // A new instance starts from a rejection, whatever a previous instance left in the shared
      // state.
      resetState();
      setContentView(R.layout.sb_trustm_dialog);

      Intent intent = getIntent();

      if (intent.getBooleanExtra("EXTRA_CERT_EXPIRED", false)) {
         TextView dialogTitle = (TextView) findViewById(R.id.title_text);
         dialogTitle.setText(R.string.tm_dialog_title_expired);
      }
      detailsText = (TextView) findViewById(R.id.tm_cert_details);
      detailsText.setText(intent.getStringExtra("EXTRA_CERT_FRIENDLY_NAME"));

      okButton = (Button) findViewById(R.id.tm_cert_ok_button);
      okButton.setOnClickListener(new ServerCertCloseListener(this));

      permanentButton = (Button) findViewById(R.id.tm_cert_perm_button);
      permanentButton.setOnClickListener(new ServerCertViewListener(this));

      cancelButton = (Button) findViewById(R.id.tm_cert_cancel_button);
      cancelButton.setOnClickListener(new ServerCertIgnoreListener(this));

      detailsButton = findViewById(R.id.tm_cert_details_button);
      // Any failure to parse the extra leaves certificate null, which keeps the details button
      // disabled here and in onResume.
      try {
         certificate = CertificateUtils.parseCertificate(intent.getByteArrayExtra("EXTRA_CER"));
      } catch (Exception ex) {
         DebugLog.error(DebugLog.tagFor(this), "Unable to decode server certificate");
         certificate = null;
      }
      if (certificate != null) {
         detailsButton.setOnClickListener(new ServerCertSendListener(this));
      } else {
         detailsButton.setEnabled(false);
         if (DebugLog.errorEnabled) {
            DebugLog.error(DebugLog.tagFor(this), "Unable to show certificate details!");
         }
      }
   }

   public void acceptTemporarily() {
      synchronized (lock) {
         trustState.accepted = true;
         trustState.permanent = false;
         // The waiting caller wakes only after this block releases the lock, so it sees both
         // fields already written.
         lock.notifyAll();
         finish();
      }
   }

   /**
    * Same handshake as acceptTemporarily, reporting accepted and permanent both true.
    */
   final void acceptPermanently() {
      synchronized (lock) {
         trustState.accepted = true;
         trustState.permanent = true;
         lock.notifyAll();
         finish();
      }

   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {

      boolean returnValue = false;
      switch (keyCode) {
         // Back counts as a rejection, so leaving by Back still releases the waiting caller.
         case KeyEvent.KEYCODE_BACK:
            rejectCertificate();
            returnValue = true;
            break;
         default:
            returnValue = super.onKeyDown(keyCode, event);
            break;
      }
      return returnValue;
   }

   /**
    * Reports accepted and permanent both false through the same lock handshake.
    */
   final void rejectCertificate() {
      synchronized (lock) {
         trustState.accepted = false;
         trustState.permanent = false;
         lock.notifyAll();
         finish();
      }
   }

   /**
    * Re-enables details on every resume whenever a certificate was parsed.
    */
   @Override
   protected void onResume() {
      super.onResume();
      if (certificate != null) {
         detailsButton.setEnabled(true);
      }
   }
}
