/*
 * Dialog button handler that copies the lru_size field's text into preferences as
 * sb_lru_initialcapacity, then dismisses the dialog.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import pl.meldetro.securebrowser.R;

class LruSizeDialogListener implements DialogInterface.OnClickListener {

    final SecureBrowserPreferenceActivity activity;
    private final SharedPreferences.Editor editor;
    private final View view;

    LruSizeDialogListener(SecureBrowserPreferenceActivity activity,
                          SharedPreferences.Editor editor,
                          View view) {
        super();
        this.activity = activity;
        this.editor = editor;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditText lruSizeText = (EditText)view.findViewById(R.id.lru_size);

        // No parsing happens here. The raw text, even if empty or non-numeric, is stored as a
        // string, so whoever reads the key must convert it. The which argument is ignored, so any
        // button wired to this listener saves.
        editor.putString("sb_lru_initialcapacity", lruSizeText.getText().toString()).commit();

        dialog.dismiss();
    }
}
