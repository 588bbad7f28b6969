/*
 * Lists the states a certificate check can be in and ties each one to the drawable shown for it;
 * getImgResId returns that drawable id, so a view can set its icon straight from a status.
 */
package pl.meldetro.securephone.android.crypto.ocsp;

import pl.meldetro.securephone.remote.DrawableRes;

public enum ValidationStatus {
    VALIDATING(DrawableRes.ic_message_view_cert_check),
    OK(DrawableRes.ic_message_view_cert_ok),
    REVOKED(DrawableRes.ic_message_view_cert_revoked),
    EXPIRED(DrawableRes.ic_message_view_cert_expired),
    WARNING(DrawableRes.ic_message_view_cert_warning),
    UNKNOWN(DrawableRes.ic_message_view_cert_unknown),
    NO_CERT(DrawableRes.ic_message_view_cert_nocert);

    private final int imgResId;

    ValidationStatus(int imgResId) {
        this.imgResId = imgResId;
    }

    public int getImgResId() {
        return imgResId;
    }
}
