package pl.meldetro.securebrowser.ui.settings;

/**
 * Holds a single domain rule and is extended with a 'checked' flag for use in UI editing of rules.
 *
 */
public class SelectableRule {
    final ApnDomainAccessPreferenceActivity activity;

    private DomainRule rule;
    private boolean checked;

    public SelectableRule(ApnDomainAccessPreferenceActivity activity, DomainRule rule) {
        this.activity = activity;
        this.rule = rule;
        // New rules start unchecked. The flag lives here, not in the checkbox, so it survives row
        // recycling.
        checked = false;
    }

    public DomainRule getRule() {
        return rule;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
