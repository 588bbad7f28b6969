/*
 * Routes a tap on a row of the certificate list to the activity's selectEntry, which records that
 * row's alias and highlights it.
 */
package pl.meldetro.securebrowser.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class CertItemClickListener implements AdapterView.OnItemClickListener {
   final UserCertificateDialogActivity activity;

   CertItemClickListener(UserCertificateDialogActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView adapterView, View view, int position, long id) {

      // position indexes the entry list the adapter was built from, which the activity sorts
      // first.
      activity.selectEntry(position);
   }
}
