/*
 * Builds a fresh TLS 1.2 context from the application's key manager and trust manager, after
 * making sure KeyWrapperProvider is registered so its keys can sign. It then writes the context's
 * socket factory into a named field by reflection. Any failure is only logged and leaves the field
 * as it was.
 */
package pl.meldetro.securebrowser.crypto;

import android.content.Context;

import java.lang.reflect.Field;
import java.security.Security;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import pl.meldetro.securebrowser.SecureBrowserApplication;
import pl.meldetro.securephone.android.DebugLog;

/**
 * Puts an SSL socket factory built from the application's key manager and trust manager into a field of a class
 * that makes TLS connections.
 */
public final class ReflectiveFieldSetter
{
    private ReflectiveFieldSetter()
    {
    }

    /**
     * @param target the object whose field is set, or null for a static field
     * @param className the class declaring the field
     * @param fieldName the field, of type javax.net.ssl.SSLSocketFactory
     * @param ctx a context of the application
     */
    public static void setField(final Object target, final String className, final String fieldName,
                                final Context ctx)
    {
        try
        {
            // Throws ClassCastException, caught below, when the application is not
            // SecureBrowserApplication.
            final SecureBrowserApplication app = (SecureBrowserApplication) ctx.getApplicationContext();
            if (Security.getProvider(KeyWrapperProvider.NAME) == null)
            {
                Security.addProvider(new KeyWrapperProvider());
            }
            // Up to TLS 1.2 a refused client certificate fails the handshake itself, which the HTTP client does not retry.
            final SSLContext context = SSLContext.getInstance("TLSv1.2");
            // A null manager array makes SSLContext fall back to the default managers, and the
            // null SecureRandom to the default source.
            context.init(app.getKeyManager() == null ? null : new KeyManager[] { app.getKeyManager() },
                    app.getTrustManager() == null ? null : new TrustManager[] { app.getTrustManager() }, null);
            // getDeclaredField finds only fields declared by that exact class, not inherited ones;
            // setAccessible lets private fields be written.
            final Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, context.getSocketFactory());
        }
        catch (final Exception e)
        {
            DebugLog.error(DebugLog.secureBrowserTag, "Unable to set SSL socket factory of " + className, e);
        }
    }
}
