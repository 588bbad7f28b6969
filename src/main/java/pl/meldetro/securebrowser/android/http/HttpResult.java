package pl.meldetro.securebrowser.android.http;

/**
 * This class is responsible to hold the response of request performed using
 * HTTPClient. Only has two simple fields to hold the status code and response
 * body.
 */
public class HttpResult {

    private int statusCode;
    private byte[] body;

    public HttpResult(int statusCode, byte[] body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getBody() {
        return body;
    }
}
