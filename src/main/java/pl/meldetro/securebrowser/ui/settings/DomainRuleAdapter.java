/*
 * List adapter that renders each SelectableRule as a row showing its domain, its APN description
 * and a checkbox. Rows are recycled: a new row gets a ViewHolder and a RuleCheckedChangeListener
 * once, and every bind re-tags the checkbox with the rule at the current position, so that
 * listener writes into the rule the row now shows.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import pl.meldetro.securebrowser.R;

/**
 * Shows a list of Domain/APN mappings.
 *
 */
public class DomainRuleAdapter extends ArrayAdapter {
	final ApnDomainAccessPreferenceActivity activity;

	private Activity context;
	private List rules;

	public DomainRuleAdapter(ApnDomainAccessPreferenceActivity activity,
			Activity context, List rules) {
		super(context, R.layout.sb_apn_preferences, rules);
		this.activity = activity;
		this.context = context;
		this.rules = rules;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.context.getLayoutInflater().inflate(
					R.layout.sb_domain_access_rules_selector_list_item, null,
					false);
			ViewHolder viewHolder = new ViewHolder(this);
			viewHolder.domainView = (TextView) convertView
					.findViewById(R.id.domain_access_rules_domain_desription);
			viewHolder.apnView = (TextView) convertView
					.findViewById(R.id.domain_access_rules_apn_desription);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.domain_access_rules_list_item_checkbox);
			viewHolder.checkBox.setOnCheckedChangeListener(
					new RuleCheckedChangeListener(this, viewHolder));
			convertView.setTag(viewHolder);
			viewHolder.checkBox.setTag(rules.get(position));
		} else {
			ViewHolder cachedViewHolder = (ViewHolder) convertView.getTag();
			cachedViewHolder.checkBox.setTag(rules.get(position));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.domainView.setText(
				"Domain name: "
						+ ((SelectableRule) rules.get(position)).getRule()
								.getDomain());
		holder.apnView.setText(
				"Via APN: "
						+ ((SelectableRule) rules.get(position)).getRule()
								.getApnDescription());
		// This must run after the tag is set, because setChecked fires RuleCheckedChangeListener,
		// which stores the state into the tagged rule; with a stale tag, a recycled row would copy
		// its old state onto another rule.
		holder.checkBox.setChecked(
				((SelectableRule) rules.get(position)).isChecked());
		return convertView;
	}
}
