/*
 * Lets the user pick a client certificate by alias and returns the choice to a blocked non-UI
 * caller. selectCertificate builds alias and description pairs from the key manager, starts this
 * activity and waits on a shared lock; the activity rebuilds the entries, sorts them by alias and
 * shows them in a single-choice list. Accepting or cancelling writes the static selectionState
 * under the lock, calls notifyAll and finishes, and the caller copies and then resets that state.
 * The details button runs a CertificateLoadTask, which is kept across configuration changes and
 * reattached to the new instance.
 */
package pl.meldetro.securebrowser.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.X509KeyManager;

import pl.meldetro.securebrowser.R;
import pl.meldetro.securebrowser.activity.base.SBListActivity;
import pl.meldetro.securebrowser.utils.CertificateUtils;
import pl.meldetro.securephone.android.DebugLog;
import pl.meldetro.securemail.utils.DialogBuilder;

public class UserCertificateDialogActivity extends SBListActivity {
   /**
    * Shared by the waiting caller, finishWithAlias, cancelSelection and resetState; selectionState
    * is only touched while holding it.
    */
   private static Object lock = new Object();
   /**
    * cancelled true comes with a null alias. cancelled false carries the chosen alias, or
    * "" if none was picked.
    */
   private static CertificateSelection selectionState = new CertificateSelection();

   private Button cancelButton;
   Button detailsButton;
   private Button acceptButton;
   private ListView certListView;

   private TextView labelText;
   private TextView promptText;
   private TextView questionText;

   private CertificateListAdapter adapter;
   CertificateLoadTask loadTask;
   String selectedAlias;

   private boolean taskDialogShown;

   /**
    * Display certificate selection dialog and wait for user's selection
    *
    * @return the user's selection
    */
   public static synchronized CertificateSelection selectCertificate(String[] aliases, X509KeyManager keyManager, Context ctx) {

      CertificateSelection selection = new CertificateSelection();
      // Starts as cancelled with a null alias, which is what the caller gets if the wait is
      // interrupted.
      selection.cancelled = true;

      Intent intent = new Intent(ctx, UserCertificateDialogActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // NEW_TASK allows starting from a non-Activity context; SINGLE_TOP keeps an instance already
      // at the top from being created again.
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

      // Pairs of alias and friendly description
      String[] aliasDescriptionPairs = new String[2 * aliases.length];
      // i walks the aliases and j the pairs: for aliases {"a","b"}, slots 0 and 1 get "a" and its
      // name, and slots 2 and 3 get "b" and its name.
      for (int i = 0, j = 0; i < aliases.length; i++, j += 2) {
         String certAlias = aliases[i];
         X509Certificate[] chain = keyManager.getCertificateChain(certAlias);
         X509Certificate cert = chain[0];
         String friendly = "";
         try {
            // Only the first certificate of each chain names the entry; an encoding failure leaves
            // the description empty.
            friendly = CertificateUtils.decodeName(cert.getEncoded());
         } catch (CertificateEncodingException ignore) {
            ignore.printStackTrace();
         }
         aliasDescriptionPairs[j] = certAlias;
         aliasDescriptionPairs[j + 1] = friendly;
      }
      intent.putExtra("EXTRA_ALIASES", aliasDescriptionPairs);
      ctx.startActivity(intent);

      synchronized (lock) {
         try {
            // Released by finishWithAlias or cancelSelection, which write selectionState before
            // calling notifyAll.
            lock.wait();
            selection.cancelled = selectionState.cancelled;
            selection.selectedAlias = selectionState.selectedAlias;
         } catch (InterruptedException e) {
            if (DebugLog.errorEnabled) {
               DebugLog.error(DebugLog.tagFor(UserCertificateDialogActivity.class), "Interrupted while waiting for PIN dialog");
            }
         }
      }

      // Puts the shared state back to cancelled with no alias before the next caller.
      resetState();
      return selection;
   }

   /**
    * Entries in sorted alias order; the adapter, selectEntry and list positions all index this
    * same list.
    */
   private List certEntries;

   private static void resetState() {
      synchronized (lock) {
         selectionState.cancelled = true;
         selectionState.selectedAlias = null;
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      helper.setDialogMode(true);
      super.onCreate(savedInstanceState);
      // A new instance starts from the cancelled state, whatever a previous one left.
      resetState();

      Intent intent = getIntent();
      String[] entries = intent.getStringArrayExtra("EXTRA_ALIASES");

      certEntries = new LinkedList();
      // Reads the pairs back two at a time: entries[i] is the alias and entries[i + 1] its
      // description.
      for (int i = 0; i < entries.length; i += 2) {
         certEntries.add(new CertificateEntry(this, entries[i], entries[i + 1]));
      }

      // Sorted before the adapter is built, so list positions match certEntries indices.
      Collections.sort(certEntries, new CertificateEntryComparator(this));
      adapter = new CertificateListAdapter(this, this, R.layout.sb_cert_selector_list_item, certEntries);
      setListAdapter(adapter);
      setContentView(R.layout.sb_cert_selector_dialog);

      // Set by onRetainNonConfigurationInstance when a load task existed; reattaching lets a task
      // that finished during the change still dismiss the progress dialog.
      final Object retained = getLastNonConfigurationInstance();
      if (!(retained instanceof CertificateLoadTask)) {
         DebugLog.debug(DebugLog.tagFor(this), "No task reclaimed!");
      } else {
         DebugLog.debug(DebugLog.tagFor(this), "Loading task has been successfully reclaimed! ");
         loadTask = (CertificateLoadTask) retained;
         loadTask.attachDialog(this);
      }

      cancelButton = (Button) findViewById(R.id.cert_selector_cancel_button);
      cancelButton.setOnClickListener(new UserCertCloseListener(this));

      detailsButton = (Button) findViewById(R.id.cert_selector_show_details_button);
      detailsButton.setOnClickListener(new ShowDetailsClickListener(this));

      acceptButton = (Button) findViewById(R.id.cert_selector_accept_button);
      acceptButton.setOnClickListener(new AcceptClickListener(this));

      certListView = getListView();
      certListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
      certListView.setOnItemClickListener(new CertItemClickListener(this));
      Resources res = getResources();
      Drawable iconImage = res.getDrawable(R.drawable.allert_ico);
      iconImage.setBounds(0, 0, iconImage.getMinimumWidth(), iconImage.getMinimumHeight());
      labelText = (TextView) findViewById(R.id.select_cert__label);
      labelText.setCompoundDrawables(iconImage, null, null, null);

      promptText = (TextView) findViewById(R.id.select_cert__prompt);
      questionText = (TextView) findViewById(R.id.cert_selector_dialog_question);

      // With exactly one entry the singular texts are used and that entry is preselected, so
      // accept can follow without tapping a row.
      if (certEntries.size() == 1) {
         promptText.setText(getString(R.string.cert_selector_dialog_prompt_v1));
         questionText.setText(getString(R.string.cert_selector_dialog_question_v1));
         selectEntry(0);
      } else {
         promptText.setText(getString(R.string.cert_selector_dialog_prompt_v2));
         questionText.setText(getString(R.string.cert_selector_dialog_question_v2));
      }
   }

   /**
    * position must index certEntries, as list rows do; otherwise get throws
    * IndexOutOfBoundsException.
    */
   protected void selectEntry(int position) {

      CertificateEntry entry = (CertificateEntry) certEntries.get(position);
      selectedAlias = entry.alias;
      adapter.setSelectedIndex(position);
      adapter.notifyDataSetChanged();
      acceptButton.setEnabled(true);
      detailsButton.setEnabled(true);
   }

   @Override
   public Object onRetainNonConfigurationInstance() {
      // Detaches the task from this instance before returning it, so a completion during the
      // change is not delivered to the outgoing activity; returns null when no task was started.
      CertificateLoadTask task = null;
      if (loadTask != null) {
         loadTask.attachDialog(null);
         task = loadTask;
      }
      return task;
   }

   void finishWithAlias(String selected) {

      synchronized (lock) {
         selectionState.cancelled = false;
         // A null selection is reported as an empty alias with cancelled false, which keeps it
         // apart from a real cancel.
         selectionState.selectedAlias = (selected == null) ? "" : selected;
         lock.notifyAll();
         finish();
      }
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {

      boolean returnValue = false;
      switch (keyCode) {
         // Back is treated as a cancel, so the waiting caller is released.
         case KeyEvent.KEYCODE_BACK:
            cancelSelection();
            returnValue = true;
            break;
         default:
            returnValue = super.onKeyDown(keyCode, event);
            break;
      }
      return returnValue;
   }

   final void cancelSelection() {

      synchronized (lock) {
         selectionState.cancelled = true;
         selectionState.selectedAlias = null;
         lock.notifyAll();
         finish();
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Re-enables details after resume only when some row is selected.
      if (adapter.hasSelection()) {
         detailsButton.setEnabled(true);
      }
   }

   @Override
   protected void onPrepareDialog(int id, Dialog dialog) {
      super.onPrepareDialog(id, dialog);
      // Marks the loading dialog as showing whenever it is prepared, so onTaskCompleted knows it
      // must dismiss it.
      if (id == DIALOG_CERT_LOAD) {
         taskDialogShown = true;
      }
   }

   public void onTaskCompleted() {
      DebugLog.debug(DebugLog.tagFor(this), "Activity has been notified on background task completion");
      // dismissDialog throws IllegalArgumentException for a dialog that was never shown, so the
      // flag guards the call and is cleared afterwards.
      if (taskDialogShown) {
         DebugLog.debug(DebugLog.tagFor(this), "Dismissing the progress dialog");
         dismissDialog(DIALOG_CERT_LOAD);
         taskDialogShown = false;
      }
   }

   /**
    * Id of the loading progress dialog, shared with CertificateLoadTask.
    */
   static final int DIALOG_CERT_LOAD = 0;

   @Override
   protected Dialog onCreateDialog(int id) {

      Dialog dialog = null;

      switch (id) {

         case DIALOG_CERT_LOAD: {

            DialogBuilder builder = DialogBuilder.forContext(this);
            builder
                  .setTitleResource(R.string.cert_details_loading_certificate_title)
                  .setProgressType(DialogBuilder.ProgressType.INDETERMINATE)
                  .setProgressMessage(getString(R.string.please_wait));

            dialog = builder.create();
            // Not cancelable, so it stays until onTaskCompleted dismisses it.
            dialog.setCancelable(false);

            break;
         }
      }

      return ((dialog == null) ? super.onCreateDialog(id) : dialog);
   }

   public void showProgressDialog(int id) {
      taskDialogShown = true;
      showDialog(id);
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
   }
}
