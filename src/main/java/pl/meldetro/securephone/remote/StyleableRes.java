/*
 * Exposes R.styleable.CertView under this package as a public constant.
 */
package pl.meldetro.securephone.remote;

import pl.meldetro.securebrowser.R;

/**
 * Styleable arrays used by CertView.
 */
public final class StyleableRes {
    public static final int[] CertView = R.styleable.CertView;
}
