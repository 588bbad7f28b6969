/*
 * Pairs a domain with an APN id and renders that APN's description for display, asking ApnManager
 * again on each call.
 */
package pl.meldetro.securebrowser.ui.settings;

import pl.meldetro.securebrowser.utils.ApnManager;

class DomainRule {
    final ApnDomainAccessPreferenceActivity activity;

    // Domain/APN mapping
    private String domain;
    private long apnId;

    public DomainRule(ApnDomainAccessPreferenceActivity activity, String domain, long apnId) {
        this.activity = activity;
        this.domain = domain;
        this.apnId = apnId;
    }

    public String getDomain() {
        return domain;
    }

    public String getApnDescription() {
        ApnManager apnManager = ApnManager.getInstance(activity.getApplicationContext());
        String apnInfo = apnManager.getApnInfo(apnId);
        // Newlines become "(" and a single ")" is appended, so "Name\nApn" renders as "Name(Apn)";
        // a null lookup shows a placeholder.
        return apnInfo != null ? apnInfo.replaceAll("\n", "(") + ")" : "<not available>";
    }
}
