/*
 * Delivers one redirect location, captured at construction, to the activity's redirect handler
 * when run.
 */
package pl.meldetro.securebrowser.ui.activity;

import pl.meldetro.securephone.android.DebugLog;

class RedirectRunnable implements Runnable {
   final BrowserRedirectListener listener;
   private final String location;

   RedirectRunnable(BrowserRedirectListener listener, String location) {
      this.listener = listener;
      this.location = location;
   }

   @Override
   public void run() {
      // The handler is read at run time; if it is null then, the location is dropped without a log
      // line.
      if (listener.activity.redirectHandler != null) {
         DebugLog.debug(DebugLog.tagFor(this), "New redirect recieved: " + location);
         listener.activity.redirectHandler.onRedirect(location);
      }
   }
}
