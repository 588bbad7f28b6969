package pl.meldetro.securebrowser.ui.activity;

/**
 * This class is responsible for setting state of the page.
 */
public class BrowserPageController {
    final SecureBrowserActivity activity;

    /**
     * @param activity secure browser activity
     */
    public BrowserPageController(SecureBrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * This is used for showing page loading progress in progress bar.
     *
     * @param url           Url being loaded.
     * @param progress      Percentage of url loading progress, -1 is ignored.
     * @param visibility    This parameter is not used.
     */
    public void updateProgress(String url, int progress, int visibility) {
        if (progress != -1) {
            // The value is passed on as is; nothing here clamps it to 0–100.
            activity.addressBar.setProgress(progress);
        }
    }

    /**
     * Shows the url in the address bar. For no url or the welcome screen the
     * default protocol prefix is shown instead.
     *
     * @param url Url to show.
     */
    public void setUrl(String url) {
        if (url == null || url.equalsIgnoreCase("file:///android_asset/welcome_screen.html")) {
            url = activity.preferences.getString("pl.meldetro.securebrowser.CUSTOM_PROTOCOL",
                    "https://");
        }
        activity.addressBar.setAddressText(url);
    }

    /**
     * Shows the address a redirect leads to.
     */
    public void onRedirect(String url) {
        setUrl(url);
    }

    /**
     * Ignores the given visibility.
     *
     * @param visibility This parameter is not used.
     */
    public void setOverlayVisibility(int visibility) {
    }

    /**
     * Passes the page loading state to the address bar.
     *
     * @param isBusy whether a page is being loaded
     */
    public void setBusy(boolean isBusy) {
        // While busy the cancel button replaces the logo.
        activity.addressBar.setNavVisible(!isBusy);
    }
}
