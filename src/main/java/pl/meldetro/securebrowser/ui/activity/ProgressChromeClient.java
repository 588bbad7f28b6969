/*
 * Mirrors WebView loading progress into the activity's address bar, then lets WebChromeClient
 * handle the change as usual.
 */
package pl.meldetro.securebrowser.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final SecureBrowserActivity activity;

    ProgressChromeClient(SecureBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // There is no -1 check here, unlike BrowserPageController.updateProgress.
        activity.addressBar.setProgress(progress);
        super.onProgressChanged(view, progress);
    }
}
