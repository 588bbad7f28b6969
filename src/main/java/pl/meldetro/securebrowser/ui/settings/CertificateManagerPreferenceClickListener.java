/*
 * Preference click handler that opens the certificate manager through ActivityLauncher, passing
 * the preference activity plus a NoOpRemoteListener and a PermissiveRemoteClient created afresh on
 * each click; returning true tells the preference framework the click is consumed.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.preference.Preference;

import pl.meldetro.securebrowser.utils.NoOpRemoteListener;
import pl.meldetro.securebrowser.utils.PermissiveRemoteClient;
import pl.meldetro.securephone.remote.client.ActivityLauncher;

class CertificateManagerPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SecureBrowserPreferenceActivity activity;

    CertificateManagerPreferenceClickListener(SecureBrowserPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ActivityLauncher.openCertificateManager(activity, new NoOpRemoteListener(), new PermissiveRemoteClient());
        return true;
    }
}
