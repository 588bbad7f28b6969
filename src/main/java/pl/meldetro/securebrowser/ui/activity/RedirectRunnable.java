package pl.meldetro.securebrowser.ui.activity;

import pl.meldetro.securephone.android.DebugLog;

class RedirectRunnable implements Runnable {
   final BrowserRedirectListener listener;
   private final String message;

   RedirectRunnable(BrowserRedirectListener listener, String message) {
      this.listener = listener;
      this.message = message;
   }

   @Override
   public void run() {
      // The handler is read when this runs, so if it was cleared in the meantime the redirect is
      // dropped.
      if (listener.activity.redirectHandler != null) {
         DebugLog.debug(DebugLog.tagFor(this), "New redirect recieved: " + message);
         listener.activity.redirectHandler.onRedirect(message);
      }
   }
}
