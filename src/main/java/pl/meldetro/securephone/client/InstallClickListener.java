/*
 * Handles the install dialog's positive button by asking the current shop for the store page of
 * the SecurePhone package and opening it with an ACTION_VIEW intent. The activity keeps running,
 * so onStart checks again on return.
 */
package pl.meldetro.securephone.client;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import pl.meldetro.securephone.inapp.ShoppingMall;

class InstallClickListener implements DialogInterface.OnClickListener {
    final AbstractBlockerActivity activity;

    InstallClickListener(AbstractBlockerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String packageName = "pl.meldetro.securephone";
        String url = ShoppingMall.getShop().getStoreUrl(packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
        dialog.dismiss();
    }

}
