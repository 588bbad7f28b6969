/*
 * Checked exception that ApacheRequestExecutor throws for any failure while sending a GET or
 * reading its response, usually wrapping the cause.
 */
package pl.meldetro.securebrowser.android.http;

/**
 * 
 * This indicates an error occured while executing request using HTTP client.
 * This is a wrapper for different exceptions that may occur during the request
 * execution.
 */
public class RequestException extends Exception {

	public RequestException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public RequestException(String detailMessage) {
		super(detailMessage);
	}

}
