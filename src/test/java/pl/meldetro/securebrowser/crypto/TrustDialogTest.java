/*
 * Tests how DefaultKeyProvider decides trust for DialogDriver.serverChain(). Each
 * checkServerTrusted call runs inside a DialogDriver and waits on ServerCertificateDialogActivity
 * until a button is clicked. The test instance registers itself as the provider's TrustListener,
 * so the callbacks write into its two fields for the assertions. The cases are: accept for this
 * connection only, accept permanently across new providers, reject, and two checks at once being
 * asked one after the other.
 */
package pl.meldetro.securebrowser.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.ExecutionException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.meldetro.securebrowser.DialogDriver;
import pl.meldetro.securebrowser.R;
import pl.meldetro.securebrowser.ui.activity.ServerCertificateDialogActivity;

/** The trust dialog for a self-signed server certificate; accept once, always, reject; one dialog at a time. */
@RunWith(RobolectricTestRunner.class)
public class TrustDialogTest implements TrustListener {
    /**
     * Both are set only by the listener callbacks below. JUnit builds a new instance per test, so
     * each test starts with false and null.
     */
    private boolean failed;
    private X509Certificate trusted;

    public void onCertificateTrusted(X509Certificate certificate) { trusted = certificate; }

    public void onTrustFailed() { failed = true; }

    @Before
    public void connectSecurePhone() {
        DialogDriver.connectSecurePhone();
    }

    private DefaultKeyProvider provider() {
        DefaultKeyProvider provider = new DefaultKeyProvider();
        provider.addListener(this);
        return provider;
    }

    private DialogDriver check(final DefaultKeyProvider provider) throws Exception {
        final X509Certificate[] chain = DialogDriver.serverChain();
        // "RSA" is passed as the auth type. The call either returns, meaning trusted, or throws,
        // which the driver wraps.
        return new DialogDriver(() -> { provider.checkServerTrusted(chain, "RSA"); return null; });
    }

    /**
     * One full round: start a check, click the given dialog button, then wait for the outcome. A
     * rejected check makes this throw an ExecutionException.
     */
    private void answer(DefaultKeyProvider provider, int button) throws Exception {
        DialogDriver driver = check(provider);
        driver.dialog(ServerCertificateDialogActivity.class).findViewById(button).performClick();
        driver.result();
    }

    @Test
    public void acceptOnceTrustsThisConnectionOnly() throws Exception {
        DefaultKeyProvider provider = provider();
        answer(provider, R.id.tm_cert_ok_button);
        assertEquals(DialogDriver.serverChain()[0], trusted);
        // A once-only acceptance is not stored, so this second round must open the dialog again to
        // complete.
        answer(provider, R.id.tm_cert_ok_button); // asked again
    }

    @Test
    public void acceptAlwaysIsRememberedAcrossManagers() throws Exception {
        answer(provider(), R.id.tm_cert_perm_button);
        // The field is cleared so the next assertion proves the second check reported the
        // certificate itself.
        trusted = null;
        // A new provider passes without any dialog, so the permanent answer is kept outside the
        // provider instance.
        check(provider()).result(); // no dialog, else it times out
        assertEquals(DialogDriver.serverChain()[0], trusted);
    }

    @Test
    public void twoConnectionsAreAskedInTurnEachGettingItsOwnAnswer() throws Exception {
        DefaultKeyProvider provider = provider();
        DialogDriver first = check(provider);
        ServerCertificateDialogActivity dialog = first.dialog(ServerCertificateDialogActivity.class);
        DialogDriver second = check(provider);
        // The second check waits behind the open first dialog. The empty started-activity queue
        // below shows it has not opened its own dialog yet.
        second.awaitBlocked();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()); // no second dialog yet
        dialog.findViewById(R.id.tm_cert_ok_button).performClick();
        first.result();
        // Only after the first answer does the second check get its own dialog. Its cancel fails
        // only that check, while the first stays accepted.
        second.dialog(ServerCertificateDialogActivity.class).findViewById(R.id.tm_cert_cancel_button).performClick();
        try {
            second.result();
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof CertificateException);
        }
    }

    @Test
    public void rejectFailsTheConnection() throws Exception {
        try {
            answer(provider(), R.id.tm_cert_cancel_button);
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof CertificateException);
        }
        // Rejection calls onTrustFailed and never onCertificateTrusted.
        assertTrue(failed);
        assertNull(trusted);
    }
}
