/*
 * Drives one start of the browser under Robolectric and prints what a user would see instead of
 * asserting. start installs SecurePhoneHost, initializes SecurePhoneManager, builds
 * SecureBrowserActivity and replays the load of its first URL. With the url system property set,
 * it then types that address and replays a second load. webViewLoads calls the WebViewClient and
 * WebChromeClient hooks in load order, printing the address bar, the page body, any new error page
 * and any new dialogs along the way. The printed set shares state across both loads, so each
 * dialog is printed only once.
 */
package pl.meldetro.securebrowser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import pl.meldetro.securebrowser.android.webkit.ExtendedWebView;
import pl.meldetro.securebrowser.android.widget.AddressBar;
import pl.meldetro.securebrowser.ui.activity.SecureBrowserActivity;
import pl.meldetro.securephone.remote.client.SecurePhoneManager;
import pl.meldetro.testhost.SecurePhoneHost;

/**
 * The start run: does the host's part only. Registers the SecurePhone stand-in, lets the app (its
 * Application came from the manifest) bind it, opens SecureBrowserActivity and, given -Durl, types
 * the address and presses Enter, then makes the calls the WebView would make.
 * mvn test -Dtest=AppStart -Durl=http://127.0.0.1:PORT/
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Dialogs already printed. Set.add returns false for these, so later printDialogs calls skip
     * them.
     */
    private final Set<Dialog> printed = new HashSet<Dialog>();
    private ExtendedWebView webView;
    private AddressBar bar;

    @Test
    public void start() throws Exception {
        SecurePhoneHost.install();
        SecureBrowserApplication app = (SecureBrowserApplication) RuntimeEnvironment.getApplication();
        SecurePhoneManager.initialize(app, new SecurePhoneCallback(app));
        // Runs the tasks initialize posted to the main looper before the activity is built.
        shadowOf(Looper.getMainLooper()).idle();

        SecureBrowserActivity activity = Robolectric.buildActivity(SecureBrowserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[start] activity " + activity.getClass().getSimpleName() + " resumed");
        printDialogs();

        webView = (ExtendedWebView) activity.findViewById(R.id.webView);
        bar = (AddressBar) activity.findViewById(R.id.addressBar);
        printBar();
        // Replays the load of whatever URL the activity asked for on start, such as its home page.
        webViewLoads(shadowOf(webView).getLastLoadedUrl());

        String url = System.getProperty("url");
        // Without -Durl, the run stops after the start page.
        if (url == null || url.isEmpty()) return;
        bar.getAddressField().setText(url);
        // Only a key-down Enter is dispatched. The URL the WebView was asked to load in response
        // is read back from the shadow on the next step.
        bar.getAddressField().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        System.out.println("[start] typed " + url + " + Enter");
        webViewLoads(shadowOf(webView).getLastLoadedUrl());
    }

    /** The calls the WebView makes while it loads a page, made on the activity's WebView and clients. */
    private void webViewLoads(String loaded) throws Exception {
        System.out.println("[start] url loaded: " + loaded);
        ShadowWebView web = shadowOf(webView);
        // Remembered so that an error page shown during this load can be told apart, by reference,
        // from one left over from an earlier load.
        ShadowWebView.LoadDataWithBaseURL before = web.getLastLoadDataWithBaseURL();
        WebViewClient client = web.getWebViewClient();
        client.onPageStarted(webView, loaded, null);
        web.getWebChromeClient().onProgressChanged(webView, 10);
        printBar();
        // Called on the test thread with the loaded URL; a null response means the app did not
        // supply the page itself.
        WebResourceResponse response = client.shouldInterceptRequest(webView, loaded);
        // Lets UI-thread work posted during the fetch, such as an error page, run before the error
        // page is checked.
        shadowOf(Looper.getMainLooper()).idle();
        InputStream body = response == null ? null : response.getData();
        if (body != null) System.out.println("[start] page text:\n" + read(body));
        ShadowWebView.LoadDataWithBaseURL error = web.getLastLoadDataWithBaseURL();
        if (error != null && error != before)
            System.out.println("[start] error page (" + error.historyUrl + "):\n" + error.data);
        // Printed only when neither a body nor a new error page appeared.
        if (body == null && (error == null || error == before))
            System.out.println("[start] no page from the app's fetch; the WebView loads " + loaded + " itself");
        // Progress 100 and onPageFinished end the load, so the next printBar shows the bar's final
        // state.
        web.getWebChromeClient().onProgressChanged(webView, 100);
        client.onPageFinished(webView, loaded);
        printBar();
        printDialogs();
    }

    private void printBar() {
        // The progress percentage is printed only while the progress bar is visible; otherwise the
        // line says hidden.
        boolean shown = bar.findViewById(R.id.addressBarProgressBar).getVisibility() == View.VISIBLE;
        System.out.println("[start] address bar: '" + bar.getAddressField().getText() + "' progress "
                + (shown ? bar.getProgress() + "%" : "hidden"));
    }

    private void printDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Skips dialogs that are closed or already printed. isShowing is checked first, so a
            // hidden dialog is not added to printed and can still be printed if it shows later.
            if (!d.isShowing() || !printed.add(d)) continue;
            StringBuilder text = new StringBuilder();
            collect(d.getWindow().getDecorView(), text);
            System.out.println("[start] dialog: " + text);
        }
    }

    /**
     * Depth-first walk that joins the non-empty text of every visible TextView with " | ". A view
     * that is not visible has its whole subtree skipped.
     */
    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.append(" | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The loop ends when read returns -1 at end of stream; the bytes collected so far are
        // decoded as UTF-8.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
