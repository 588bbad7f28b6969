/*
 * Sets up process-wide services when the application starts. It records the application context,
 * starts the SecurePhone service connection with a SecurePhoneCallback, registers the keystore
 * broadcast receiver and picks an HTTP executor by platform version. The key and trust managers
 * come later, from initKeyManagement, so listeners added before then wait in two queues that it
 * moves onto the managers. The synchronized add and remove methods check the manager fields to
 * choose between the queue and the manager, and the getters hand these shared objects out.
 */
package pl.meldetro.securebrowser;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import org.apache.http.impl.client.DefaultHttpClient;

import pl.meldetro.securebrowser.android.http.ApacheRequestExecutor;
import pl.meldetro.securebrowser.android.http.AuthRetryRequestExecutor;
import pl.meldetro.securebrowser.android.http.RedirectNotifyingHandler;
import pl.meldetro.securebrowser.android.http.RequestExecutor;
import pl.meldetro.securebrowser.android.http.SecureHttpClient;
import pl.meldetro.securebrowser.crypto.AbstractKeyManager;
import pl.meldetro.securebrowser.crypto.AbstractTrustManager;
import pl.meldetro.securebrowser.crypto.CertificateSelectionListener;
import pl.meldetro.securebrowser.crypto.DefaultKeyProvider;
import pl.meldetro.securebrowser.crypto.KeystoreEventsReciever;
import pl.meldetro.securebrowser.crypto.ReflectiveFieldSetter;
import pl.meldetro.securebrowser.crypto.SlotKeyManager;
import pl.meldetro.securebrowser.crypto.TrustListener;
import pl.meldetro.securephone.android.DebugLog;
import pl.meldetro.securephone.android.PRNGFixes;
import pl.meldetro.securephone.remote.client.SecurePhoneManager;
import pl.meldetro.securephone.theme.Theme;
import pl.meldetro.securephone.theme.ThemeManager;

public class SecureBrowserApplication extends Application {

    /**
     * Static and set in onCreate, so getAppContext works without an instance but returns null
     * until onCreate has run.
     */
    private static Context appContext;

    private KeystoreEventsReciever keystoreReceiver;

    private RedirectNotifyingHandler redirectHandler;
    private ApacheRequestExecutor httpClient;

    private AbstractTrustManager trustManager;
    private AbstractKeyManager keyManager;
    /**
     * Holds listeners added while keyManager is still null; initKeyManagement moves them onto the
     * manager and clears the list. The trust list below works the same way for trustManager.
     */
    private ArrayList pendingCertificateSelectionListeners = new ArrayList();
    private ArrayList pendingTrustListeners = new ArrayList();

    /**
     * Static, so it spans application instances; it is cleared only after the reflective injection
     * returns without throwing.
     */
    private static boolean sslSetupPending = true;

    @Override
    public void onCreate() {
        if (DebugLog.infoEnabled) DebugLog.info(DebugLog.tagFor(this), "application started");
        super.onCreate();
        PRNGFixes.apply();
        appContext = this;
        SecurePhoneManager.initialize(this, new SecurePhoneCallback(this));
        keystoreReceiver = new KeystoreEventsReciever();
        registerReceiver(keystoreReceiver, KeystoreEventsReciever.createIntentFilter());
        // Honeycomb and later get the redirect-notifying, auth-retrying client. Older versions
        // fall back to a plain DefaultHttpClient, and getRedirectHandler then returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            redirectHandler = new RedirectNotifyingHandler();
            httpClient = new AuthRetryRequestExecutor(this, new SecureHttpClient(this, redirectHandler));
        } else {
            redirectHandler = null;
            httpClient = new ApacheRequestExecutor(this, new DefaultHttpClient());
        }
        ThemeManager.restoreCurrentTheme(getApplicationContext());
        ThemeManager.addTheme(getApplicationContext(), new Theme("SB_HoloLight_DarkAB",
                R.style.Theme_SecureBrowser_HoloLight_DarkAB, R.style.Theme_SecureBrowser_HoloLight_DarkAB_Dialog, 0, 0));
    }



    /**
     * Typed as the RequestExecutor interface, so callers do not depend on which of the two
     * executors onCreate chose.
     */
    public RequestExecutor getHttpClient() {
        return httpClient;
    }


    public KeystoreEventsReciever getKeystoreReceiver() {
        return keystoreReceiver;
    }

    public RedirectNotifyingHandler getRedirectHandler() {
        return redirectHandler;
    }

    /**
     * Runs on each service connection. It builds the managers on the first and refreshes them on
     * later ones, so the listeners registered on them stay. It then registers the listeners that
     * addCertificateSelectionListener and addTrustListener queued earlier and empties both queues. Any exception is only
     * logged, which can leave one manager set and the other not.
     */
    public void initKeyManagement() {
        try {
            if (keyManager == null) keyManager = new SlotKeyManager(); else keyManager.refresh();
            // Only addCertificateSelectionListener fills this list, through its typed parameter,
            // so the cast holds.
            for (Object listener : pendingCertificateSelectionListeners) keyManager.addListener((CertificateSelectionListener) listener);
            pendingCertificateSelectionListeners.clear();

            if (trustManager == null) trustManager = new DefaultKeyProvider(); else trustManager.refresh();
            for (Object listener : pendingTrustListeners) trustManager.addListener((TrustListener)listener);
            pendingTrustListeners.clear();
            keystoreReceiver.addListener(keyManager);
            keystoreReceiver.addListener(trustManager);
            // Runs last, so the injection happens only when both managers were set up without an
            // exception.
            injectSslSocketFactory();
        }
        catch (Exception ex) {
            DebugLog.error(DebugLog.secureBrowserTag, "Failed to setup SSL socket factory!");
        }
    }

    private void injectSslSocketFactory() {
        // If setField throws, the flag is not reset and the next connection tries again; once it
        // succeeds, later connections skip it.
        if (sslSetupPending) {
            ReflectiveFieldSetter.setField(null, "android.net.http.HttpsConnection", "mSslSocketFactory", this);
            sslSetupPending = false;
        }
    }

    public AbstractKeyManager getKeyManager() {
        return keyManager;
    }

    public AbstractTrustManager getTrustManager() {
        return trustManager;
    }

    /**
     * Registers the listener at once when the key manager exists; otherwise queues it for
     * initKeyManagement. A null listener is dropped when it would be queued, but it is passed to
     * addListener once the manager exists.
     */
    public synchronized void addCertificateSelectionListener(CertificateSelectionListener listener) {
        if (getKeyManager() != null) keyManager.addListener(listener);
        else if (listener != null)pendingCertificateSelectionListeners.add(listener);
    }

    /**
     * Same queue-or-register rule as addCertificateSelectionListener, applied to the trust manager.
     */
    public synchronized void addTrustListener(TrustListener listener) {
        if (getTrustManager() != null) trustManager.addListener(listener);
        else if (listener != null) pendingTrustListeners.add(listener);
    }

    /**
     * Undoes addCertificateSelectionListener and addTrustListener for a listener that goes away.
     */
    public synchronized void removeCertificateSelectionListener(CertificateSelectionListener listener) {
        if (getKeyManager() != null) keyManager.removeListener(listener);
        // Removes from both places because the listener may be in either; removing a listener that
        // is absent leaves the list unchanged.
        pendingCertificateSelectionListeners.remove(listener);
    }

    public synchronized void removeTrustListener(TrustListener listener) {
        if (getTrustManager() != null) trustManager.removeListener(listener);
        pendingTrustListeners.remove(listener);
    }


    public static Context getAppContext() {
        return appContext;
    }

}
