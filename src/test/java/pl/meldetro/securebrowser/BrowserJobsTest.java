/*
 * Robolectric tests of SecureBrowserActivity and its settings screens. They run against an
 * installed SecurePhoneHost and, where a page is fetched, a local HttpServer. open builds a fresh
 * activity, installing the host and initializing SecurePhoneManager the first time a phone is
 * asked for; the fields activity, browser, webView and bar always point at the latest screen.
 * type, load and menu replay what the user and the WebView would do. serve starts a server on a
 * free port, and stop shuts it down after each test. The main looper is idled explicitly wherever
 * UI-thread work must run before an assertion.
 */
package pl.meldetro.securebrowser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.MenuItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import pl.meldetro.securebrowser.android.http.AuthRetryRequestExecutor;
import pl.meldetro.securebrowser.android.webkit.ExtendedWebView;
import pl.meldetro.securebrowser.android.widget.AddressBar;
import pl.meldetro.securebrowser.licensing.LicenseManager;
import pl.meldetro.securebrowser.ui.activity.SecureBrowserActivity;
import pl.meldetro.securebrowser.ui.settings.HomepageSettingsActivity;
import pl.meldetro.securebrowser.ui.settings.ProtocolSettingsActivity;
import pl.meldetro.securebrowser.ui.settings.SecureBrowserPreferenceActivity;
import pl.meldetro.securemail.resources.IdResources;
import pl.meldetro.securephone.remote.client.SecurePhoneManager;
import pl.meldetro.securephone.standin.SecurePhoneStandIn;
import pl.meldetro.testhost.SecurePhoneHost;

/** The browser screen, opened behind the refusing licence dialog. */
@RunWith(RobolectricTestRunner.class)
public class BrowserJobsTest {
    private static final String WELCOME = "file:///android_asset/welcome_screen.html";
    /**
     * One application instance per test. Its preferences, once changed, carry over into every
     * later open in the same test.
     */
    private final SecureBrowserApplication app = (SecureBrowserApplication) RuntimeEnvironment.getApplication();
    /**
     * Set by the first open(true) and then kept, so later opens reuse the same installation.
     */
    private SecurePhoneStandIn phone;
    private HttpServer server;
    private SecureBrowserActivity activity;
    private org.robolectric.android.controller.ActivityController<SecureBrowserActivity> browser;
    private ExtendedWebView webView;
    private AddressBar bar;

    /**
     * With withPhone false and no earlier install, the activity starts without SecurePhone. The
     * phone == null check keeps a second open(true) from installing again.
     */
    private SecureBrowserActivity open(boolean withPhone) {
        if (withPhone && phone == null) {
            phone = SecurePhoneHost.install();
            SecurePhoneManager.initialize(app, new SecurePhoneCallback(app));
            idle();
        }
        // setup drives the activity through create, start and resume, and the idle after it runs
        // the work the activity posted during those steps.
        browser = Robolectric.buildActivity(SecureBrowserActivity.class).setup();
        activity = browser.get();
        idle();
        webView = (ExtendedWebView) activity.findViewById(R.id.webView);
        bar = (AddressBar) activity.findViewById(R.id.addressBar);
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String type(String address) {
        bar.getAddressField().setText(address);
        bar.getAddressField().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Returns the URL the WebView was last asked to load, so callers see how the typed text
        // was completed.
        return shadowOf(webView).getLastLoadedUrl();
    }

    private String serve() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the base
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // /old redirects to /page with a 302 and no body (length -1). /style.css echoes its
            // query as CSS in ISO-8859-2. /page answers 200 and every other path answers 404, both
            // with the body "hello page".
            if (path.equals("/old")) {
                ex.getResponseHeaders().add("Location", "/page");
                ex.sendResponseHeaders(302, -1);
            } else if (path.equals("/style.css")) {
                byte[] body = ex.getRequestURI().getQuery().getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "text/css; charset=ISO-8859-2");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            } else {
                byte[] body = "hello page".getBytes("UTF-8");
                ex.sendResponseHeaders(path.equals("/page") ? 200 : 404, body.length);
                ex.getResponseBody().write(body);
            }
            // Closing the exchange ends the response, so the client's read of the body can finish.
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Last response from load, kept so a test can check its MIME type and encoding.
     */
    private WebResourceResponse response;

    /** Makes the calls the WebView makes for a main-page load, fetching on a background thread, and returns the body it got. */
    private String load(final String url) throws Exception {
        final WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        // shouldInterceptRequest runs on another thread, as the WebView calls it off the UI
        // thread. The 20 second limit keeps a hung fetch from stalling the test.
        FutureTask<WebResourceResponse> fetch = new FutureTask<WebResourceResponse>(() -> client.shouldInterceptRequest(webView, url));
        new Thread(fetch).start();
        response = fetch.get(20, TimeUnit.SECONDS);
        client.onPageFinished(webView, url);
        // A response without a data stream gives null; the 404 and unreachable cases below depend
        // on this.
        if (response.getData() == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = response.getData();
        for (int b; (b = in.read()) >= 0; ) out.write(b);
        return out.toString("UTF-8");
    }

    private void menu(final int id) {
        // The dynamic MenuItem answers getItemId with id and null for every other method. For a
        // method with a primitive return type, that null throws, so only the item id can be relied
        // on.
        activity.onOptionsItemSelected((MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(),
                new Class[]{MenuItem.class}, (p, m, a) -> m.getName().equals("getItemId") ? id : null));
    }

    @After
    public void stop() {
        // Frees the port even when a test fails.
        if (server != null) server.stop(0);
    }

    @Test
    public void startBindsSecurePhoneAndBuildsHttpChain() {
        // Checked before any activity exists, so the HTTP chain must already be built when the
        // application starts.
        assertTrue(app.getHttpClient() instanceof AuthRetryRequestExecutor);
        assertNotNull(app.getRedirectHandler());
        open(true);
        // After open(true), the manager holds a SecurePhone client and the application has a key
        // manager.
        assertNotNull(SecurePhoneManager.getInstance().getClient());
        assertNotNull(app.getKeyManager());
    }

    @Test
    public void installDialogOpensStoreWhenSecurePhoneMissing() {
        open(false);
        // Without an install, the latest dialog is the one offering SecurePhone, and its positive
        // button starts a market intent.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(IdResources.button_positive).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=pl.meldetro.securephone", store.getDataString());
    }

    @Test
    public void refusedLicenceShowsBuyDialog() {
        // With the host installed, the licence is refused, so the latest dialog is the buy dialog.
        open(true);
        AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(buy.isShowing());
        buy.findViewById(IdResources.button_positive).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // A second screen is opened to check the negative button, which finishes the activity.
        open(true);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(IdResources.button_negative).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedFirstCheckShowsCheckingDialogThenRetryRefuses() throws Exception {
        java.lang.reflect.Field client = SecurePhoneManager.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(SecurePhoneManager.getInstance(), null); // as in a new process: no client left from an earlier test
        phone = SecurePhoneHost.install(); // installed but not yet bound, so the first licence call fails
        java.util.List<Runnable> background = new java.util.ArrayList<Runnable>();
        // AsyncTask work is queued in background instead of running, so the retry can be run by
        // hand after the host connects.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        open(false);
        Dialog checking = null;
        // The last ProgressDialog shown is taken as the checking dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog) checking = d;
        assertTrue(checking.isShowing());
        SecurePhoneManager.initialize(app, new SecurePhoneCallback(app)); // now the stand-in connects
        idle();
        // Runs the queued retries on the test thread, then idles so their results reach the UI
        // before the dialogs are checked.
        for (Runnable retry : background) retry.run();
        idle();
        assertFalse(checking.isShowing());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(IdResources.button_negative).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPlayCheckGivesNoUserIdUntilOneArrives() {
        open(true);
        LicenseManager licence = LicenseManager.getInstance(activity);
        // Before any user id is given, the manager reports its default id and the host has no
        // client name.
        assertEquals(LicenseManager.defaultUserId, licence.getUserId());
        assertNull(phone.getClientName());
        // isDeviceAllowed passes the user id to SecurePhone as the client name.
        licence.isDeviceAllowed("user-7");
        assertEquals("user-7", phone.getClientName());
        licence.isDeviceAllowed(LicenseManager.defaultUserId); // the manager is a process-wide singleton
    }

    @Test
    public void freshStartLoadsHomePage() {
        open(true);
        // With no homepage preference, a fresh screen loads the welcome asset.
        assertEquals(WELCOME, shadowOf(webView).getLastLoadedUrl());
        // commit writes synchronously, so the next open reads the new homepage.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("securebrowser_homepage", "http://127.0.0.1:1/home").commit();
        open(true);
        assertEquals("http://127.0.0.1:1/home", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void typedAddressGetsProtocolAndJoinsUrlList() {
        open(true);
        assertEquals("https://example.test/a", type("example.test/a"));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pl.meldetro.securebrowser.CUSTOM_PROTOCOL", "http://").commit();
        assertEquals("http://example.test/b", type("example.test/b"));
        assertEquals("ftp://x/", type("ftp://x/"));
        // A new screen reads the stored URL list, so all three typed addresses appear; they are
        // compared as a set because the order is not checked.
        open(true);
        android.widget.ListAdapter urls = bar.getAddressField().getAdapter();
        java.util.Set<Object> listed = new java.util.HashSet<Object>();
        for (int i = 0; i < urls.getCount(); i++) listed.add(urls.getItem(i));
        assertEquals(new java.util.HashSet<Object>(java.util.Arrays.asList(
                "https://example.test/a", "http://example.test/b", "ftp://x/")), listed);
    }

    @Test
    public void pageFetchErrorPageAndRedirect() throws Exception {
        String base = serve();
        open(true); // a screen closed and opened again, as the settings reload does
        AddressBar closedBar = bar;
        String closedText = closedBar.getAddressField().getText().toString();
        // Destroys the first screen. The later check on closedBar shows that loads in the new
        // screen leave the old bar's text untouched.
        browser.pause().stop().destroy();
        open(true);
        // type returns the URL the WebView was asked to load, and load replays that load and
        // returns the page body.
        assertEquals("hello page", load(type(base + "/page")));
        assertEquals("v=1", load(base + "/style.css?v=1")); // a resource: its query is sent, its type given
        // The MIME type and charset are split out of the server's Content-Type header.
        assertEquals("text/css", response.getMimeType());
        assertEquals("ISO-8859-2", response.getEncoding());
        // The 404 gives a response without data, so load returns null.
        assertNull(load(type(base + "/missing")));
        assertNull(shadowOf(webView).getLastLoadDataWithBaseURL()); // the WebView is used on its UI thread only
        // Running the posted work shows the error page. Its text contains the status, and its
        // history URL is the failed address.
        idle();
        ShadowWebView.LoadDataWithBaseURL error = shadowOf(webView).getLastLoadDataWithBaseURL();
        assertTrue(error.data, error.data.contains("404"));
        assertEquals(base + "/missing", error.historyUrl);
        // The redirect from /old is followed to /page. After idle, the address bar shows the final
        // URL rather than the typed one.
        assertEquals("hello page", load(type(base + "/old")));
        idle();
        assertEquals(base + "/page", bar.getAddressField().getText().toString());
        assertEquals(closedText, closedBar.getAddressField().getText().toString());
        java.util.List<Socket> queued = new java.util.ArrayList<Socket>();
        // A backlog of 1 on a socket that never accepts: once the queue is full, further connects
        // time out, so a load from this address cannot complete.
        try (ServerSocket full = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            while (true) { // fills the listen queue until connecting times out
                Socket s = new Socket();
                queued.add(s);
                try {
                    s.connect(full.getLocalSocketAddress(), 500);
                } catch (SocketTimeoutException e) {
                    break;
                }
            }
            String url = "http://127.0.0.1:" + full.getLocalPort() + "/";
            // The unreachable load gives no body. After idle, the error page carries the
            // sb_hterr_1001_title text and the failed URL.
            assertNull(load(type(url)));
            idle();
            error = shadowOf(webView).getLastLoadDataWithBaseURL();
            assertTrue(error.data, error.data.contains(activity.getString(R.string.sb_hterr_1001_title)));
            assertEquals(url, error.historyUrl);
        } finally {
            // Closes every queued socket, including the one whose connect timed out.
            for (Socket s : queued) s.close();
        }
    }

    @Test
    public void addressBarFollowsLoadAndButtons() {
        open(true);
        View logo = bar.findViewById(R.id.addressBarLogoImageView);
        // Starts from NORMAL so that the logo is visible before the load hides it.
        bar.setState(AddressBar.State.NORMAL);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://127.0.0.1:1/p", null);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals("http://127.0.0.1:1/p", bar.getAddressField().getText().toString());
        // onProgressChanged is passed through to the bar, which shows the same value.
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.addressBarProgressBar).getVisibility());
        assertEquals(View.GONE, logo.getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1:1/p");
        bar.setState(AddressBar.State.NORMAL); // hiding the focused logo moved focus to the field
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.addressBarProgressBar).getVisibility());
        bar.setState(AddressBar.State.ENTERING_ADDRESS);
        // The refresh button reloads the WebView once, even while the bar is in ENTERING_ADDRESS.
        bar.findViewById(R.id.addressBarRefreshButton).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        bar.setState(AddressBar.State.NORMAL);
        // In NORMAL the logo opens a popup, which is found through the application's shadow.
        logo.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
    }

    /** Robolectric's WebView lays out no page; this one reports a page 3000 px tall, as a loaded page would. */
    @Implements(android.webkit.WebView.class)
    public static class TallPageWebView extends ShadowWebView {
        @Implementation
        protected int computeVerticalScrollRange() {
            return 3000;
        }
    }

    @Test
    @Config(shadows = TallPageWebView.class)
    public void addressBarHidesOnScrollDownAndReturnsOnScrollUp() {
        open(true);
        // The bar's height is read after layout; the partial return below is measured against it.
        int height = bar.getHeight();
        webView.scrollTo(0, 500); // the WebView moves its scroll offset and calls onScrollChanged
        // The bar moves up by the full scroll distance, 500 px.
        assertEquals(-500f, bar.getTranslationY(), 0);
        webView.scrollTo(0, 490); // scrolling back starts the return
        webView.scrollTo(0, 500 - height / 2); // half the bar's height back from the lowest point
        // The tolerance of 1 absorbs the integer halving of height.
        assertEquals(-height / 2, bar.getTranslationY(), 1);
        webView.scrollTo(0, 0);
        // Back at the top, the bar is fully shown.
        assertEquals(0f, bar.getTranslationY(), 0);
    }

    @Test
    public void menuAndBackKey() {
        open(true);
        // The activity fills a bare MenuBuilder so its items can be found by id.
        MenuBuilder items = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(items);
        assertNotNull(items.findItem(R.id.go_foward));
        menu(R.id.go_demo);
        // go_demo loads the demo address, and go_home loads the welcome asset.
        assertEquals("http://demo.example/demo/", shadowOf(webView).getLastLoadedUrl());
        menu(R.id.go_home);
        assertEquals(WELCOME, shadowOf(webView).getLastLoadedUrl());
        menu(R.id.refresh_page);
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        menu(R.id.open_settings);
        assertEquals(SecureBrowserPreferenceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Two history entries give the WebView a page to go back to, so Back is consumed and
        // goBack is called once.
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:1/a");
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:1/b");
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    private static void click(SecureBrowserPreferenceActivity a, String key) {
        a.findPreference(key).performClick(a.getPreferenceScreen());
    }

    @Test
    public void settingsChosenFromMenuTakeEffectInBrowser() {
        open(true);
        type("example.test/a");
        open(true); // the address bar lists the URLs stored when the screen was created
        assertEquals(1, bar.getAddressField().getAdapter().getCount());
        menu(R.id.open_settings);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Settings are opened for a result with request code 201. The browser is paused while the
        // settings screen is built, as it would be behind it.
        assertEquals(201, started.requestCode);
        browser.pause();
        SecureBrowserPreferenceActivity settings = Robolectric.buildActivity(
                SecureBrowserPreferenceActivity.class, started.intent).setup().get();
        // Protocol, homepage, JavaScript and history settings are changed in turn. The browser
        // shows none of these changes until the settings result comes back.
        click(settings, "sb_protocol_settings");
        ProtocolSettingsActivity protocol = Robolectric.buildActivity(ProtocolSettingsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        protocol.findViewById(R.id.sb_protocol_http_option).performClick();
        protocol.findViewById(R.id.sb_protocol_settings_button_ok).performClick();
        click(settings, "manuallysetup_homepage");
        ShadowActivity.IntentForResult homeStarted = shadowOf(settings).getNextStartedActivityForResult();
        // The homepage screen is started for result 5001 and receives the current page URL as an
        // extra.
        assertEquals(5001, homeStarted.requestCode);
        assertEquals(webView.getUrl(),
                homeStarted.intent.getStringExtra("SecureBrowserPreferenceActivity.EXTRA_CURRENT_PAGE"));
        HomepageSettingsActivity home = Robolectric.buildActivity(HomepageSettingsActivity.class,
                homeStarted.intent).setup().get();
        home.findViewById(R.id.sb_homepage_custom_option3).performClick();
        ((EditText) home.findViewById(R.id.sb_homepage_custom_setting)).setText("home.test/start");
        home.findViewById(R.id.sb_homepage_settings_button_ok).performClick();
        // The homepage screen's result is handed to the settings screen explicitly through
        // receiveResult.
        shadowOf(settings).receiveResult(homeStarted.intent, shadowOf(home).getResultCode(),
                shadowOf(home).getResultIntent());
        click(settings, "sb_js_enabled");
        assertEquals(settings.getString(R.string.sb_settings_option_enable_javascript_summary_disabled),
                settings.findPreference("sb_js_enabled").getSummary());
        click(settings, "sb_clear_history");
        assertFalse(shadowOf(settings).getResultIntent().hasExtra("clear_history")); // not before it's confirmed
        ShadowAlertDialog.getLatestAlertDialog().findViewById(IdResources.button_positive).performClick();
        // Confirming the dialog disables the clear-history preference.
        assertFalse(settings.findPreference("sb_clear_history").isEnabled());
        // JavaScript is still on here; the browser applies the settings only after it receives the
        // result and resumes.
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        shadowOf(activity).receiveResult(started.intent, shadowOf(settings).getResultCode(),
                shadowOf(settings).getResultIntent());
        browser.resume();
        assertFalse(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webView).wasClearHistoryCalled());
        // Clearing history also empties the address bar's URL list.
        assertEquals(0, bar.getAddressField().getAdapter().getCount());
        browser.pause(); // the browser saves its URL list when it pauses
        // The emptied list is saved too, leaving no entries in the sb_lru_list preferences.
        assertTrue(app.getSharedPreferences("sb_lru_list", 0).getAll().isEmpty());
        browser.resume();
        menu(R.id.go_home);
        assertEquals("http://home.test/start", shadowOf(webView).getLastLoadedUrl());
        assertEquals("http://example.test/b", type("example.test/b"));
    }

    /**
     * Collects the shown dialogs whose title view holds the demo_dialog_title text; dialogs
     * without a title view are skipped.
     */
    private java.util.List<AlertDialog> whatsNewDialogs() {
        java.util.List<AlertDialog> found = new java.util.ArrayList<AlertDialog>();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (d.findViewById(IdResources.title_text) != null && activity.getString(R.string.demo_dialog_title)
                    .equals(String.valueOf(((TextView) d.findViewById(IdResources.title_text)).getText())))
                found.add((AlertDialog) d);
        return found;
    }

    @Test
    public void whatsNewDialogShownUntilDismissed() {
        open(false);
        assertEquals(1, whatsNewDialogs().size());
        // The neutral button stores version code 1 under key_version_code_sb.
        whatsNewDialogs().get(0).findViewById(IdResources.button_neutral).performClick();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("key_version_code_sb", 0));
        open(false);
        assertEquals(1, whatsNewDialogs().size());
    }
}
