/*
 * Broadcast receiver that logs each received intent's action and data when info logging is on,
 * then asks the shared static key manager to refresh if it implements KeyManagerCallback.
 */
package pl.meldetro.securebrowser.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pl.meldetro.securephone.android.DebugLog;

class SecureBrowserReceiver extends BroadcastReceiver {
   final SecureBrowserActivity activity;

   SecureBrowserReceiver(SecureBrowserActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      if (DebugLog.infoEnabled) {
         DebugLog.info(DebugLog.tagFor(this), "Event: " + intent.getAction() + " " + intent.getDataString());
      }
      // A null key manager, or one of another type, fails instanceof, so nothing is refreshed.
      if (SecureBrowserActivity.keyManager instanceof KeyManagerCallback) {
         ((KeyManagerCallback) SecureBrowserActivity.keyManager).refresh();
      }
   }
}
