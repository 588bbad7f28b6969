/*
 * Tests that DialogBuilder's fluent setters build an AlertDialog whose parts can be found by
 * IdResources ids. The first test sets a title resource, a message, indeterminate progress and the
 * default positive and negative buttons. It then checks their labels, that the positive listener
 * receives its button id while the dialog stays open, and that the negative button dismisses it.
 * The second test shows that a view added to the custom button wrapper hides the standard buttons.
 */
package pl.meldetro.securemail.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pl.meldetro.resources.ResourceIds;
import pl.meldetro.securemail.resources.IdResources;

/**
 * A plain Application replaces the app's own application class for these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogBuilderTest {

    @Test
    public void buildsDialogFromNumberedLayoutAndButtonsCallTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener can only capture an effectively final variable, so the clicked button id is
        // written into a one-element array.
        final int[] clicked = {0};
        DialogBuilder builder = DialogBuilder.forContext(activity)
                .setTitleResource(ResourceIds.blocker_dialog_install_sp_title)
                .setMessageText("Install it?")
                .setProgressType(DialogBuilder.ProgressType.INDETERMINATE)
                .setPositiveDefault(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clicked[0] = which;
                    }
                })
                .setNegativeDismiss();
        AlertDialog dialog = builder.create();
        dialog.show();

        assertEquals("SecurePhone required",
                ((TextView) dialog.findViewById(IdResources.title_text)).getText().toString());
        // The indeterminate progress view carries a running animation once the dialog is shown.
        assertNotNull(dialog.findViewById(IdResources.content_progress_indeterminate).getAnimation());
        Button positive = (Button) dialog.findViewById(IdResources.button_positive);
        Button negative = (Button) dialog.findViewById(IdResources.button_negative);
        // The default setters supply the labels Yes and No. The neutral button was never set and
        // stays GONE.
        assertEquals("Yes", positive.getText().toString());
        assertEquals("No", negative.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(IdResources.button_neutral).getVisibility());

        positive.performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        // The positive button calls its listener without dismissing. Only the negative button
        // closes the dialog.
        assertTrue(dialog.isShowing());
        negative.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customButtonsReplaceTheStandardOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogBuilder builder = DialogBuilder.forContext(activity).setNegativeDismiss();
        ((android.widget.LinearLayout) builder.findView(IdResources.button_custom_wrapper))
                .addView(new Button(activity));
        AlertDialog dialog = builder.create();

        // The negative button was set, yet it is GONE because the custom wrapper now holds a
        // child.
        assertEquals(View.GONE, builder.findView(IdResources.button_negative).getVisibility());
    }
}
