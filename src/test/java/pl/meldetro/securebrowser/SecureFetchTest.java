/*
 * Checks the app's HTTPS fetch path against a server whose self-signed certificate names
 * localhost. Setup connects SecurePhone, creates the browser activity and starts an HttpsServer on
 * a free loopback port that answers every path with "secure page". Each test starts the fetch on a
 * DialogDriver thread and answers the server-certificate dialog, plus the hostname dialog when the
 * host is 127.0.0.1. It then checks the returned status and body, the connection-status popup or
 * the error page. The server is stopped after every test.
 */
package pl.meldetro.securebrowser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.meldetro.securebrowser.android.http.HttpResult;
import pl.meldetro.securebrowser.android.http.RequestException;
import pl.meldetro.securebrowser.android.http.SecureHttpClient;
import pl.meldetro.securebrowser.ui.activity.HostnameVerifyingDialogActivity;
import pl.meldetro.securebrowser.ui.activity.SecureBrowserActivity;
import pl.meldetro.securebrowser.ui.activity.ServerCertificateDialogActivity;

/** Trust, hostname and connection-status checks through the app's own fetch path: getHttpClient().execute against an HTTPS server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class SecureFetchTest {
    private SecureBrowserApplication app;
    private SecureBrowserActivity activity;
    private HttpsServer server;

    @Before
    public void start() throws Exception {
        app = DialogDriver.connectSecurePhone(); // runs initKeyManagement
        // The browser supplies the address-bar logo, the popup and the web view that the tests
        // inspect.
        activity = Robolectric.buildActivity(SecureBrowserActivity.class).setup().get(); // behind the licence dialog
        shadowOf(Looper.getMainLooper()).idle();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(DialogDriver.serverKeys(), "changeit".toCharArray()); // self-signed, CN=localhost
        SSLContext tls = SSLContext.getInstance("TLS");
        // No trust managers are given, and the configurator never asks the client for a
        // certificate.
        tls.init(kmf.getKeyManagers(), null, null);
        // Port 0 picks a free port, and a backlog of 0 leaves the system default.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // Every path under "/" gets status 200 with the same 11-byte body, and the content length
        // equals the body length.
        server.createContext("/", ex -> {
            byte[] body = "secure page".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // A delay of 0 closes the listener at once, before the next test starts a new server.
        server.stop(0);
    }

    private DialogDriver fetch(final String host) {
        final int port = server.getAddress().getPort();
        return new DialogDriver(() -> {
            // Runs on the driver's thread because execute blocks on the certificate dialogs.
            HttpResult r = app.getHttpClient().execute(host, "/", new Hashtable<String, String>(), true, port);
            // Joins status and body into one string, for example "200 secure page", so tests
            // compare a single value.
            return r.getStatusCode() + " " + new String(r.getBody(), "UTF-8");
        });
    }

    private static void click(DialogDriver driver, Class<? extends android.app.Activity> type, int button) throws Exception {
        driver.dialog(type).findViewById(button).performClick();
    }

    @Test
    public void httpsAddressWithoutPortGoesTo443() {
        // Built directly, outside the app's own client, only to read the default port registered
        // for the https scheme.
        assertEquals(443, new SecureHttpClient(app, null).getConnectionManager().getSchemeRegistry()
                .getScheme("https").getDefaultPort());
    }

    @Test
    public void acceptOnceGivesPageAndLogoPopupNamesServer() throws Exception {
        DialogDriver driver = fetch("localhost");
        // Accepting the certificate once lets the request finish.
        click(driver, ServerCertificateDialogActivity.class, R.id.tm_cert_ok_button);
        assertEquals("200 secure page", driver.result());
        // Lets the browser apply the connection status queued on the main looper before the logo
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.addressBarLogoImageView).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("localhost", ((TextView) popup.findViewById(R.id.sb_connection_status_hostname)).getText().toString());
        // The certificate is self-signed, so the verifier shown is the same name as the host.
        assertEquals("Server verified by localhost", ((TextView) popup.findViewById(R.id.sb_connection_status_verification_status)).getText().toString());
    }

    @Test
    public void popupDetailsItemOpensSecurePhoneCertificateViewer() throws Exception {
        DialogDriver driver = fetch("localhost");
        click(driver, ServerCertificateDialogActivity.class, R.id.tm_cert_ok_button);
        driver.result();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.addressBarLogoImageView).performClick();
        android.view.ViewGroup popup = (android.view.ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        // The last child of the popup is taken as the details item.
        popup.getChildAt(popup.getChildCount() - 1).performClick(); // the details item below the header
        android.content.Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals("pl.meldetro.securephone.android.activity.CertificateDetailsActivity.ACTION_VIEW", viewer.getAction());
        // The viewer must receive exactly the DER encoding of the server certificate.
        assertArrayEquals(DialogDriver.serverChain()[0].getEncoded(),
                viewer.getByteArrayExtra("pl.meldetro.securebrowser.EXTRA_CERT_ENCODED"));
    }

    @Test
    public void rejectFailsWithErrorPage602() throws Exception {
        DialogDriver driver = fetch("localhost");
        // Rejecting the certificate should end the request with a RequestException and error page
        // 602.
        click(driver, ServerCertificateDialogActivity.class, R.id.tm_cert_cancel_button);
        try {
            driver.result();
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof RequestException);
        }
        // Runs the queued work that loads the error page into the web view.
        shadowOf(Looper.getMainLooper()).idle();
        String page = shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("602"));
    }

    @Test
    public void hostnameMismatchAsksThenGivesPage() throws Exception {
        // The certificate names localhost, so an IP host triggers the hostname dialog after the
        // trust dialog. The clicks follow that order because dialog() drops intents of other
        // types.
        DialogDriver driver = fetch("127.0.0.1"); // the certificate names localhost
        click(driver, ServerCertificateDialogActivity.class, R.id.tm_cert_ok_button);
        click(driver, HostnameVerifyingDialogActivity.class, R.id.sb_dialog_activity_hostname_verifying_ok_action);
        assertEquals("200 secure page", driver.result());
    }
}
