/*
 * Copies seven drawable ids from the application's R class into this package. Each constant keeps
 * the name of its R field, so code here can use them without importing R.
 */
package pl.meldetro.securephone.remote;

import pl.meldetro.securebrowser.R;

/**
 * Certificate status icons used by CertView and ValidationStatus.
 */
public final class DrawableRes {
    public static final int ic_message_view_cert_nocert = R.drawable.ic_message_view_cert_nocert;
    public static final int ic_message_view_cert_check = R.drawable.ic_message_view_cert_check;
    public static final int ic_message_view_cert_ok = R.drawable.ic_message_view_cert_ok;
    public static final int ic_message_view_cert_revoked = R.drawable.ic_message_view_cert_revoked;
    public static final int ic_message_view_cert_expired = R.drawable.ic_message_view_cert_expired;
    public static final int ic_message_view_cert_warning = R.drawable.ic_message_view_cert_warning;
    public static final int ic_message_view_cert_unknown = R.drawable.ic_message_view_cert_unknown;
}
