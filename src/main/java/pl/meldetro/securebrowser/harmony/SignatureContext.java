package pl.meldetro.securebrowser.harmony;

/**
 * Context of a TLS signature, handed to {@code AbstractKeyManager.PrivateKeyWrapper.sign}, which ignores it.
 */
public class SignatureContext
{
}
