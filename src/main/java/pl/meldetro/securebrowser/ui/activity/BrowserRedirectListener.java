/*
 * Forwards each redirect location reported by the HTTP layer to its SecureBrowserActivity, wrapped
 * in a RedirectRunnable that the activity runs on its UI thread.
 */
package pl.meldetro.securebrowser.ui.activity;

class BrowserRedirectListener implements pl.meldetro.securebrowser.android.http.RedirectListener {
   final SecureBrowserActivity activity;

   BrowserRedirectListener(SecureBrowserActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onRedirect(String location) {
      // Hands the redirect over to the UI thread before the activity's handler is touched.
      activity.runOnUiThread(new RedirectRunnable(this, location));
   }
}
