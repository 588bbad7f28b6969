/*
 * Holds a rule row's two text views and checkbox; DomainRuleAdapter stores it as the row's tag so
 * recycled rows skip repeated view lookups.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.widget.CheckBox;
import android.widget.TextView;

public class ViewHolder {
    public TextView domainView;
    public TextView apnView;
    public CheckBox checkBox;
    final DomainRuleAdapter owner;

    public ViewHolder(DomainRuleAdapter owner) {
        this.owner = owner;
    }
}
