/*
 * Immutable holder for what ApacheRequestExecutor read from a response: status code, whole body,
 * MIME type and charset.
 */
package pl.meldetro.securebrowser.android.http;

/**
 * This class is responsible to hold the response of request performed using
 * HTTPClient. Only has two simple fields to hold the status code and response
 * body.
 */
public class HttpResult {

    /**
     * 0 when the response had no status line.
     */
    private int statusCode;
    /**
     * The complete response body held in memory, or null when the response had no entity.
     */
    private byte[] body;
    private String mimeType;
    private String charset;

    public HttpResult(int statusCode, byte[] body, String mimeType, String charset) {
        this.statusCode = statusCode;
        this.body = body;
        this.mimeType = mimeType;
        this.charset = charset;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getBody() {
        return body;
    }

    /** The response's content type without parameters, or null when it gave none. */
    public String getMimeType() {
        return mimeType;
    }

    /** The charset parameter of the response's content type, or null when it gave none. */
    public String getCharset() {
        return charset;
    }
}
