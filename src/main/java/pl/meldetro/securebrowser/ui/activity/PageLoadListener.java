package pl.meldetro.securebrowser.ui.activity;

import pl.meldetro.securephone.android.DebugLog;

/**
 * Switches the APN for a domain that is about to be loaded and switches it back afterwards.
 */
public class PageLoadListener {
    final SecureBrowserActivity activity;

    /**
     * @param activity SecureBrowser activity.
     */
    public PageLoadListener(SecureBrowserActivity activity) {
        this.activity = activity;
    }

    public void onUrlChanged(String url) {
        // apnSwitched marks an APN switch in effect; a switch is only attempted when none is, and
        // its result sets the flag.
        if (!activity.apnSwitched) {
            activity.apnSwitched = activity.switchApnForDomain(url);
        }
        DebugLog.debug(DebugLog.tagFor(this), "apnSwitched == " + activity.apnSwitched);
    }

    public void onPageLoaded() {
        // Only restores when a switch was made; the flag takes the restore call's result.
        if (activity.apnSwitched) {
            activity.apnSwitched = activity.restorePreviousApn();
        }
    }

}
