/*
 * Builds one SecurePhoneStandIn from a Base64 test resource and wires it into Robolectric's shadow
 * application and shadow package manager. Client code that binds by intent, or looks for the
 * package, then finds SecurePhone present. Each call to install builds a fresh service and returns
 * it, so a test can inspect that service's state.
 */
package pl.meldetro.testhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Base64;

import org.robolectric.RuntimeEnvironment;

import pl.meldetro.securephone.standin.SecurePhoneStandIn;

/**
 * Test host for the SecurePhone stand-in: registers it for SecurePhone's bind intent and marks
 * package pl.meldetro.securephone installed. Slots come from securephone.p12.b64 (Base64 of a PKCS#12 file, next to this class
 * in src/test/resources; made with keytool, aliases slot1 and slot2, password "standin").
 */
public final class SecurePhoneHost {
    /**
     * The package and the action go into the Intent registered below; a client binding with a
     * different action or package would not reach the service.
     */
    public static final String PACKAGE = "pl.meldetro.securephone";
    public static final String ACTION = "pl.meldetro.securephone.remote.service.SecurePhoneService";

    private SecurePhoneHost() {
    }

    public static SecurePhoneStandIn install() {
        SecurePhoneStandIn service;
        // Kept as Base64 text: test resources are filtered, which would corrupt a binary file.
        try (InputStream in = SecurePhoneHost.class.getResourceAsStream("securephone.p12.b64")) {
            // The MIME decoder ignores line breaks, so the resource may be wrapped text. A missing
            // resource leaves in null, and readAllBytes then throws NullPointerException.
            byte[] pkcs12 = Base64.getMimeDecoder().decode(in.readAllBytes());
            service = new SecurePhoneStandIn(new ByteArrayInputStream(pkcs12), "standin".toCharArray());
        } catch (Exception e) {
            // Any failure, such as a missing resource, bad Base64 or a wrong password, surfaces as
            // an unchecked IllegalStateException, so callers need not declare exceptions.
            throw new IllegalStateException(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        // From now on, binding this intent connects to the service object in-process under the
        // given component name, without starting any service class.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setPackage(PACKAGE),
                new ComponentName(PACKAGE, PACKAGE + ".remote.service.SecurePhoneService"), service);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        // Without this, the shadow package manager reports pl.meldetro.securephone as not
        // installed.
        shadowOf(app.getPackageManager()).installPackage(info);
        return service;
    }
}
