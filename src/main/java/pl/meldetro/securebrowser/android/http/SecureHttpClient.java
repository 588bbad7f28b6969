/*
 * Configures the Apache client used by the browser's request executors. The constructor sets
 * timeouts, wraps the default credentials provider in a PromptingCredentialsProvider, installs the
 * given redirect handler and creates a SecureHostnameVerifier. createClientConnectionManager later
 * builds the scheme registry, whose HTTPS factory uses that verifier.
 */
package pl.meldetro.securebrowser.android.http;

import android.app.Application;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import pl.meldetro.securebrowser.crypto.ReflectiveFieldSetter;

/**
 * HTTP client with 5 second timeouts, a prompting credentials provider, a
 * redirect handler notifying listeners and a hostname verifier that can ask
 * the user. It accepts HTTP on port 80 and HTTPS on ports 443 and 444.
 */
public class SecureHttpClient extends DefaultHttpClient {

    private X509HostnameVerifier hostnameVerifier;
    private Application application;

    private RedirectNotifyingHandler redirectHandler;

    public SecureHttpClient(Application application, RedirectNotifyingHandler redirectHandler) {

        this.application = application;

        HttpParams params = getParams();
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, 5000);
        setParams(params);

        // Wrapping the default provider keeps its stored credentials and satisfies the type check
        // in AuthRetryRequestExecutor's constructor.
        setCredentialsProvider(new PromptingCredentialsProvider(getCredentialsProvider()));

        this.redirectHandler = redirectHandler;
        setRedirectHandler(this.redirectHandler);

        // Circular redirects are permitted, so a chain that revisits a URL is followed rather than
        // rejected.
        getParams().setParameter("http.protocol.allow-circular-redirects", true);

        // createClientConnectionManager reads this field and application, so both must be set
        // before the connection manager is first requested.
        hostnameVerifier = new SecureHostnameVerifier();
    }

    @Override
    protected ClientConnectionManager createClientConnectionManager() {

        SchemeRegistry registry = new SchemeRegistry();
        SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();

        // The application is handed to ReflectiveFieldSetter for the factory's socketfactory field
        // before the verifier is attached.
        ReflectiveFieldSetter.setField( // >
                sslSocketFactory, // > the target
                "org.apache.http.conn.ssl.SSLSocketFactory", // > the owner (internal of apache lib)
                "socketfactory", // > the field to be set
                application); // > the application

        sslSocketFactory.setHostnameVerifier(hostnameVerifier);

        registry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        // One scheme per name: the one registered last gives the port of URLs that name none.
        registry.register(new Scheme("https", sslSocketFactory, 444));
        registry.register(new Scheme("https", sslSocketFactory, 443));

        // A thread-safe manager lets several requests use the client at the same time.
        return new ThreadSafeClientConnManager(getParams(), registry);
    }
}
