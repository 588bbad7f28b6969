package pl.meldetro.securebrowser.android.http;

import java.util.Hashtable;

/**
 * 
 * A high-level interface defining a strategy for HTTP request execution.
 */
public interface RequestExecutor {

    /**
     * Performs HTTP request and returns HTTP result.
     *
     * @param hostname - the target host
     * @param path - path to be appended to host URL by http client
     * @param params - request params stored in hashtable that are then formatted
     *            by client library
     * @param useSSL - if true switches to secure connection
     * @param port - the target port
     *
     * @return HTTP result
     *
     * @throws RequestException in case of failure while performing GET method
     *             or parsing the response
     */
    public HttpResult execute(String hostname, String path, Hashtable<String, String> params,
                              boolean useSSL, int port) throws RequestException;

}
