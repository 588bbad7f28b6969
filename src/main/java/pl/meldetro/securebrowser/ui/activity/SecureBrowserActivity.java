/*
 * Runs a single-screen web browser that ties page navigation to per-domain mobile network APN
 * selection and to client-certificate and server-trust callbacks from the application object.
 * onCreate wires the address bar, history autocomplete, WebView clients and listeners, and
 * onDestroy removes the same listeners. Before each load or history step, switchApnForDomain looks
 * up the host in a private mappings file and may switch the system APN, recording the result in
 * apnSwitched. onResume and onPause form a pair: the first records the global APN and applies the
 * browser APN, and the second switches back to the recorded global one. Settings return through
 * onActivityResult with request code 201, which can clear history, reload the key or trust
 * manager, or toggle JavaScript.
 */
package pl.meldetro.securebrowser.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import javax.net.ssl.X509KeyManager;

import pl.meldetro.securebrowser.R;
import pl.meldetro.securebrowser.SecureBrowserApplication;
import pl.meldetro.securebrowser.activity.base.SBBlockerActivity;
import pl.meldetro.securebrowser.android.http.RedirectListener;
import pl.meldetro.securebrowser.android.http.RedirectNotifyingHandler;
import pl.meldetro.securebrowser.android.webkit.BrowserWebViewClient;
import pl.meldetro.securebrowser.android.webkit.BrowserWebViewClient2;
import pl.meldetro.securebrowser.android.webkit.ExtendedWebView;
import pl.meldetro.securebrowser.android.webkit.HttpErrorBuilder;
import pl.meldetro.securebrowser.android.webkit.HttpWebViewClient;
import pl.meldetro.securebrowser.android.widget.AddressBar;
import pl.meldetro.securebrowser.android.widget.QuickReturnHelper;
import pl.meldetro.securebrowser.crypto.AbstractTrustManager;
import pl.meldetro.securebrowser.crypto.CertificateSelectionListener;
import pl.meldetro.securebrowser.crypto.TrustListener;
import pl.meldetro.securebrowser.licensing.LicenseManager;
import pl.meldetro.securebrowser.licensing.UserIdCallback;
import pl.meldetro.securebrowser.ui.settings.SecureBrowserPreferenceActivity;
import pl.meldetro.securebrowser.utils.ApnManager;
import pl.meldetro.securebrowser.utils.LruUrlCache;
import pl.meldetro.securemail.utils.DialogBuilder;
import pl.meldetro.securemail.utils.ThemeUtils;
import pl.meldetro.securephone.android.DebugLog;
import pl.meldetro.securephone.remote.ClientInfo;
import pl.meldetro.securephone.remote.client.SecurePhoneClient;
import pl.meldetro.securephone.remote.client.SecurePhoneException;
import pl.meldetro.securephone.remote.client.SecurePhoneManager;
import pl.meldetro.securephone.theme.ThemeManager;

public class SecureBrowserActivity extends SBBlockerActivity implements CertificateSelectionListener, TrustListener {

    /**
     * Static, so every instance shares it; it is refreshed from the application on each onResume
     * and is only cast to KeyManagerCallback when settings ask for a reload.
     */
    static X509KeyManager keyManager;
    ExtendedWebView webView;
    AddressBar addressBar;
    private AbstractTrustManager trustManager;
    private LruUrlCache historyList;
    SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * APN that was preferred just before switchApnForDomain last switched; it stays 0 until the
     * first switch, and restorePreviousApn goes back to it.
     */
    private long previousApnId;
    private final String domainApnMappingsKey = "sb_domain_to_apn_mappings";
    /**
     * Assigned in onCreate to the same object as redirectHandler, so both fields refer to one
     * controller.
     */
    private BrowserPageController pageController;
    BrowserPageController redirectHandler;
    private PageLoadListener pageLoadListener;
    // whether the APN preference has been switched for the last loaded url
    boolean apnSwitched = false;
    /**
     * Certificate of the server currently shown; it is set when trust succeeds and cleared to null
     * before each user navigation, on the home action and on trust failure.
     */
    X509Certificate serverCertificate;

    /**
     * True from onPrepareOptionsMenu until the options panel closes; it is static, so it is shared
     * by all instances.
     */
    private static boolean optionsMenuOpen = false;

    /**
     * Created at construction time, so the same receiver object can be unregistered in onDestroy.
     */
    private final BroadcastReceiver mediaReceiver = new SecureBrowserReceiver(
            this);

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The action bar is hidden because navigation is driven by the custom AddressBar view
        // instead.
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ((SecureBrowserApplication) getApplication()).addCertificateSelectionListener(this);
        ((SecureBrowserApplication) getApplication()).addTrustListener(this);
        // register receiver for media (SD Card) state changes
        try {
            // The filter also sets a data scheme because media broadcasts carry a file URI for the
            // mount point, and a filter for these actions without that scheme would not match
            // them.
            IntentFilter intentFilter = new IntentFilter(
                    Intent.ACTION_MEDIA_MOUNTED);
            intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
            intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            intentFilter.addDataScheme("file");
            registerReceiver(mediaReceiver, intentFilter);
        } catch (Exception e) {
            if (DebugLog.errorEnabled) {
                DebugLog.error(DebugLog.tagFor(this), "Error when registering receiver", e);
            }
        }

        // The layout must be inflated before any findViewById call below, and preferences must be
        // read before checkAppUpdated and initHistoryList, which depend on them.
        setContentView(R.layout.main);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();
        // check whether this is a newer version of the app - if so - show the demo dialog
        checkAppUpdated(preferences);
        addressBar = (AddressBar) findViewById(R.id.addressBar);
        // register the redirect listener with the redirect handler
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            RedirectNotifyingHandler redirectHandler = ((SecureBrowserApplication) getApplication())
                    .getRedirectHandler();
            if (redirectHandler != null) {
                // add the Activity as a notify listener
                redirectHandler.addRedirectListener(httpListener);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            QuickReturnHelper.create(addressBar, findViewById(R.id.addressBarPlaceholder),
                    (ExtendedWebView) findViewById(R.id.webView));
        }

        // historyList must be built before the adapter, because the adapter is filled from its URL
        // list at this point.
        initHistoryList();
        final AutoCompleteTextView autoCompleteTextView = addressBar.getAddressField();
        autoCompleteTextView.setAdapter(
                new ArrayAdapter<String>(
                        this,
                        R.layout.sb_address_bar_dropdown_item,
                        historyList.getUrls()));

        autoCompleteTextView.setDropDownBackgroundResource(
                ThemeUtils.resolveThemeAttribute(getApplicationContext(),
                        ThemeManager.getCurrentTheme().getThemeResId(), R.attr.msb_addr_dropdown_bgd));
        // The dropdown is as wide as its anchor rather than sized to its content.
        autoCompleteTextView.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // add listener for the addressBar
        addressBar.setListener(new BrowserToolbarListener(this));

        // configure the WebView
        webView = (ExtendedWebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(
                preferences.getBoolean("sb_js_enabled", true));
        // The WebView neither reads from nor keeps a page or application cache, so every load goes
        // to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        redirectHandler = pageController = new BrowserPageController(this);
        BrowserWebViewClient client;
        // Newer platforms get the HTTP-aware client, and older ones get BrowserWebViewClient2
        // together with a PageLoadListener that takes over progress handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            client = new HttpWebViewClient(this, pageController);
        } else {
            // custom progress bar management
            pageLoadListener = new PageLoadListener(this);
            client = new BrowserWebViewClient2(this, pageController, pageLoadListener);
        }
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new ProgressChromeClient(this));

        // on a fresh start, load the page from the persistent history
        // or fall back to the home page
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            // restoreHistory is given an empty bundle, and a non-null result is taken to mean that
            // a page came from the persistent history and is already loading.
            if (webView.restoreHistory(bundle) != null) {
                DebugLog.debug(DebugLog.tagFor(this), "Loading page from history");
            } else {
                DebugLog.debug(DebugLog.tagFor(this), "No history available. Loading home page.");
                String homepage = preferences.getString(
                        "securebrowser_homepage",
                        "file:///android_asset/welcome_screen.html");
                apnSwitched = loadUrlWithApn(homepage);
            }

        }
    }

    /**
     * Shows dialog 101 whenever the installed version code is higher than the stored one, and 0
     * counts as stored when the key is missing. Nothing in this method writes the new version
     * code, so the comparison keeps succeeding until something else stores it.
     */
    private void checkAppUpdated(final SharedPreferences prefs) {
        final int oldVersion = prefs.getInt("key_version_code_sb", 0);
        final int newVersion = getVersionCode();
        if (newVersion > oldVersion) {
            showDialog(101, null);
        }
    }

    /**
     * Any failure while reading package info yields 0, which is never higher than the stored
     * default, so checkAppUpdated shows no dialog in that case.
     */
    final int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception ignore) {
            // just return the zero version code, if something goes wrong
        }

        return versionCode;
    }


    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Loads the given url while determining the mapping for the given domain
     * and possibly switching the APN preference
     *
     * @param url the URL to be visited
     * @return boolean value indicating, whether the APN preference has been changed
     */
    private boolean loadUrlWithApn(String url) {
        // The APN is switched before loadUrl, so the request for the new page already goes through
        // the APN mapped to its domain.
        boolean switched = switchApnForDomain(url);
        webView.loadUrl(url);
        return switched;
    }

    /**
     * Switch APN to the previously used APN again, if needed
     *
     * @return true if the previous APN has not been restored
     */
    protected boolean restorePreviousApn() {
        // switch to the APN of previous preference
        boolean restored = ApnManager.getInstance(getApplicationContext()).setPreferredApn(previousApnId);
        if (restored) {
            Toast toastMsg = makeToast("Previous APN restored!", Toast.LENGTH_SHORT);
            toastMsg.show();
        }
        return !restored;
    }

    /**
     * Switch APN preference to the APN stored for the given domain, if needed.
     *
     * @param url the URL whose domain is looked up in the mappings
     * @return should we provide a page reload after switching the APN ?
     */
    protected boolean switchApnForDomain(String url) {
        boolean switched = false;
        // get the Mappings Preferences
        SharedPreferences domainApnMappings = getSharedPreferences(domainApnMappingsKey, MODE_PRIVATE);
        URL parsedUrl = null;

        try {
            // A malformed URL is only printed. parsedUrl stays null, so no switch happens and
            // false is returned.
            parsedUrl = new URL(url.toLowerCase());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (parsedUrl != null) {
            String domain = parsedUrl.getHost().replaceFirst("^www\\.", "");
            long requestedApn = -1;
            // first, do the lookup with the domain itself as the key
            if (domainApnMappings.contains(domain)) {
                // determine the requested APN to use
                requestedApn = domainApnMappings.getLong(domain, -1);
                // get the ID of preferred APN in Android System Preferences
                long currentApnId = ApnManager.getPreferredApnId(getApplicationContext());
                if (requestedApn != -1) {
                    // check, if the requested APN setting is not the same as
                    // the currently used
                    if (requestedApn != currentApnId) {
                        // if not, switch the APN
                        previousApnId = currentApnId;
                        switched = ApnManager.getInstance(getApplicationContext()).setPreferredApn(requestedApn);
                        Toast toastMsg = makeToast("Specific APN is being used for this domain!",
                                Toast.LENGTH_SHORT);
                        toastMsg.show();
                    } else {
                        Toast toastMsg = makeToast(
                                "Requested specific APN is the same as currently used!", Toast.LENGTH_SHORT);
                        toastMsg.show();
                    }
                }
            } else {
                // if not, look for a mapped domain the given domain ends with
                // and, when a match is found, switch the APN
                Map<String, ?> mappings = domainApnMappings.getAll();
                // do a lookup
                boolean found = false;
                // The match is a suffix test at a dot, so "mail.example.com" matches a key
                // "example.com" and "myexample.com" does not. The iteration order of getAll is
                // unspecified, so when several keys match, any one of them may win.
                for (Map.Entry<String, ?> mapping : (new ArrayList<Map.Entry<String, ?>>(mappings.entrySet()))) {
                    found = domain.endsWith("." + mapping.getKey());
                    if (found) {
                        requestedApn = (Long) mapping.getValue();
                        break;
                    }
                }
                // if match is found, switch the APN
                if (requestedApn != -1) {
                    // check, if the requested APN setting is not the same as
                    // the currently used
                    long currentApnId = ApnManager.getPreferredApnId(getApplicationContext());
                    if (requestedApn != currentApnId) {
                        // if not, switch the APN
                        previousApnId = currentApnId;
                        switched = ApnManager.getInstance(getApplicationContext()).setPreferredApn(requestedApn);
                        Toast toastMsg = makeToast("Specific APN is being used for this domain!",
                                Toast.LENGTH_SHORT);
                        toastMsg.show();
                    } else {
                        Toast toastMsg = makeToast(
                                "Requested specific APN is the same as currently used!", Toast.LENGTH_SHORT);
                        toastMsg.show();
                    }

                }
            }
        }
        return switched;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The managers are re-read on every resume, so a key or trust manager replaced by the
        // application while this screen was paused is picked up.
        keyManager = ((SecureBrowserApplication) getApplication()).getKeyManager();
        trustManager = ((SecureBrowserApplication) getApplication()).getTrustManager();
        // Has to run before onPause's restoreDefaultApn, which switches back to the global APN
        // recorded here.
        saveApnPreferences();
        String uid = LicenseManager.getInstance(this).getUserId();
        // While the license manager still reports its default user id, a callback is left with it
        // to receive the real id later; otherwise the id is passed on at once.
        if (uid.equals(LicenseManager.defaultUserId)) {
            LicenseManager.getInstance(this).userIdCallback = createApnCallback();
        } else {
            sendUrlToClient(uid);
        }
    }

    private UserIdCallback createApnCallback() {
        return new ActivityUrlCallback(this);
    }

    /**
     * Does nothing for the default user id, activates the remote client only when the manager
     * returns one, and only logs a SecurePhoneException as a warning.
     */
    final void sendUrlToClient(String url) {
        if (!url.equals(LicenseManager.defaultUserId)) {
            try {
                SecurePhoneManager manager = SecurePhoneManager.getInstance();
                SecurePhoneClient client = manager.getClient();
                if (client != null) {
                    client.activate(new ClientInfo(1), url);
                }
            } catch (SecurePhoneException ex) {
                DebugLog.warning(DebugLog.tagFor(this), ex.getMessage());
            }
        }
    }

    @Override
    protected void onPause() {
        // The LRU list is written out before the activity can be stopped or killed.
        historyList.saveEntries();
        Bundle outState = new Bundle();
        // A null result from saveHistory is treated as failure and only logged; pausing continues
        // either way.
        if (webView.saveHistory(outState) == null) {
            if (DebugLog.warnEnabled) {
                DebugLog.warning(DebugLog.tagFor(this), "Unable to save the persistent history state");
            }
        }
        // Undoes the browser-specific APN applied in onResume, so the rest of the device gets the
        // global APN back while this screen is in the background.
        restoreDefaultApn();
        super.onPause();
    }

    /**
     * Acts only when the per-browser APN feature is on, which here means sb_default_apn_enabled is
     * false. A stored global id of 0 means nothing was recorded, and the switch is skipped when
     * that APN is already preferred.
     */
    private void restoreDefaultApn() {
        if (!preferences.getBoolean("sb_default_apn_enabled", true)) {
            long globalApn = preferences.getLong("apn_preferred_global", 0);
            long currentApn = ApnManager.getPreferredApnId(getBaseContext());
            if (globalApn != 0) {
                if (currentApn != globalApn) {
                    ApnManager apnManager = ApnManager.getInstance(getApplicationContext());
                    apnManager.setPreferredApn(globalApn);
                }
            }
        }
    }

    /**
     * Used only when the per-browser APN feature is on. It first stores the current system APN as
     * apn_preferred_global so onPause can return to it, then applies apn_preferred_sb when that is
     * set (non-zero) and differs from the current APN.
     */
    private void saveApnPreferences() {
        if (!preferences.getBoolean("sb_default_apn_enabled", true)) {
            long currentApn = ApnManager.getPreferredApnId(getBaseContext());
            preferencesEditor.putLong("apn_preferred_global", currentApn);
            preferencesEditor.commit();
            long sbApn = preferences.getLong("apn_preferred_sb", 0);
            if (sbApn != 0) {
                if (currentApn != sbApn) {
                    ApnManager apnManager = ApnManager.getInstance(getApplicationContext());
                    apnManager.setPreferredApn(sbApn);
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        // A null result from restoreState counts as a failed restore, and the home page is then
        // loaded through the APN lookup instead.
        if (webView.restoreState(savedState) == null) {
            // if restoring the state has failed - load the home page
            DebugLog.debug(DebugLog.tagFor(this), "Loading home page.");
            String homepage = preferences.getString("securebrowser_homepage",
                    "http://onet.pl");
            apnSwitched = loadUrlWithApn(homepage);
        } else {
            DebugLog.debug(DebugLog.tagFor(this), "Just restore the state");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // saving the History
        webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.mediaReceiver);
        // Pairs with the listeners added in onCreate, so the application holds no destroyed screen.
        SecureBrowserApplication application = (SecureBrowserApplication) getApplication();
        if (application.getRedirectHandler() != null) {
            application.getRedirectHandler().removeRedirectListener(httpListener);
        }
        application.removeCertificateSelectionListener(this);
        application.removeTrustListener(this);
    }

	/**
	 * Inflates the menu through the support inflater, because the screen uses the support action
	 * bar classes.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.sb_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        optionsMenuOpen = true;
        // Back and forward items are enabled from the WebView's own history each time the menu
        // opens.
        menu.findItem(R.id.go_back).setEnabled(webView.canGoBack());
        menu.findItem(R.id.go_foward).setEnabled(webView.canGoForward());
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Returns true for handled navigation items. It returns false for the settings item and for
     * unknown ids, which lets them fall through to the superclass handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        WebBackForwardList backList;
        switch (item.getItemId()) {
            case R.id.go_back:
                // if going back is available and the item to navigate back to
                // is ready
                if (webView.canGoBack()
                        && (webView.getProgress() == 0 || webView.getProgress() == 100)) {
                    DebugLog.debug(DebugLog.tagFor(this), "Navigating back in the history");
                    // switch APN preference to the one stored for the new
                    // domain, if needed
                    backList = webView.copyBackForwardList();
                    // The entry at the current index minus one is the page goBack will show, so
                    // its domain decides the APN before navigating.
                    apnSwitched = switchApnForDomain(backList.getItemAtIndex(backList.getCurrentIndex() - 1).getUrl());
                    webView.goBack();
                } else if (webView.getProgress() == 100 || webView.getProgress() == 0) {
                    DebugLog.debug(DebugLog.tagFor(this), "No back history available");
                } else {
                    DebugLog.debug(DebugLog.tagFor(this), "Current page loading stopped at " + addressBar.getProgress()
                            + "%");
                    webView.stopLoading();
                }
                break;
            case R.id.go_foward:
                if (webView.canGoForward()) {
                    // switch APN preference to the one stored for the new
                    // domain, if needed
                    backList = webView.copyBackForwardList();
                    apnSwitched = switchApnForDomain(backList.getItemAtIndex(backList.getCurrentIndex() + 1).getUrl());
                }
                // goForward is called even when no forward entry exists; the APN lookup above runs
                // only when one does.
                webView.goForward();
                break;
            case R.id.go_home:
                // The homepage comes first from securebrowser_homepage, then from
                // default_homepage, and then from the bundled welcome asset. Unlike navigateTo, it
                // is loaded directly, without the APN lookup or a history entry.
                String customHomepage = preferences.getString("securebrowser_homepage",
                        preferences.getString("default_homepage", "file:///android_asset/welcome_screen.html"));
                DebugLog.debug(DebugLog.tagFor(this),"To load: " + customHomepage);
                //if URL is not absolute - apply the protocol name
                if (customHomepage != null && !customHomepage.contains(":")) {
                    String protocol = preferences.getString("pl.meldetro.securebrowser.CUSTOM_PROTOCOL","https://");
                    customHomepage = protocol.concat(customHomepage);
                }
                setServerCertificate(null);
                webView.loadUrl(customHomepage);
                break;
            case R.id.go_demo:
                String demoHomepage = "http://demo.example/demo/";
                webView.loadUrl(demoHomepage);
                break;
            case R.id.refresh_page:
                // switch APN preference to the one stored for the new domain,
                // if needed
                apnSwitched = switchApnForDomain(webView.getUrl());
                webView.reload();
                break;
            case R.id.open_settings:
                // The current URL and whether any back or forward history exists are stored so the
                // settings screen can read them. The result comes back in onActivityResult under
                // request code 201.
                preferencesEditor.putString("currentpage_homepage", webView.getUrl());
                preferencesEditor.commit();
                if (webView.canGoBack() || webView.canGoForward()) {
                    preferencesEditor.putBoolean("sb_has_history", true).commit();
                } else {
                    preferencesEditor.putBoolean("sb_has_history", false).commit();
                }
                Intent launchSettings = new Intent(this, SecureBrowserPreferenceActivity.class);
                startActivityForResult(launchSettings, 201);
                result = false;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void onOptionsMenuClosed(android.view.Menu menu) {
        optionsMenuOpen = false;
    }

    @Override
    public void onPanelClosed(int featureId, android.view.Menu menu) {
        switch (featureId) {
            case Window.FEATURE_OPTIONS_PANEL:
                onOptionsMenuClosed(menu);
                break;
            case Window.FEATURE_CONTEXT_MENU:
                onContextMenuClosed(menu);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onSearchRequested() {
        // Returns true without calling super, so the search key is consumed and no search UI
        // opens.
        return true;
    }

    /**
     * Listener for key actions
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_HOME:
                        result = true;
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        if (webView.canGoBack()) {
                            DebugLog.debug(DebugLog.tagFor(this),"Navigating back in the history");
                            // switch APN preference to the one stored for the new
                            // domain, if needed
                            WebBackForwardList backList = webView.copyBackForwardList();
                            apnSwitched = switchApnForDomain(backList.getItemAtIndex(backList.getCurrentIndex() - 1).getUrl());
                            webView.goBack();
                            result = true;
                        } else {
                            DebugLog.debug(DebugLog.tagFor(this), "No back history available");
                            // Toasts are shown only if sb_apn_toasts is on. With the per-browser
                            // APN feature off, a notice appears only on pre-Honeycomb platforms;
                            // with it on, the message depends on how the stored global and browser
                            // APN ids compare.
                            if (preferences.getBoolean("sb_apn_toasts", true)) {
                                if (preferences.getBoolean("sb_default_apn_enabled", true)) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                        Toast toastMsg = makeToast("Global APN settings still in use",
                                                Toast.LENGTH_SHORT);
                                        toastMsg.show();
                                    }
                                }
                                // apn_toasts needed to show additional info about domain APN settings on back key
                                else {
                                    long apnPref_global = preferences.getLong("apn_preferred_global", 0);
                                    long apnPref_sb = preferences.getLong("apn_preferred_sb", 0);
                                    String globalApnInfo = ApnManager.getInstance(getBaseContext()).getApnInfo(
                                            apnPref_global);
                                    if (apnPref_sb != apnPref_global) {
                                        if (globalApnInfo != null && apnPref_sb != 0) {
                                            // Each newline in the APN info becomes " (" and a ")"
                                            // is appended, so "Name\nDetails" is shown as "Name
                                            // (Details)".
                                            Toast toastMsg = makeToast("Default APN settings restored: \n"
                                                    + globalApnInfo.replaceAll("(" + '\n' + ")", " (") + ")",
                                                    Toast.LENGTH_SHORT);
                                            toastMsg.show();
                                        } else {
                                            Toast toastMsg = makeToast("No need to restore any APN settings\n(custom APN not set)",
                                                    Toast.LENGTH_SHORT);
                                            toastMsg.show();
                                        }
                                    } else {
                                        Toast toastMsg = makeToast(
                                                "Global APN settings already in use\n(custom APN is the same as global)",
                                                Toast.LENGTH_SHORT);
                                        toastMsg.show();
                                    }
                                }
                            }
                            result = super.onKeyDown(keyCode, event);
                        }
                        break;
                    default:
                        result = super.onKeyDown(keyCode, event);
                        break;
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // if returning from activity called by the client
            case 101:
                if (resultCode == RESULT_OK) {
                    String urlName = data.getStringExtra("a");
                    DebugLog.debug(DebugLog.tagFor(this), "To load: " + urlName);
                    apnSwitched = loadUrlWithApn(urlName);
                }
                break;
            // if returning from Settings
            case 201:
                if (resultCode == RESULT_OK) {
                    Boolean clearHistory = data.getBooleanExtra("clear_history", false);
                    if (clearHistory) {
                        // The WebView history is cleared before the stored URL list and the
                        // autocomplete entries.
                        webView.clearHistory();
                        // Clears the same preferences file that initHistoryList reads the URL list
                        // from, then rereads it so onPause doesn't save the old entries back.
                        getSharedPreferences("sb_lru_list", MODE_PRIVATE).edit().clear().commit();
                        initHistoryList();
                        ((ArrayAdapter<?>) addressBar.getAddressField().getAdapter()).clear();
                        DebugLog.debug(DebugLog.tagFor(this), "Browser history has been cleared");
                    }
                    // reload the key manager, if requested by the settings
                    Boolean isKeyManagerChanged = data.getBooleanExtra(
                            "pl.meldetro.securebrowser.reloadKeyManager", false);
                    // The reload goes through only when the shared keyManager also implements
                    // KeyManagerCallback; otherwise the request is silently dropped.
                    if (isKeyManagerChanged
                            && keyManager instanceof KeyManagerCallback) {
                        ((KeyManagerCallback) keyManager).onSwitch();
                        DebugLog.debug(DebugLog.tagFor(this), "Key manager will be reloaded");
                    }

                    Boolean isReloadNeeded = data.getBooleanExtra("reload", false);
                    if (isReloadNeeded) {
                        // The trust manager is refreshed and the activity is restarted with its
                        // own intent. Finishing first and suppressing transitions on both sides
                        // makes the restart look instant.
                        if (trustManager != null) {
                            //1. refresh TrustManager
                            trustManager.refresh();
                            //2. pseudo - restart the activity
                            Intent recreateIntent = this.getIntent();
                            //reset it's transition
                            overridePendingTransition(0, 0);
                            recreateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            DebugLog.debug(DebugLog.tagFor(this), "Restarting activity");
                            this.finish();
                            overridePendingTransition(0, 0);
                            this.startActivity(recreateIntent);
                        } else {
                            if (DebugLog.errorEnabled) {
                                DebugLog.error(DebugLog.tagFor(this), "Unable to reload - TrustManager is unavailable");
                            }
                        }
                    }
                    Boolean isJsSettingChanged = data.getBooleanExtra("js_setting_changed", false);
                    if (isJsSettingChanged) {
                        // The new JavaScript state is read from preferences rather than from the
                        // result intent, which only signals that the setting changed.
                        if (preferences.getBoolean("sb_js_enabled", true)) {
                            if (DebugLog.infoEnabled) {
                                DebugLog.info(DebugLog.tagFor(this), "JavaScript ENABLED");
                            }
                            webView.getSettings().setJavaScriptEnabled(true);
                        } else {
                            if (DebugLog.infoEnabled) {
                                DebugLog.info(DebugLog.tagFor(this), "JavaScript DISABLED");
                            }
                            webView.getSettings().setJavaScriptEnabled(false);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initHistoryList() {
        // The capacity is stored as a string preference, so a value that is not numeric makes
        // parseInt throw here. The default capacity is 5.
        int listCapacity = Integer.parseInt(preferences.getString("sb_lru_initialcapacity", "5"));
        SharedPreferences sp = getSharedPreferences("sb_lru_list", MODE_PRIVATE);
        historyList = new LruUrlCache(listCapacity, sp);
    }

    /**
     * Clears the server certificate, prefixes bare hosts with the custom protocol, and loads
     * through the APN lookup. It then records the URL with the current time in the LRU list and
     * saves the list immediately rather than waiting for onPause.
     */
    final void navigateTo(String urlName) {
        //clear the reference to the server certificate
        setServerCertificate(null);
        //if URL is not absolute - apply the protocol name
        if (urlName != null && !urlName.contains(":")) {
            String protocol = preferences.getString("pl.meldetro.securebrowser.CUSTOM_PROTOCOL","https://");
            urlName = protocol.concat(urlName);
        }
        DebugLog.debug(DebugLog.tagFor(this),"To load: " + urlName);
        apnSwitched = loadUrlWithApn(urlName);
        historyList.put(urlName, Long.valueOf(new Date().getTime()));
        historyList.saveEntries();
    }

    /**
     * Field initializers run before onCreate, so this listener exists when onCreate registers it
     * with the redirect notifier.
     */
    private final RedirectListener httpListener = new BrowserRedirectListener(this);

    /**
     * Uses the application context, so the toast holds no reference to this activity.
     */
    private Toast makeToast(String msg, int length) {
        return Toast.makeText(getApplicationContext(), msg, length);
    }

    @Override
    public void onNoMatchingCertificate() {
        // The error page takes its URL from the address field, since the certificate callback
        // carries none, and passes code 601.
        HttpErrorBuilder b = new HttpErrorBuilder();
        String url = addressBar.getAddressField().getEditableText().toString();
        b.loadErrorPage(webView, 601, url, null);
    }

    @Override
    public void onTrustFailed() {
        // The server certificate is cleared before the error page with code 602 replaces the
        // content.
        setServerCertificate(null);
        HttpErrorBuilder b = new HttpErrorBuilder();
        String url = addressBar.getAddressField().getEditableText().toString();
        b.loadErrorPage(webView, 602, url, null);
    }

    @Override
    public void onCertificateTrusted(X509Certificate certificate) {
        setServerCertificate(certificate);
    }

    /**
     * Records a certificate before a navigation; this has the same effect as onCertificateTrusted.
     */
    final void prepareNavigation(X509Certificate certificate) {
        setServerCertificate(certificate);
    }

    private void setServerCertificate(X509Certificate certificate) {
        this.serverCertificate = certificate;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 101:
                DialogBuilder builder = DialogBuilder.forContext(this);
                builder.setTitleResource(R.string.demo_dialog_title);
                builder.setMessageResource(R.string.demo_dialog_message);
                builder.setNeutralLabelResource(android.R.string.ok, new VersionDismissListener(this));
                dialog = builder.create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }
}
