/*
 * Keeps the default Apache redirect decisions and location resolution. It only adds logging and,
 * whenever a location is resolved, passes its URL to every registered RedirectListener.
 */
package pl.meldetro.securebrowser.android.http;

import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

import pl.meldetro.securephone.android.DebugLog;

public class RedirectNotifyingHandler extends DefaultRedirectHandler {

    private ArrayList<RedirectListener> listeners;

    public RedirectNotifyingHandler() {
        listeners = new ArrayList<RedirectListener>();
    }

    /**
     * Listeners are kept in a plain list, so registering one twice notifies it twice per redirect.
     */
    public void addRedirectListener(RedirectListener listener) {
        DebugLog.debug(DebugLog.tagFor(this), "New redirect listener registered");
        listeners.add(listener);
    }

    public void removeRedirectListener(RedirectListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        int statusCode = response.getStatusLine().getStatusCode();
        // The decision is the default handler's; this override only logs the status and the
        // outcome.
        boolean redirectRequested = super.isRedirectRequested(response, context);
        if (DebugLog.infoEnabled) {
            DebugLog.info(DebugLog.tagFor(this), "Got response code: " + statusCode +
                    (redirectRequested ? ", redirecting..." : ", NO redirection!"));
        }
        return redirectRequested;
    }

    @Override
    public URI getLocationURI(HttpResponse response, HttpContext context)
            throws ProtocolException {

        URI uri = super.getLocationURI(response, context);

        String url = uri.toString();
        if (DebugLog.infoEnabled) {
            DebugLog.info(DebugLog.tagFor(this), "Redirecting to: " + url);
        }

        // Listeners receive the resolved URI's string in registration order, before the client
        // follows it.
        for (RedirectListener listener : listeners) {
            listener.onRedirect(url);
        }

        // A second super call would record the same location again and fail as circular.
        return uri;
    }
}
