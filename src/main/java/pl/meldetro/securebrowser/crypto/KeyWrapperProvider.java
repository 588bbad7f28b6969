/*
 * Registers two cipher transformations whose every instance is a WrapperCipher. The cipher
 * collects all input bytes and, at doFinal, passes them in one piece to the wrapper key's sign
 * method, whose output becomes the cipher result. Only encrypt mode with a PrivateKeyWrapper is
 * accepted, so the provider serves nothing but these signing calls. ReflectiveFieldSetter installs
 * it once, found by NAME.
 */
package pl.meldetro.securebrowser.crypto;

import java.io.ByteArrayOutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Lets the TLS stack sign with a {@link AbstractKeyManager.PrivateKeyWrapper}. The TLS stack hands a custom RSA key's
 * private operation to an "RSA/ECB/PKCS1Padding" (data: DigestInfo) or "RSA/ECB/NoPadding" (data: padded block)
 * cipher in encrypt mode; here both go to {@code PrivateKeyWrapper.sign}, which adds the PKCS#1 padding when needed.
 */
final class KeyWrapperProvider extends Provider
{
    /**
     * Security.getProvider looks this name up so the provider is installed only once.
     */
    static final String NAME = "SecureBrowserKeyWrapper";

    private static final long serialVersionUID = 1L;

    KeyWrapperProvider()
    {
        super(NAME, 1.0, "RSA private-key operations made by SecurePhone key slots");
        add("RSA/ECB/PKCS1Padding");
        add("RSA/ECB/NoPadding");
    }

    private void add(final String transformation)
    {
        // The SupportedKeyClasses attribute lets JCA choose this provider only when the key is a
        // PrivateKeyWrapper, so ordinary RSA keys still go to other providers.
        putService(new Service(this, "Cipher", transformation, WrapperCipher.class.getName(), null,
                Collections.singletonMap("SupportedKeyClasses", AbstractKeyManager.PrivateKeyWrapper.class.getName()))
        {
            // Creates the cipher directly instead of letting Service build it from the class name
            // by reflection; the parameter is ignored.
            @Override
            public Object newInstance(final Object parameter)
            {
                return new WrapperCipher();
            }
        });
    }

    static final class WrapperCipher extends CipherSpi
    {
        /**
         * Holds every byte given since the last init or doFinal; together they are the whole input
         * to sign.
         */
        private final ByteArrayOutputStream data = new ByteArrayOutputStream();

        private AbstractKeyManager.PrivateKeyWrapper key;

        @Override
        protected void engineInit(final int opmode, final Key key, final SecureRandom random)
                throws InvalidKeyException
        {
            // Decrypt, wrap and unwrap modes, and any other key class, are refused here.
            if (opmode != Cipher.ENCRYPT_MODE || !(key instanceof AbstractKeyManager.PrivateKeyWrapper))
            {
                throw new InvalidKeyException("Only signing with a SecurePhone key");
            }
            this.key = (AbstractKeyManager.PrivateKeyWrapper) key;
            // Drops bytes left over from an earlier use of this cipher.
            data.reset();
        }

        @Override
        protected void engineInit(final int opmode, final Key key, final AlgorithmParameterSpec params,
                                  final SecureRandom random) throws InvalidKeyException
        {
            // Parameters are ignored; both variants act like the plain init.
            engineInit(opmode, key, random);
        }

        @Override
        protected void engineInit(final int opmode, final Key key, final AlgorithmParameters params,
                                  final SecureRandom random) throws InvalidKeyException
        {
            engineInit(opmode, key, random);
        }

        @Override
        protected void engineSetMode(final String mode) throws NoSuchAlgorithmException
        {
            // Both registered transformations use ECB, the only mode accepted.
            if (!"ECB".equalsIgnoreCase(mode))
            {
                throw new NoSuchAlgorithmException(mode);
            }
        }

        /**
         * Any padding name is accepted and changes nothing here; the same bytes go to sign.
         */
        @Override
        protected void engineSetPadding(final String padding) throws NoSuchPaddingException
        {
        }

        @Override
        protected int engineGetBlockSize()
        {
            return 0;
        }

        @Override
        protected int engineGetOutputSize(final int inputLen)
        {
            // The result is one modulus-sized block: a 2048-bit modulus gives (2048 + 7) / 8 = 256
            // bytes, and a 2047-bit one also gives 256. This is valid only after init, which sets
            // key.
            return (key.getModulus().bitLength() + 7) / 8;
        }

        @Override
        protected byte[] engineGetIV()
        {
            return null;
        }

        @Override
        protected AlgorithmParameters engineGetParameters()
        {
            return null;
        }

        @Override
        protected byte[] engineUpdate(final byte[] input, final int offset, final int length)
        {
            data.write(input, offset, length);
            // Output comes only from doFinal, so update returns an empty array and writes nothing.
            return new byte[0];
        }

        @Override
        protected int engineUpdate(final byte[] input, final int offset, final int length, final byte[] output,
                                   final int outputOffset)
        {
            data.write(input, offset, length);
            return 0;
        }

        @Override
        protected byte[] engineDoFinal(final byte[] input, final int offset, final int length)
                throws IllegalBlockSizeException
        {
            // Null input is allowed, for a doFinal that follows updates.
            if (input != null)
            {
                data.write(input, offset, length);
            }
            try
            {
                return key.sign(data.toByteArray(), null);
            }
            catch (final Exception e)
            {
                // Sign failures surface as IllegalBlockSizeException, one of the checked
                // exceptions doFinal may throw, with the original as its cause.
                throw (IllegalBlockSizeException) new IllegalBlockSizeException(e.getMessage()).initCause(e);
            }
            finally
            {
                // The buffer is reset even on failure, so the next operation starts empty.
                data.reset();
            }
        }

        @Override
        protected int engineDoFinal(final byte[] input, final int offset, final int length, final byte[] output,
                                    final int outputOffset) throws IllegalBlockSizeException
        {
            final byte[] result = engineDoFinal(input, offset, length);
            // The output array needs room from outputOffset for the whole signature, or arraycopy
            // throws.
            System.arraycopy(result, 0, output, outputOffset, result.length);
            return result.length;
        }
    }
}
