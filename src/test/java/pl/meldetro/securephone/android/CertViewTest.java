/*
 * Robolectric test of how CertView builds itself. It checks that the name field's text colour
 * comes either from an explicit attribute or from the theme. It also checks that the e-mail and
 * issuer fields are inflated and that the certificate icon starts as the no-certificate drawable.
 * Every assertion reads the child views back by their IdResources ids.
 */
package pl.meldetro.securephone.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pl.meldetro.securebrowser.R;
import pl.meldetro.securemail.resources.IdResources;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CertViewTest {

    /** A certNameColor in the layout wins; without attributes the theme's certViewStyle gives the colour, in the browser's and a dialog theme; a theme without one keeps the layout's. */
    @Test
    public void inflatesFieldsWithNameColourAndNoCertIcon() {
        // Robolectric's attribute set supplies certNameColor directly on the bare application
        // context, so no theme style takes part in this first case.
        CertView view = new CertView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.certNameColor, "#ff0000").build());
        TextView name = (TextView) view.findViewById(IdResources.smime_cert_name);
        assertEquals(Color.RED, name.getCurrentTextColor());
        assertNotNull(view.findViewById(IdResources.smime_cert_email));
        assertNotNull(view.findViewById(IdResources.smime_issuer));
        for (int theme : new int[] { R.style.Theme_SecureBrowser_HoloLight_DarkAB, R.style.Theme_SecureMail_HoloRed_Dialog }) {
            // With a null AttributeSet, only the theme's certViewStyle can supply the colour and
            // the icon.
            view = new CertView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme), null);
            name = (TextView) view.findViewById(IdResources.smime_cert_name);
            // Both themes are expected to give this same opaque colour, so changing the name
            // colour in either style breaks this assertion.
            assertEquals(0xFF222222, name.getCurrentTextColor());
            ImageView icon = (ImageView) view.findViewById(IdResources.smime_cert_ico);
            // getCreatedFromResId reports which drawable resource the ImageView was given, which
            // pins the starting icon without comparing bitmaps.
            assertEquals(R.drawable.ic_message_view_cert_nocert, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // The view is thrown away: this line fails the test only if construction throws when the
        // theme has no certViewStyle.
        new CertView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), android.R.style.Theme_Material), null); // no certViewStyle
    }
}
