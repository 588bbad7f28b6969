package pl.meldetro.securebrowser.crypto;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.util.Collections;

/**
 * Lets the TLS stack sign with a {@link AbstractKeyManager.PrivateKeyWrapper}: RSA PKCS#1 signatures whose private
 * operation is done by the key's slot through {@code PrivateKeyWrapper.sign}.
 */
final class KeyWrapperProvider extends Provider
{
    static final String NAME = "SecureBrowserKeyWrapper";

    private static final long serialVersionUID = 1L;

    KeyWrapperProvider()
    {
        super(NAME, 1.0, "RSA signatures made by SecurePhone key slots");
        add("SHA1withRSA", "SHA-1", "3021300906052b0e03021a05000414");
        add("SHA256withRSA", "SHA-256", "3031300d060960864801650304020105000420");
        add("SHA384withRSA", "SHA-384", "3041300d060960864801650304020205000430");
        add("SHA512withRSA", "SHA-512", "3051300d060960864801650304020305000440");
    }

    private void add(final String algorithm, final String digest, final String digestInfoPrefix)
    {
        putService(new Service(this, "Signature", algorithm, WrapperSignature.class.getName(), null,
                Collections.singletonMap("SupportedKeyClasses", AbstractKeyManager.PrivateKeyWrapper.class.getName()))
        {
            @Override
            public Object newInstance(final Object parameter)
            {
                return new WrapperSignature(digest, digestInfoPrefix);
            }
        });
    }

    static final class WrapperSignature extends SignatureSpi
    {
        private final String digest;

        private final byte[] prefix;

        private final ByteArrayOutputStream data = new ByteArrayOutputStream();

        private AbstractKeyManager.PrivateKeyWrapper key;

        WrapperSignature(final String digest, final String digestInfoPrefix)
        {
            this.digest = digest;
            this.prefix = new java.math.BigInteger(digestInfoPrefix, 16).toByteArray();
        }

        @Override
        protected void engineInitSign(final PrivateKey privateKey) throws InvalidKeyException
        {
            if (!(privateKey instanceof AbstractKeyManager.PrivateKeyWrapper))
            {
                throw new InvalidKeyException("Not a SecurePhone key");
            }
            key = (AbstractKeyManager.PrivateKeyWrapper) privateKey;
            data.reset();
        }

        @Override
        protected void engineInitVerify(final PublicKey publicKey) throws InvalidKeyException
        {
            throw new InvalidKeyException("Signing only");
        }

        @Override
        protected void engineUpdate(final byte b)
        {
            data.write(b);
        }

        @Override
        protected void engineUpdate(final byte[] b, final int off, final int len)
        {
            data.write(b, off, len);
        }

        @Override
        protected byte[] engineSign() throws SignatureException
        {
            try
            {
                final byte[] hash = MessageDigest.getInstance(digest).digest(data.toByteArray());
                data.reset();
                final byte[] digestInfo = new byte[prefix.length + hash.length];
                System.arraycopy(prefix, 0, digestInfo, 0, prefix.length);
                System.arraycopy(hash, 0, digestInfo, prefix.length, hash.length);
                return key.sign(digestInfo, null);
            }
            catch (final Exception e)
            {
                throw new SignatureException(e);
            }
        }

        @Override
        protected boolean engineVerify(final byte[] sigBytes) throws SignatureException
        {
            throw new SignatureException("Signing only");
        }

        @Override
        @Deprecated
        protected void engineSetParameter(final String param, final Object value)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        @Deprecated
        protected Object engineGetParameter(final String param)
        {
            throw new UnsupportedOperationException();
        }
    }
}
