/*
 * Tests the app's client-certificate handling end to end under Robolectric. Setup connects the app
 * to SecurePhone and reads the key manager's first RSA alias. The TLS tests run the request on a
 * DialogDriver thread against a local TlsServer, and the test thread answers each certificate
 * dialog the request opens, in the order it opens them. The two refusal tests share one helper: it
 * forces a service reconnect, fetches through the app's HTTP client, and checks for a
 * RequestException, a single dialog and an error page in the web view. The broadcast tests check
 * that a cached private key is dropped.
 */
package pl.meldetro.securebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.meldetro.securebrowser.android.http.RequestException;
import pl.meldetro.securebrowser.crypto.AbstractKeyManager;
import pl.meldetro.securebrowser.crypto.ReflectiveFieldSetter;
import pl.meldetro.securebrowser.ui.activity.MissingUserCertificatesDialogActivity;
import pl.meldetro.securebrowser.ui.activity.SecureBrowserActivity;
import pl.meldetro.securebrowser.ui.activity.ServerCertificateDialogActivity;
import pl.meldetro.securebrowser.ui.activity.UserCertificateDialogActivity;

/** Client-certificate login signed by the SecurePhone stand-in; key refresh on the store and SD-card broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ClientCertificateTest {
    /** Holds the factory ReflectiveFieldSetter builds, as Apache's SSLSocketFactory.socketfactory does. */
    static class Holder {
        /**
         * Null until ReflectiveFieldSetter.setField fills it, so the request lambda must not run
         * before that call.
         */
        SSLSocketFactory factory;
    }

    private SecureBrowserApplication app;
    private AbstractKeyManager keys;
    /**
     * First RSA client alias right after connecting; the broadcast tests expect its private key to
     * go from present to null.
     */
    private String alias;

    @Before
    public void connectSecurePhone() {
        // Every test starts connected, and keys and alias are read only after this call.
        app = DialogDriver.connectSecurePhone();
        keys = app.getKeyManager();
        // Taking index 0 means setup throws ArrayIndexOutOfBoundsException if no RSA client alias
        // is offered.
        alias = keys.getClientAliases("RSA", null)[0];
    }

    @Test
    public void pickedCertificateReachesTheServerSigned() throws Exception {
        // true makes the server require a client certificate, so the handshake completes only if
        // the app presents one, which the server then records.
        final DialogDriver.TlsServer server = new DialogDriver.TlsServer(true);
        final Holder holder = new Holder();
        // Must run before the driver starts, because the request thread reads holder.factory at
        // once.
        ReflectiveFieldSetter.setField(holder, Holder.class.getName(), "factory", app);
        DialogDriver driver = new DialogDriver(() -> {
            // Reading the first byte forces the handshake; TlsServer writes byte 1 after a
            // completed handshake, so the call returns 1 on success.
            SSLSocket socket = (SSLSocket) holder.factory.createSocket("127.0.0.1", server.socket.getLocalPort());
            return socket.getInputStream().read();
        });
        // The server certificate is accepted first; only after that does the request reach the
        // client-certificate selector.
        driver.dialog(ServerCertificateDialogActivity.class).findViewById(R.id.tm_cert_ok_button).performClick();
        // The dialog lists the slots sorted by alias; the user picks the second one.
        String[] aliases = keys.getClientAliases("RSA", null);
        // Sorting gives the same order the dialog shows, so aliases[1] is the row clicked at
        // position 1.
        Arrays.sort(aliases);
        UserCertificateDialogActivity dialog = driver.dialog(UserCertificateDialogActivity.class);
        dialog.getListView().performItemClick(null, 1, 1);
        // A fresh row view for position 1 shows whether the selection is drawn on the picked row.
        android.view.View picked = dialog.getListView().getAdapter().getView(1, null, dialog.getListView());
        assertEquals(0xFF33B5E5, ((ColorDrawable) picked.getBackground()).getColor()); // the theme's highlight
        dialog.findViewById(R.id.cert_selector_accept_button).performClick();
        assertEquals(1, driver.result());
        // The leaf certificate of the picked alias must equal the one the server received, which
        // shows that slot authenticated the connection.
        assertEquals(keys.getCertificateChain(aliases[1])[0], server.clientCertificate);
    }

    /** Through the browser's fetch path, after SecurePhone restarted, the request fails once: no retry brings the selector back; error page 601. */
    private void assertRefusedOnceWithErrorPage601(DialogDriver.TlsServer server, Class<? extends Activity> selector)
            throws Exception {
        // Created so a web view exists to receive the error page.
        SecureBrowserActivity browser = Robolectric.buildActivity(SecureBrowserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Iterates over a copy, so a callback that binds again does not alter the list being
        // walked.
        for (ServiceConnection connection : new java.util.ArrayList<ServiceConnection>(shadowOf(app).getBoundServiceConnections()))
            connection.onServiceDisconnected(null); // the client binds again and reconnects
        shadowOf(Looper.getMainLooper()).idle();
        // localhost matches the name in the server certificate, so no hostname dialog comes
        // between the server and client dialogs.
        DialogDriver driver = new DialogDriver(() -> app.getHttpClient().execute("localhost", "/",
                new Hashtable<String, String>(), true, server.socket.getLocalPort()));
        driver.dialog(ServerCertificateDialogActivity.class).findViewById(R.id.tm_cert_ok_button).performClick();
        // Only the selector waits for a button press; the missing-certificates dialog is started
        // and never clicked.
        if (selector == UserCertificateDialogActivity.class) // waits for the user
            driver.dialog(selector).findViewById(R.id.cert_selector_cancel_button).performClick();
        try {
            // Any normal return fails the test; the refusal must surface as a RequestException
            // wrapped by the FutureTask.
            driver.result();
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof RequestException);
        }
        // driver.dialog never consumed the informing dialog's intent, so it must be the next
        // started activity here.
        if (selector == MissingUserCertificatesDialogActivity.class) // only informs
            assertEquals(selector.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A further started activity would mean a second attempt raised another dialog.
        assertNull(shadowOf(app).getNextStartedActivity()); // shown once
        // Runs the main-looper work that loads the error page before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        String page = shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("601"));
    }

    @Test
    public void cancelInSelectorEndsRequestOnce() throws Exception {
        // TlsServer(true) names no issuers, so the selector is offered and the test cancels it.
        assertRefusedOnceWithErrorPage601(new DialogDriver.TlsServer(true), UserCertificateDialogActivity.class);
    }

    @Test
    public void noSlotFromServersCaEndsRequestOnce() throws Exception {
        // The only accepted issuer is the server's own certificate, so the app shows the
        // missing-certificates notice instead of the selector.
        assertRefusedOnceWithErrorPage601(new DialogDriver.TlsServer(true, DialogDriver.serverChain()), // a CA no slot is from
                MissingUserCertificatesDialogActivity.class);
    }

    @Test
    public void storeChangedBroadcastRefreshesKeys() {
        // Precondition: the key is loaded before the broadcast.
        assertNotNull(keys.getPrivateKey(alias));
        app.sendBroadcast(new Intent("pl.meldetro.securephone.android.activity.certmanager.ACTION_STORE_CHANGED"));
        // Delivers the broadcast to registered receivers.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(keys.getPrivateKey(alias));
    }

    @Test
    public void sdCardBroadcastToBrowserRefreshesKeys() {
        // This test sends the SD-card broadcast while the browser activity is running.
        Robolectric.buildActivity(SecureBrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(keys.getPrivateKey(alias));
        // The data URI carries the mount path that ACTION_MEDIA_MOUNTED broadcasts come with.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, android.net.Uri.parse("file:///mnt/sdcard")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(keys.getPrivateKey(alias));
    }
}
