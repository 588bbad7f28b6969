/*
 * Copies the certViewStyle attribute id from the application's R class into this package.
 */
package pl.meldetro.securephone.remote;

import pl.meldetro.securebrowser.R;

/**
 * Attribute ids used by CertView.
 */
public final class AttrRes {
    public static final int certViewStyle = R.attr.certViewStyle;
}
