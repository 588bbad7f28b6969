/*
 * Backs the inherited trust logic with a key store file: certificates the user accepts are added
 * by storeCertificate, looked up by isCertificateStored, and merged with the platform's accepted
 * certificate authorities by createKeyStore. Every method reads the file afresh through
 * loadStored, so nothing is cached here and a newly stored certificate shows up on the next call.
 */
package pl.meldetro.securebrowser.crypto;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import pl.meldetro.securebrowser.SecureBrowserApplication;
import pl.meldetro.securephone.android.DebugLog;

/**
 * The application's trust manager: the system's certificate authorities plus the certificates the user chose to
 * always trust, which are kept in a key store file in the application's files directory.
 */
public class DefaultKeyProvider extends AbstractTrustManager
{
    private static final String STORE_FILE = "sb_trusted_certificates";

    /**
     * The same password loads and stores the file; changing it makes an existing file unreadable.
     */
    private static final char[] STORE_PASSWORD = "securebrowser".toCharArray();

    @Override
    protected void initialize()
    {
        // Only clears the inherited flag; the trusted certificates are gathered in createKeyStore.
        initialized = false;
    }

    @Override
    protected Context getContext()
    {
        return SecureBrowserApplication.getAppContext();
    }

    @Override
    protected boolean isCertificateStored(final X509Certificate certificate)
    {
        try
        {
            // A missing file loads as an empty store and gives false; read or parse errors are
            // logged below and also count as not stored.
            return loadStored().getCertificateAlias(certificate) != null;
        }
        catch (final Exception e)
        {
            DebugLog.error(DebugLog.tagFor(this), "Unable to read stored certificates", e);
            return false;
        }
    }

    @Override
    protected void storeCertificate(final X509Certificate[] chain) throws CertificateEncodingException
    {
        try
        {
            final KeyStore stored = loadStored();
            final int before = stored.size();
            // Each chain certificate not yet present gets the alias subject name, '#', serial
            // number, e.g. 'CN=host#4660'; a certificate repeated in the chain is found by the
            // lookup after its first insert and added once.
            for (int i = 0; i < chain.length; i++)
            {
                if (stored.getCertificateAlias(chain[i]) == null)
                {
                    stored.setCertificateEntry(chain[i].getSubjectX500Principal().getName() + "#"
                            + chain[i].getSerialNumber(), chain[i]);
                }
            }
            // The file is rewritten only when at least one certificate was added.
            if (stored.size() == before)
            {
                return;
            }
            final FileOutputStream out = new FileOutputStream(storeFile());
            try
            {
                stored.store(out, STORE_PASSWORD);
            }
            finally
            {
                out.close();
            }
        }
        catch (final Exception e)
        {
            // Every failure, from the file or the key store, reaches the caller as this checked
            // exception carrying only the message.
            throw new CertificateEncodingException("Unable to store certificate: " + e.getMessage());
        }
    }

    @Override
    protected KeyStore createKeyStore() throws KeyStoreException, NoSuchAlgorithmException,
            CertificateException, IOException
    {
        // Starts from the stored certificates, so a CA already stored keeps its stored alias.
        final KeyStore store = loadStored();
        final TrustManagerFactory system = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store makes the factory use the platform's default trusted certificates.
        system.init((KeyStore) null);
        for (final TrustManager tm : system.getTrustManagers())
        {
            if (tm instanceof X509TrustManager)
            {
                for (final X509Certificate ca : ((X509TrustManager) tm).getAcceptedIssuers())
                {
                    if (store.getCertificateAlias(ca) == null)
                    {
                        // System CAs get a 'system#' prefix; they go into this in-memory store
                        // only and are never written to the file.
                        store.setCertificateEntry("system#" + ca.getSubjectX500Principal().getName() + "#"
                                + ca.getSerialNumber(), ca);
                    }
                }
            }
        }
        return store;
    }

    private File storeFile()
    {
        return new File(getContext().getFilesDir(), STORE_FILE);
    }

    private KeyStore loadStored() throws KeyStoreException, NoSuchAlgorithmException, CertificateException,
            IOException
    {
        final KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        final File file = storeFile();
        if (file.exists())
        {
            final FileInputStream in = new FileInputStream(file);
            try
            {
                store.load(in, STORE_PASSWORD);
            }
            finally
            {
                in.close();
            }
        }
        else
        {
            // A key store must be loaded before use; loading null creates an empty one.
            store.load(null, STORE_PASSWORD);
        }
        return store;
    }
}
