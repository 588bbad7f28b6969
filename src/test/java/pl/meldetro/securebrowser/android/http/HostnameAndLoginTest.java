/*
 * Tests two security prompts that block the calling code until the user answers: a hostname check
 * from SecureHostnameVerifier and a Basic-auth challenge met through PromptingCredentialsProvider.
 * Each blocking call is handed to a DialogDriver. The test then fetches the dialog activity that
 * call opened, clicks a button or sends Back, and collects the outcome with result(), which
 * rethrows a failure wrapped in an ExecutionException. connectSecurePhone runs before every test.
 * The HTTP tests start their own local server on a free port.
 */
package pl.meldetro.securebrowser.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.KeyEvent;
import android.widget.EditText;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.meldetro.securebrowser.DialogDriver;
import pl.meldetro.securebrowser.R;
import pl.meldetro.securebrowser.ui.activity.AuthenticationDialogActivity;
import pl.meldetro.securebrowser.ui.activity.HostnameVerifyingDialogActivity;

/** Hostname mismatch dialog; Basic-auth login dialog then the page. */
@RunWith(RobolectricTestRunner.class)
public class HostnameAndLoginTest {

    @Before
    public void connectSecurePhone() {
        // Runs before every test, so each test starts from the state
        // DialogDriver.connectSecurePhone sets up.
        DialogDriver.connectSecurePhone();
    }

    /**
     * Opens a TLS client socket to a fresh DialogDriver.TlsServer on loopback. The context trusts
     * any certificate through TRUST_ALL, so the certificate itself never fails the check. Whether
     * the host is accepted is then decided only by SecureHostnameVerifier.
     */
    private SSLSocket connect() throws Exception {
        DialogDriver.TlsServer server = new DialogDriver.TlsServer(false);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[] { DialogDriver.TRUST_ALL }, null);
        return (SSLSocket) context.getSocketFactory().createSocket("127.0.0.1", server.socket.getLocalPort());
    }

    private DialogDriver verify(final SecureHostnameVerifier verifier, final SSLSocket socket) {
        // The lambda returns null only because the driver needs a value. What matters is whether
        // verify returns normally or throws.
        return new DialogDriver(() -> { verifier.verify("127.0.0.1", socket); return null; });
    }

    @Test
    public void acceptedHostnameIsRemembered() throws Exception {
        SecureHostnameVerifier verifier = new SecureHostnameVerifier();
        SSLSocket socket = connect();
        DialogDriver driver = verify(verifier, socket);
        // The OK click lets the first verify return, so result() completes without throwing.
        driver.dialog(HostnameVerifyingDialogActivity.class)
                .findViewById(R.id.sb_dialog_activity_hostname_verifying_ok_action).performClick();
        driver.result();
        // The second check reuses the same verifier and socket, so it can only finish if the first
        // answer was kept.
        verify(verifier, socket).result(); // no second dialog, else it times out
    }

    @Test
    public void hostnameRejectedByCancelOrBackFails() throws Exception {
        // Both ways of rejecting are tried, the Back key and then the cancel button. Each uses a
        // fresh verifier and connection, so the first pass cannot influence the second.
        for (boolean back : new boolean[] { false, true }) {
            DialogDriver driver = verify(new SecureHostnameVerifier(), connect());
            HostnameVerifyingDialogActivity dialog = driver.dialog(HostnameVerifyingDialogActivity.class);
            if (back)
                dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            else
                dialog.findViewById(R.id.sb_dialog_activity_hostname_verifying_cancel_action).performClick();
            try {
                driver.result();
                fail();
            } catch (ExecutionException e) {
                // The verifier's failure reaches the test only as the cause of the
                // ExecutionException, so the cause is what is checked.
                assertTrue(e.getCause() instanceof SSLException);
            }
        }
    }

    /**
     * Builds a GET whose server requires Basic auth and accepts only user/secret. Any other
     * request gets a 401 and the handler never runs. The returned driver yields "status body", for
     * example "200 the page".
     */
    private DialogDriver fetchWithLogin() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] page = "the page".getBytes();
            // The exact body length must be sent in the headers before the body is written.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        }).setAuthenticator(new BasicAuthenticator("realm") {
            public boolean checkCredentials(String user, String password) {
                return "user".equals(user) && "secret".equals(password);
            }
        });
        server.start();
        final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        final DefaultHttpClient client = new DefaultHttpClient();
        // The client's own provider is wrapped, so a 401 challenge makes the wrapper open
        // AuthenticationDialogActivity instead of failing at once.
        client.setCredentialsProvider(new PromptingCredentialsProvider(client.getCredentialsProvider()));
        return new DialogDriver(() -> {
            // execute blocks here while the login dialog is open. It only returns once the dialog
            // is answered.
            HttpResponse response = client.execute(new HttpGet(url));
            return response.getStatusLine().getStatusCode() + " " + EntityUtils.toString(response.getEntity());
        });
    }

    @Test
    public void loginThenPage() throws Exception {
        DialogDriver driver = fetchWithLogin();
        AuthenticationDialogActivity dialog = driver.dialog(AuthenticationDialogActivity.class);
        ((EditText) dialog.findViewById(R.id.dialog_authentication_username)).setText("user");
        ((EditText) dialog.findViewById(R.id.dialog_authentication_password)).setText("secret");
        // After OK the client retries with user/secret, so the server's handler runs and the
        // result is "200 the page".
        dialog.findViewById(R.id.dialog_authentication_ok_button).performClick();
        assertEquals("200 the page", driver.result());
    }

    @Test
    public void cancelledLoginLeaves401() throws Exception {
        DialogDriver driver = fetchWithLogin();
        driver.dialog(AuthenticationDialogActivity.class)
                .findViewById(R.id.dialog_authentication_cancel_button).performClick();
        // After cancel no credentials are supplied, so the client returns the 401 response itself.
        // Only the status prefix is checked, because the 401 body is not set by this test.
        assertTrue(((String) driver.result()).startsWith("401"));
    }
}
