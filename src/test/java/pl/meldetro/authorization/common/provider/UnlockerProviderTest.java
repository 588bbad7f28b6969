/*
 * Robolectric tests of UnlockerProvider's answers about which packages and features are
 * authorized. Each test registers the provider under AUTHORITY and queries content URIs through
 * the application's ContentResolver, reading the single row's authorized column. The tests check
 * two timings: update switches a feature policy on at once, while inserted or deleted policies
 * change the answers only once the provider is set up again.
 */
package pl.meldetro.authorization.common.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pl.meldetro.authorization.provider.policy.AuthorizePackagePolicy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnlockerProviderTest {

    private static final String AUTHORITY = "pl.meldetro.authorization";
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(UnlockerProvider.class, AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private int ask(String path, String... args) {
        Cursor c = resolver.query(Uri.parse("content://" + AUTHORITY + "/" + path), null, null, args, null);
        try {
            // A count other than 1 fails the test before the column is read.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return c.getInt(c.getColumnIndexOrThrow("authorized"));
        } finally {
            c.close();
        }
    }

    @Test
    public void packagePolicyAuthorizesItsPackageOnly() {
        assertEquals(1, ask(AUTHORITY));
        assertEquals(0, ask("com.example.other"));
        assertEquals(0, ask("unknown/path"));
    }

    @Test
    public void updateRegistersTheFeaturesPolicy() {
        String features = AUTHORITY + "/features";
        assertEquals(0, ask(features, "SecureMailExchangeEmailSupport"));
        // This update, with empty values at the root URI, is what switches the feature on for the
        // next assertion; other features stay at 0.
        resolver.update(Uri.parse("content://" + AUTHORITY), new ContentValues(), null, null);
        assertEquals(1, ask(features, "SecureMailExchangeEmailSupport"));
        assertEquals(0, ask(features, "SomeOtherFeature"));
    }

    @Test
    public void insertedPoliciesAreRegisteredOnCreateAndDeletedOnesAreNot() throws Exception {
        ContentValues values = new ContentValues();
        // The key "7" is the same name the later delete passes as its selection argument.
        values.put("7", AuthorizePackagePolicy.newInstance("com.example.app").toSerializableString());
        resolver.insert(Uri.parse("content://" + AUTHORITY), values);
        // Still 0 right after the insert, because the stored policy has not yet been read by a
        // newly set up provider.
        assertEquals(0, ask("com.example.app"));

        // Setting the provider up again loads the stored policies, so com.example.app is now
        // authorized.
        Robolectric.setupContentProvider(UnlockerProvider.class, AUTHORITY);
        assertEquals(1, ask("com.example.app"));

        resolver.delete(Uri.parse("content://" + AUTHORITY), null, new String[] {"7"});
        Robolectric.setupContentProvider(UnlockerProvider.class, AUTHORITY);
        assertEquals(0, ask("com.example.app"));
        // Deleting the inserted policy leaves the provider's own package authorized.
        assertEquals(1, ask(AUTHORITY));
    }
}
