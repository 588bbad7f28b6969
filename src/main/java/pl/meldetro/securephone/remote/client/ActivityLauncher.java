/*
 * Starts screens of another app through implicit action intents, after checking that its package
 * is installed. Each open method follows the same path: isInstalled, then either startActivity
 * with the intent from the matching builder or a call to the NotInstalledHandler. The certificate
 * manager path also asks a CertificateManagerGate before starting. The intent builders are public,
 * so callers can also start or wrap the intents themselves.
 */
package pl.meldetro.securephone.remote.client;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import pl.meldetro.securephone.remote.ClientInfo;

public class ActivityLauncher {
    /**
     * Extra key under which licenseManagementIntent stores the ClientInfo, so the receiving
     * activity must read it with this same key.
     */
    public static final String CLIENT_INFO = "client_info";

    /**
     * Returns true when PackageManager finds the package and false when the lookup throws
     * NameNotFoundException; flags 0 asks for no extra package details.
     */
    public static boolean isInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean securePhoneAppInstalled;
        try {
            pm.getPackageInfo("pl.meldetro.securephone", 0);
            securePhoneAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            securePhoneAppInstalled = false;
        }
        return securePhoneAppInstalled;
    }

    public static void openLicenseManagement(Context context,
                                             NotInstalledHandler notInstalledHandler,
                                             ClientInfo clientInfo) {
        if (isInstalled(context)) {
            // No intent flags are added, so the caller's context decides which task the activity
            // opens in.
            context.startActivity(licenseManagementIntent(clientInfo));
        } else {
            notInstalledHandler.onNotInstalled(context);
        }

    }

    public static Intent licenseManagementIntent(ClientInfo clientInfo) {
        Intent intent = new Intent("pl.meldetro.securephone.lic.ClientLicenseManagementActivity."
                + "ACTION_VIEW");
        intent.putExtra(CLIENT_INFO, clientInfo);
        return intent;
    }

    public static void openCertificateManager(Context context,
                                              NotInstalledHandler notInstalledHandler,
                                              CertificateManagerGate certificateManagerGate) {
        if (isInstalled(context)) {
            // The gate is consulted only after installation is confirmed; when it refuses,
            // onUnavailable runs and nothing is started.
            if (certificateManagerGate.canOpen()) {
                Intent intent = certificateManagerIntent();
                context.startActivity(intent);
            } else {
                certificateManagerGate.onUnavailable(context);
            }
        } else {
            notInstalledHandler.onNotInstalled(context);
        }
    }

    public static Intent certificateManagerIntent() {
        return new Intent("pl.meldetro.securephone.certmanager."
                        + "SecurePhoneCertificateManagerActivity.ACTION_VIEW");
    }

    public static void openCertificateDetails(Context context,
                                              NotInstalledHandler notInstalledHandler,
                                              byte[] encodedCertificate,
                                              boolean alreadyAdded) {
        if (isInstalled(context)) {
            context.startActivity(certificateDetailsIntent(encodedCertificate, alreadyAdded));
        } else {
            notInstalledHandler.onNotInstalled(context);
        }
    }

    /**
     * Packs the encoded certificate bytes and a flag telling whether the certificate was already
     * imported; both extra keys must match the ones the receiving activity reads.
     */
    public static Intent certificateDetailsIntent(byte[] encodedCertificate, boolean alreadyAdded) {
        Intent intent = new Intent("pl.meldetro.securephone.android.activity."
                + "CertificateDetailsActivity.ACTION_VIEW");
        intent.putExtra("pl.meldetro.securebrowser.EXTRA_CERT_ENCODED", encodedCertificate);
        intent.putExtra("already_imported", alreadyAdded);
        return intent;
    }
}
