/*
 * Checked exception that carries an optional cause and message. There is no constructor that takes
 * a message alone, so a message always comes with a cause.
 */
package pl.meldetro.securephone.remote.client;

/**
 * An error reported by SecurePhone, or a failed call to it.
 */
@SuppressWarnings("serial")
public class SecurePhoneException extends Exception {

    public SecurePhoneException() {
    }

    public SecurePhoneException(Throwable cause) {
        super(cause);
    }

    public SecurePhoneException(String message, Throwable cause) {
        super(message, cause);
    }
}
