/*
 * Performs one HTTP GET through the Apache client passed in. execute turns the parameter table
 * into a form-encoded query and builds the URI from scheme, host, port and path. It then sends the
 * request and copies status, body, MIME type and charset into an HttpResult. Any failure along the
 * way is logged and rethrown as a RequestException carrying a localized message and the cause.
 * Timeouts, redirects, authentication and hostname checks all come from how the supplied client
 * was configured.
 */
package pl.meldetro.securebrowser.android.http;

import android.app.Application;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import pl.meldetro.securebrowser.R;
import pl.meldetro.securephone.android.DebugLog;

/**
 * This class is responsible for execution of GET HTTP method. It uses Apache
 * library for building and executing HTTP request.
 */
public class ApacheRequestExecutor implements RequestExecutor {

    private DefaultHttpClient httpClient;
    private Application application;

    public ApacheRequestExecutor(Application application, DefaultHttpClient httpClient) {
        this.application = application;
        this.httpClient = httpClient;
    }

    @Override
    public HttpResult execute(String hostname, String path, Hashtable<String, String> params,
                              boolean useSSL, int port) throws RequestException {

        try {

            List<BasicNameValuePair> paramsList = buildParams(params);
            // A null list means no query part at all. Encoding follows form rules, so a table
            // holding q mapped to "a b" gives "q=a+b". Because the pairs come from a Hashtable
            // enumeration, their order in the query is not fixed.
            String encodedParams = paramsList != null ? URLEncodedUtils.format(paramsList, "UTF-8") : null;
            URI uri = buildUri(useSSL, hostname, port, path, encodedParams);

            HttpGet get = new HttpGet(uri);
            get.setHeader("Content-Type", "application/x-www-form-urlencoded");

            HttpResponse response = httpClient.execute(get);

            return toHttpResult(response);

        } catch (Exception ex) {
            if (DebugLog.errorEnabled) {
                DebugLog.error(DebugLog.tagFor(this), "Failed to send GET request: " + ex.getMessage(), ex);
            }
            // URI syntax errors, I/O failures and runtime errors all end here, so callers only
            // ever deal with one checked exception type.
            throw new RequestException(application.getString(R.string.error_get_request), ex);
        }
    }

    private URI buildUri(boolean useSSL, String hostname, int port, String path, String encodedParams) throws URISyntaxException {
        String scheme = useSSL ? "https" : "http";
        return URIUtils.createURI(scheme, hostname, port, path, encodedParams, null);
    }

    private List<BasicNameValuePair> buildParams(Hashtable<String, String> params) {
        // Null and empty tables are treated alike: both yield no query string.
        if (params == null || params.size() == 0) {
            return null;
        }
        List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
        Enumeration<String> keys = params.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            BasicNameValuePair pair = new BasicNameValuePair(key, params.get(key));
            paramsList.add(pair);
        }
        return paramsList;
    }

    private HttpResult toHttpResult(HttpResponse response) throws IllegalStateException, IOException {
        // A response without a status line gets code 0. For a Content-Type of "text/html;
        // charset=UTF-8" the MIME type is "text/html" and the charset is taken from the entity.
        // Without the header, both stay null.
        int statusCode = response.getStatusLine() != null ? response.getStatusLine().getStatusCode() : 0;
        HttpEntity entity = response.getEntity();
        byte[] body = entity != null ? IOUtils.toByteArray(entity.getContent()) : null;
        Header type = entity != null ? entity.getContentType() : null;
        String mimeType = type != null && type.getElements().length > 0 ? type.getElements()[0].getName() : null;
        return new HttpResult(statusCode, body, mimeType, type != null ? EntityUtils.getContentCharSet(entity) : null);
    }
}
