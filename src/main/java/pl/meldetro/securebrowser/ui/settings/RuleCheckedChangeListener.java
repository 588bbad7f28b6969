package pl.meldetro.securebrowser.ui.settings;

import android.widget.CompoundButton;

class RuleCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final DomainRuleAdapter adapter;

    private final ViewHolder holder;

    RuleCheckedChangeListener(DomainRuleAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Writes to whatever rule is tagged on the checkbox at the moment of the change, so a recycled
     * row updates its current rule.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ((SelectableRule) holder
                .checkBox.getTag()).setChecked(
                buttonView.isChecked());
    }
}
