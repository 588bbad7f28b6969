/*
 * Wraps the platform X509 trust manager, built from a keystore the subclass supplies, and adds a
 * user prompt for server certificates that it rejects. Every check first calls ensureInitialized,
 * which builds the keystore and the trust manager lazily; refresh only clears the flag, so the
 * next check rebuilds them. When the platform check fails, the subclass's stored-certificate
 * lookup and the leaf's validity decide whether the dialog is shown. A permanent acceptance is
 * added to the keystore, the trust manager is rebuilt from it, and the subclass persists the
 * chain. TrustListeners hear of each accepted leaf and of each failure.
 */
package pl.meldetro.securebrowser.crypto;

import android.content.Context;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import pl.meldetro.securebrowser.ui.activity.ServerCertificateChoice;
import pl.meldetro.securebrowser.ui.activity.ServerCertificateDialogActivity;
import pl.meldetro.securephone.android.DebugLog;

public abstract class AbstractTrustManager implements X509TrustManager, Refreshable
{

    /**
     * The platform manager that does the actual path validation; it is null until initialization
     * succeeds, and the old instance is kept after refresh if re-initialization fails.
     */
    protected X509TrustManager defaultTrustManager;

    /**
     * The keystore from createKeyStore; accepted certificates are added to it before the trust
     * manager is rebuilt.
     */
    private KeyStore trustStore;

    private ArrayList listeners = new ArrayList();

    /**
     * Cleared by refresh; set only after both the keystore and the trust manager were built
     * without an exception.
     */
    protected boolean initialized = false;

    public AbstractTrustManager()
    {
        super();
        // Calls the subclass hook during base construction, before the subclass's field
        // initializers have run.
        initialize();
    }

    protected abstract void initialize();

    public void addListener(final TrustListener listener)
    {
        // Duplicate registrations are ignored.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void removeListener(final TrustListener listener)
    {
        listeners.remove(listener);
    }

    // Implementation of the X509TrustManager interface, backed by the default trust manager
    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        // Stays null when there is no default trust manager, for example after every
        // initialization attempt has failed.
        X509Certificate[] issuers = null;

        ensureInitialized();

        if (defaultTrustManager != null)
        {
            issuers = defaultTrustManager.getAcceptedIssuers();
        }
        else if (DebugLog.warnEnabled)
        {
            DebugLog.warning(DebugLog.tagFor(AbstractTrustManager.this),
                    "Unable to get accepted issuers. No default trust manager available!");
        }

        return issuers;
    }

    @Override
    public void checkClientTrusted(final X509Certificate[] chain, final String authType)
            throws CertificateException
    {
        ensureInitialized();
        if (defaultTrustManager != null)
        {
            defaultTrustManager.checkClientTrusted(chain, authType);
        }
        else
        {
            // Client chains never get a prompt; without a delegate they are rejected.
            throw new CertificateException("No default trust manager available!");
        }
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] chain, final String authType)
            throws CertificateException
    {
        ensureInitialized();
        if (defaultTrustManager != null)
        {
            // Call underlying trust manager.
            try
            {
                defaultTrustManager.checkServerTrusted(chain, authType);
                // Chains the platform already trusts are still passed to the subclass's
                // storeCertificate.
                storeCertificate(chain);
                DebugLog.debug(DebugLog.tagFor(AbstractTrustManager.this),
                        "Server certificate is already trusted");
            }
            catch (final CertificateException e)
            {
                // If it's not stored at this point it is untrusted
                try
                {
                    boolean expired = false;
                    // Only the leaf certificate is looked up in the subclass's store.
                    boolean trusted = isCertificateStored(chain[0]);

                    try
                    {
                        // Only expiry is caught here. A not-yet-valid certificate throws a
                        // different CertificateException, which reaches the outer catch and fails
                        // the check without a prompt.
                        chain[0].checkValidity();
                    }
                    catch (final CertificateExpiredException ce)
                    {
                        DebugLog.error(DebugLog.tagFor(AbstractTrustManager.this),
                                "Server certificate has expired: " + e.getMessage());
                        expired = true;
                    }

                    // A certificate that is not stored prompts with allowOnce false, and one that
                    // is stored but expired prompts with allowOnce true. A stored, valid
                    // certificate is accepted without a prompt.
                    if (!trusted || expired)
                    {
                        promptUser(chain, expired && trusted);
                    }
                }
                catch (final CertificateException ce)
                {
                    // Runs for a declined prompt as well as for a validity failure; listeners are
                    // told before the exception is rethrown to the TLS layer.
                    for (final Iterator i = listeners.iterator(); i.hasNext();)
                    {
                        final TrustListener listener = (TrustListener) i.next();
                        if (listener != null)
                        {
                            listener.onTrustFailed();
                        }
                    }

                    throw ce;
                }
            }
        }
        else
        {
            throw new CertificateException("No default trust manager available!");
        }

        // Reached after platform success, after a stored certificate is accepted without a prompt,
        // and after an accepted prompt.
        notifyCertificateTrusted(chain[0]);
    }

    private void notifyCertificateTrusted(final X509Certificate x509Certificate)
    {
        for (final Iterator i = listeners.iterator(); i.hasNext();)
        {
            final TrustListener listener = (TrustListener) i.next();
            if (listener != null)
            {
                listener.onCertificateTrusted(x509Certificate);
            }
        }
    }

    /**
     * This method should return {@link AbstractTrustManager}'s current context. Used by this class to show out-coming
     * alerts.
     * 
     * @return The current context.
     */
    protected abstract Context getContext();

    /**
     * Is the given certificate already stored.
     * 
     * @param certificate
     *            certificate to be checked
     * @return <code>true</code> if the certificate is already stored
     */
    protected abstract boolean isCertificateStored(X509Certificate certificate);

    // Internal implementation details
    private void promptUser(final X509Certificate[] chain, final boolean allowOnce)
            throws CertificateException
    {
        // The accepted and permanent flags of the returned choice decide the outcome; a declined
        // choice throws, and checkServerTrusted turns that into onTrustFailed.
        final ServerCertificateChoice choice = ServerCertificateDialogActivity
                .showTrustDialog(chain, allowOnce, this, getContext());
        if (!choice.accepted)
        {
            DebugLog.debug(DebugLog.tagFor(AbstractTrustManager.this),
                    "<user choice> Do not accept this certificate now");
            throw new CertificateException();
        }
        else
        {
            // Accept-once writes nothing, so the next failing check prompts again unless
            // isCertificateStored reports the certificate.
            if (!choice.permanent)
            {
                DebugLog.debug(DebugLog.tagFor(AbstractTrustManager.this),
                        "<user choice> Accept this certificate once");
            }
            else
            {
                DebugLog.debug(DebugLog.tagFor(AbstractTrustManager.this),
                        "<user choice> Always trust this certificate");
                // Adds the chain to the in-memory keystore and rebuilds the delegate, so later
                // platform checks pass.
                storeCertificates(chain);

                try
                {
                    // Persisting is left to the subclass; an encoding failure is only logged, and
                    // the certificate is still accepted now.
                    storeCertificate(chain);
                }
                catch (final CertificateEncodingException ce)
                {
                    DebugLog.error(DebugLog.tagFor(AbstractTrustManager.this),
                            "Unable to store certificate: " + ce.getMessage(), ce);
                }
            }
        }
    }

    /**
     * Persists the given chain; it is called both for chains the platform trusts and for chains
     * the user trusts permanently.
     */
    protected abstract void storeCertificate(final X509Certificate[] chain)
            throws CertificateEncodingException;

    @Override
    public void refresh()
    {
        DebugLog.debug(DebugLog.tagFor(AbstractTrustManager.this), "Re-initialization needed.");
        // The delegate and the keystore are not cleared; ensureInitialized replaces them on the
        // next check.
        initialized = false;
    }

    private void ensureInitialized()
    {
        // Each of the four caught exceptions leaves initialized false, so the next check retries
        // from the start.
        if (!initialized)
        {
            DebugLog.debug(DebugLog.tagFor(AbstractTrustManager.this), "Initializing trust-manager...");
            try
            {
                trustStore = createKeyStore();
                initTrustManager(trustStore);
                initialized = true;
            }
            catch (final NoSuchAlgorithmException e)
            {
                if (DebugLog.errorEnabled)
                {
                    DebugLog.error(DebugLog.tagFor(AbstractTrustManager.this),
                            "NoSuchAlgorithmException while initializing trust manager: " + e.getMessage(), e);
                }

            }
            catch (final KeyStoreException e)
            {
                if (DebugLog.errorEnabled)
                {
                    DebugLog.error(DebugLog.tagFor(AbstractTrustManager.this),
                            "KeyStoreException while initializing trust manager: " + e.getMessage(), e);
                }
            }
            catch (final CertificateException e)
            {
                if (DebugLog.errorEnabled)
                {
                    DebugLog.error(DebugLog.tagFor(AbstractTrustManager.this),
                            "CertificateException while initializing trust manager: " + e.getMessage(), e);
                }
            }
            catch (final IOException e)
            {
                if (DebugLog.errorEnabled)
                {
                    DebugLog.error(DebugLog.tagFor(AbstractTrustManager.this),
                            "IOException while initializing trust manager: " + e.getMessage(), e);
                }
            }
        }
    }

    protected abstract KeyStore createKeyStore() throws KeyStoreException, NoSuchAlgorithmException,
            CertificateException, IOException;

    private void initTrustManager(final KeyStore trustStore) throws NoSuchAlgorithmException,
            KeyStoreException
    {
        // A new factory is built on every call and initialized from the keystore's current
        // contents.
        final TrustManagerFactory trustFactory = TrustManagerFactory.getInstance("X509");
        trustFactory.init(trustStore);

        final TrustManager[] trustManagers = trustFactory.getTrustManagers();

        for (int i = 0; i < trustManagers.length; i++)
        {
            if (trustManagers[i] instanceof X509TrustManager)
            {
                // The first X509TrustManager is used; if none is returned, the previous delegate
                // stays.
                defaultTrustManager = (X509TrustManager) trustManagers[i];
                return;
            }
        }
    }

    private void storeCertificates(final X509Certificate[] chain)
    {
        if (trustStore != null)
        {
            for (int i = 0; i < chain.length; i++)
            {
                try
                {
                    // The subject DN string is the alias, so a second certificate with the same
                    // subject replaces the first. setCertificateEntry changes only the KeyStore
                    // object in memory.
                    trustStore.setCertificateEntry(chain[i].getSubjectDN()
                            .toString(), chain[i]);
                }
                catch (final KeyStoreException e)
                {
                    // A failed entry is skipped, and the remaining certificates are still added.
                    if (DebugLog.warnEnabled)
                    {
                        DebugLog.warning(DebugLog.tagFor(AbstractTrustManager.this),
                                "KeyStoreException while preparing new trust material for manager: "
                                        + e.getMessage(), e);
                    }
                }
            }
        }

        // Inform trust manager of the new trust material
        try
        {
            // Rebuilding the delegate lets it see the entries just added.
            initTrustManager(trustStore);
            DebugLog.debug(DebugLog.tagFor(AbstractTrustManager.this),
                    "Certificate has been sucessfully informed of new trusted material");
        }
        catch (final NoSuchAlgorithmException e)
        {
            if (DebugLog.errorEnabled)
            {
                DebugLog.error(DebugLog.tagFor(AbstractTrustManager.this),
                        "NoSuchAlgorithmException while informing trust manager of new trust material: "
                                + e.getMessage(), e);
            }
        }
        catch (final KeyStoreException e)
        {
            if (DebugLog.errorEnabled)
            {
                DebugLog.error(DebugLog.tagFor(AbstractTrustManager.this),
                        "KeyStoreException while informing trust manager of new trust material: " + e.getMessage(),
                        e);
            }
        }
    }
}
