/*
 * List adapter for the certificate picker that shows each entry's description and highlights at
 * most one selected row. The activity sets the selected index and calls notifyDataSetChanged,
 * which makes the list call getView again so the highlight moves. The highlight background is
 * resolved once, from the theme current when the adapter is built.
 */
package pl.meldetro.securebrowser.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import pl.meldetro.securebrowser.R;
import pl.meldetro.securemail.utils.ThemeUtils;
import pl.meldetro.securephone.theme.ThemeManager;

public class CertificateListAdapter extends ArrayAdapter {
   final UserCertificateDialogActivity activity;
   private final List entries;
   /**
    * -1 means no row is selected; hasSelection is true for any index of 0 or more.
    */
   private int selectedIndex;
   private int selectedBackgroundResId;

   public void setSelectedIndex(int index) {
      selectedIndex = index;
   }

   public boolean hasSelection() {
      return selectedIndex > -1;
   }

   public CertificateListAdapter(UserCertificateDialogActivity activity, Context context, int resource, List entries) {

      super(context, resource, entries);

      this.activity = activity;
      this.entries = entries;
      selectedIndex = -1;

      selectedBackgroundResId = ThemeUtils.resolveThemeAttribute(activity.getApplicationContext(), ThemeManager.getCurrentTheme().getStyleId(), R.attr.msb_cert_selector_selected_bgd);
   }

   @Override
   public View getView(int position, View convertView, ViewGroup viewGroup) {

      LayoutInflater layoutInflater = activity.getLayoutInflater();
      View view = layoutInflater.inflate(R.layout.sb_cert_selector_list_item, viewGroup, false);

      TextView descriptionText = (TextView) view.findViewById(R.id.cert_description);

      // position follows the order of the entries list, which the activity sorts before building
      // the adapter.
      CertificateEntry entry = (CertificateEntry) entries.get(position);
      descriptionText.setText(entry.description);
      // The selected row gets the theme's highlight and every other row gets transparent.
      view.setBackgroundResource((selectedIndex == position) ? selectedBackgroundResId : android.R.color.transparent);
      return view;
   }
}
