/*
 * Presents keys held in external slots as a JSSE key manager, so TLS client authentication signs
 * through the slot instead of through an exported key. Subclasses fill privateKeys in loadSlots,
 * which runs once at construction and again before every alias lookup. refresh and onSwitch clear
 * both the map and the initialized flag, so the next lookup reloads it. Alias selection filters
 * the map by key algorithm and issuer, then asks the user through a dialog. When nothing matches
 * or the dialog is cancelled, CertificateSelectionListeners are notified and the result is null.
 * Each PrivateKeyWrapper pads data into a PKCS #1 v1.5 block and sends it back to the manager's
 * signOnSlot.
 */
package pl.meldetro.securebrowser.crypto;

import android.content.Context;
import android.content.Intent;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.SSLException;
import javax.net.ssl.X509ExtendedKeyManager;
import javax.security.auth.x500.X500Principal;

import pl.meldetro.securebrowser.harmony.SignatureContext;
import pl.meldetro.securebrowser.ui.activity.CertificateSelection;
import pl.meldetro.securebrowser.ui.activity.KeyManagerCallback;
import pl.meldetro.securebrowser.ui.activity.MissingUserCertificatesDialogActivity;
import pl.meldetro.securebrowser.ui.activity.UserCertificateDialogActivity;
import pl.meldetro.securephone.android.DebugLog;
import pl.meldetro.securephone.remote.client.KeyCertificateClient;
import pl.meldetro.securephone.remote.client.SecurePhoneException;

public abstract class AbstractKeyManager extends X509ExtendedKeyManager implements Refreshable,
        KeyManagerCallback
{
    /**
     * Maps an alias (a String) to a PrivateKeyWrapper; getPrivateKey and getCertificateChain read
     * it directly, so an unknown alias yields null from both.
     */
    protected final Map privateKeys = new HashMap();

    /**
     * Set by the subclass once it has filled privateKeys; loadSlots implementations check it to
     * avoid reloading, and refresh clears it.
     */
    protected boolean initialized = false;

    /**
     * CertificateSelectionListeners, held without duplicates; they are only told when no alias is
     * returned.
     */
    private ArrayList listeners = new ArrayList();

    public AbstractKeyManager() throws Exception
    {
        super();
        // Runs the subclass's loadSlots while the base constructor is still executing, so an
        // implementation can rely only on the fields declared here, not on its own field
        // initializers; a failure propagates out of the constructor.
        loadSlots();
    }

    @Override
    public synchronized void refresh()
    {
        try
        {
            // Clearing the map and the flag together makes the next matchingAliases call rebuild
            // the aliases from the current slots.
            privateKeys.clear();
            initialized = false;
        }
        catch (Exception e)
        {
            if (DebugLog.errorEnabled)
            {
                DebugLog.error(DebugLog.tagFor(AbstractKeyManager.this), "Error when refreshing key manager", e);
            }
        }
    }

    @Override
    public void onSwitch()
    {
        // A switch is treated exactly like a refresh and discards all loaded keys.
        refresh();
    }

    @Override
    public String chooseClientAlias(final String[] keyType, final Principal[] issuers,
                                    final Socket socket)
    {
        // The socket is not used; selection depends only on key types and issuers.
        return chooseAlias(keyType, issuers);
    }

    public void addListener(final CertificateSelectionListener listener)
    {
        // Keeps a listener from being notified twice for one failed selection.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void removeListener(final CertificateSelectionListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Returns the alias the user picked, or null when nothing matched or the user cancelled; both
     * null outcomes notify every listener. With one or more matches the dialog is always shown,
     * even for a single alias.
     */
    private String chooseAlias(final String[] keyType, final Principal[] issuers)
    {
        // Find aliases of keys with specified type managed by us
        final String[] aliases = matchingAliases(keyType, issuers);

        if (aliases != null && aliases.length > 0)
        {
            if (DebugLog.infoEnabled)
            {
                DebugLog.debug(DebugLog.tagFor(AbstractKeyManager.this),
                        "One or more than one matching certificate found");
            }

            // Ask user to select a certificate
            final CertificateSelection choice = UserCertificateDialogActivity.selectCertificate(aliases, this,
                    getContext());
            // A cancelled dialog falls through to the same listener notification and null result
            // as a missing certificate.
            if (!choice.cancelled)
            {
                if (DebugLog.infoEnabled)
                {
                    DebugLog.debug(DebugLog.tagFor(AbstractKeyManager.this), "Selected slot: "
                            + choice.selectedAlias);
                }
                return choice.selectedAlias;
            }
        }
        else
        {
            // Shown both for a null result (a load failure or no issuer match) and for an empty
            // one.
            showMissingCertificatesDialog();

            if (DebugLog.warnEnabled)
            {
                DebugLog.warning(DebugLog.tagFor(AbstractKeyManager.this),
                        "No matching certificate found");
            }
        }

        // Notify any listeners we have no certificate to offer...
        for (final Iterator i = listeners.iterator(); i.hasNext();)
        {
            final CertificateSelectionListener listener = (CertificateSelectionListener) i.next();
            if (listener != null)
            {
                listener.onNoMatchingCertificate();
            }
        }

        // ...and return null, e.g.: no certificate will be given
        return null;
    }

    protected void showMissingCertificatesDialog()
    {
        // NEW_TASK is added because the context comes from getContext and need not be an Activity.
        final Intent missingCertificates = new Intent(getContext(),
                MissingUserCertificatesDialogActivity.class);
        missingCertificates.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(missingCertificates);
    }

    @Override
    public String chooseServerAlias(final String type, final Principal[] issuers,
                                    final Socket socket)
    {
        // Wraps the single type so that client and server selection share chooseAlias.
        final String[] keyTypes =
                { type };
        return chooseAlias(keyTypes, issuers);
    }

    @Override
    public X509Certificate[] getCertificateChain(final String alias)
    {
        X509Certificate[] certs = null;

        // An unknown alias returns null rather than an empty chain.
        if (privateKeys.containsKey(alias))
        {
            final PrivateKeyWrapper pk = (PrivateKeyWrapper) privateKeys.get(alias);
            certs = pk.getChain();
        }

        return certs;
    }

    @Override
    public String[] getClientAliases(final String type, final Principal[] issuers)
    {
        final String[] keyType =
                { type };
        return matchingAliases(keyType, issuers);
    }

    @Override
    public String[] getServerAliases(final String type, final Principal[] issuers)
    {
        final String[] keyType =
                { type };
        return matchingAliases(keyType, issuers);
    }

    @Override
    public PrivateKey getPrivateKey(final String alias)
    {
        return (PrivateKey) privateKeys.get(alias);
    }

    /**
     * Reloads the slots first, then filters privateKeys. With issuers null or empty, every alias
     * is returned regardless of keyTypes. With issuers given and keyTypes null or empty, the
     * result is null. Otherwise an alias is kept when its first certificate's key algorithm equals
     * a requested type exactly (for example "RSA") and some certificate in its chain has an issuer
     * equal to a requested principal. No match gives null, not an empty array.
     */
    private String[] matchingAliases(final String[] keyTypes, final Principal[] issuers)
    {
        try
        {
            loadSlots();
        }
        catch (final Exception e)
        {
            if (DebugLog.errorEnabled)
            {
                DebugLog.error(DebugLog.tagFor(AbstractKeyManager.this),
                        "Error initializing from card", e);
            }
            // A load failure is logged and reported as no match, so chooseAlias then shows the
            // missing-certificates dialog.
            return null;
        }

        String[] result = null;

        if (issuers == null || issuers.length == 0)
        {
            DebugLog.debug(DebugLog.tagFor(AbstractKeyManager.this), "all certs");
            result = (String[]) privateKeys.keySet().toArray(new String[privateKeys.size()]);
        }
        else if (keyTypes != null && keyTypes.length != 0)
        {
            final Vector resultAliases = new Vector();
            for (final Iterator i = privateKeys.keySet().iterator(); i.hasNext();)
            {
                final String alias = (String) i.next();
                final X509Certificate chain[] = ((PrivateKeyWrapper) privateKeys.get(alias))
                        .getChain();

                // Only the first certificate of the chain decides the key algorithm.
                final String algType = chain[0].getPublicKey().getAlgorithm();
                for (int k = 0; k < keyTypes.length; k++)
                {
                    final String keyType = keyTypes[k];
                    if (algType.equals(keyType))
                    {

                        if (issuers == null || issuers.length == 0)
                        {
                            resultAliases.add(alias);
                        }
                        else
                        {
                            chainLoop:
                            for (int j = 0; j < chain.length; j++)
                            {
                                if (chain[j] instanceof X509Certificate)
                                {
                                    final X500Principal issuer = chain[j].getIssuerX500Principal();
                                    for (int t = 0; t < issuers.length; t++)
                                    {
                                        if (issuer.equals(issuers[t]))
                                        {
                                            resultAliases.add(alias);
                                            // Leaves the chain scan at the first issuer hit, so
                                            // the alias is added only once for this key type.
                                            break chainLoop;
                                        }
                                    }
                                }

                            }
                        }
                    }

                }

            }
            if (!resultAliases.isEmpty())
            {
                result = (String[]) resultAliases.toArray(new String[resultAliases.size()]);
            }
        }
        return result;
    }

    /**
     * Performs the raw signature on the slot; it receives data that PrivateKeyWrapper.sign has
     * already padded to the modulus length.
     */
    protected abstract byte[] signOnSlot(KeyCertificateClient slot, byte[] data)
            throws SecurePhoneException;

    /**
     * Must fill privateKeys and set initialized; it is called from the constructor and before
     * every lookup, so it should return quickly when already initialized.
     */
    protected abstract void loadSlots() throws Exception;

    /**
     * The context used to start the selection and missing-certificate activities.
     */
    protected abstract Context getContext();

    //
    // class PrivateKeyWrapper
    //
    public static class PrivateKeyWrapper implements PrivateKey, java.security.interfaces.RSAKey
    {

        private static final long serialVersionUID = 4504365368860618052L;

        /**
         * A single-element chain holding only the slot's own certificate; no intermediate
         * certificates are added.
         */
        private final X509Certificate[] chain;

        private final KeyCertificateClient slot;

        /**
         * Back-reference that sign uses to pass the padded data to the manager's signOnSlot.
         */
        final AbstractKeyManager manager;

        PrivateKeyWrapper(final AbstractKeyManager manager, final KeyCertificateClient slot)
                throws Exception
        {
            this.manager = manager;
            this.slot = slot;
            // getCertificate is read once here; if it fails, the constructor throws and the
            // failure propagates out of loadSlots.
            this.chain = new X509Certificate[]
                    { slot.getCertificate() };
        }

        @Override
        public String getAlgorithm()
        {
            // Reported as RSA without inspecting the certificate's key.
            return "RSA";
        }

        @Override
        public String getFormat()
        {
            // There is no encoded form, as getEncoded shows.
            return "OnCard";
        }

        @Override
        public byte[] getEncoded()
        {
            // Callers must sign through sign instead of obtaining key bytes.
            throw new UnsupportedOperationException("PrivateKey cannot be exported");
        }

        /**
         * The method provides signature to be used to sign data.
         * 
         * @param data
         *            data to be signed
         * @param context
         *            ignored.
         * @throws Exception
         *             to pass along exceptions thrown by slot.
         * @return SSL signature
         */
        public byte[] sign(final byte[] data, final SignatureContext context) throws Exception
        {
            if (DebugLog.infoEnabled)
            {
                DebugLog.info(DebugLog.tagFor(PrivateKeyWrapper.this),
                        String.format("Signing %d bytes", data.length));
            }
            // Add padding until the data is as long as the modulus
            final RSAPublicKey rsaPub = slot.getPublicKey();
            // The modulus length is rounded up to whole bytes: a 2048-bit modulus gives (2048 + 7)
            // / 8 = 256. Without a public key from the slot the length is 0, so any non-empty data
            // fails the size check below.
            final int modulusByteCount = rsaPub == null ? 0 : (rsaPub.getModulus().bitLength() + 7) / 8;

            byte[] payloadToSign = data;
            // Data that is already exactly modulus-sized is passed through unpadded.
            if (payloadToSign.length != modulusByteCount)
            {
                // PKCS #1 v1.5 block type 1 needs at least 11 bytes of overhead: 00, 01, eight or
                // more FF bytes and a 00 separator. With a 256-byte modulus, at most 245 bytes of
                // data fit.
                if (payloadToSign.length + 11 <= modulusByteCount)
                {
                    // Example: 36 bytes of data in a 256-byte block give startPadding 220. Bytes 0
                    // and 1 are 00 01, bytes 2 to 218 are FF, byte 219 is 00, and the data fills
                    // bytes 220 to 255.
                    final int startPadding = modulusByteCount - payloadToSign.length;
                    byte[] fullLengthPayload = new byte[modulusByteCount];
                    System.arraycopy(payloadToSign, 0, fullLengthPayload, startPadding,
                            payloadToSign.length);
                    fullLengthPayload[0] = 0;
                    fullLengthPayload[1] = 1;
                    for (int i = 2; i < startPadding; i++)
                    {
                        fullLengthPayload[i] = (byte) 0xFF;
                    }
                    // The separator overwrites the last FF position, directly before the data.
                    fullLengthPayload[startPadding - 1] = 0;
                    payloadToSign = fullLengthPayload;
                }
                else
                {
                    throw new SSLException(String.format(
                            "Too much data to sign. %d bytes can be signed maximally",
                            modulusByteCount - 11));
                }
            }

            // The signing itself is done by the subclass on the slot.
            return manager.signOnSlot(slot, payloadToSign);
        }

        @Override
        public java.math.BigInteger getModulus()
        {
            // Taken from the certificate's public key, cast to RSAPublicKey, rather than from the
            // slot.
            return ((RSAPublicKey) chain[0].getPublicKey()).getModulus();
        }

        public X509Certificate[] getChain()
        {
            return chain;
        }
    }
}
