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
    private final Set<Dialog> printed = new HashSet<Dialog>();

    @Test
    public void start() throws Exception {
        SecurePhoneHost.install();
        SecureBrowserApplication app = (SecureBrowserApplication) RuntimeEnvironment.getApplication();
        SecurePhoneManager.initialize(app, new SecurePhoneCallback(app));
        shadowOf(Looper.getMainLooper()).idle();

        SecureBrowserActivity activity = Robolectric.buildActivity(SecureBrowserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[start] activity " + activity.getClass().getSimpleName() + " resumed");
        printDialogs();

        ExtendedWebView webView = (ExtendedWebView) activity.findViewById(R.id.webView);
        AddressBar bar = (AddressBar) activity.findViewById(R.id.addressBar);
        ShadowWebView web = shadowOf(webView);
        System.out.println("[start] url loaded: " + web.getLastLoadedUrl());
        printBar(bar);

        String url = System.getProperty("url");
        if (url == null || url.isEmpty()) return;
        bar.getAddressField().setText(url);
        bar.getAddressField().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        String loaded = web.getLastLoadedUrl();
        System.out.println("[start] typed " + url + " + Enter -> url loaded: " + loaded);

        WebViewClient client = web.getWebViewClient();
        client.onPageStarted(webView, loaded, null);
        web.getWebChromeClient().onProgressChanged(webView, 50);
        printBar(bar);
        WebResourceResponse response = client.shouldInterceptRequest(webView, loaded);
        shadowOf(Looper.getMainLooper()).idle();
        InputStream body = response == null ? null : response.getData();
        if (body != null) System.out.println("[start] page text:\n" + read(body));
        ShadowWebView.LoadDataWithBaseURL error = web.getLastLoadDataWithBaseURL();
        if (error != null) System.out.println("[start] error page (" + error.baseUrl + "):\n" + error.data);
        web.getWebChromeClient().onProgressChanged(webView, 100);
        client.onPageFinished(webView, loaded);
        printBar(bar);
        printDialogs();
    }

    private static void printBar(AddressBar bar) {
        System.out.println("[start] address bar: '" + bar.getAddressField().getText() + "' progress "
                + bar.getProgress());
    }

    private void printDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing() || !printed.add(d)) continue;
            StringBuilder text = new StringBuilder();
            collect(d.getWindow().getDecorView(), text);
            System.out.println("[start] dialog: " + text);
        }
    }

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
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
