/*
 * Builds a compound view for one certificate row: it reads an optional name text colour from the
 * theme style, inflates a fixed layout into itself, looks up the icon and three text views, and
 * starts the icon at the no-certificate image. The constructor must inflate before it touches any
 * child view, because findViewById finds nothing until the layout is attached.
 */
package pl.meldetro.securephone.android;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pl.meldetro.securephone.remote.AttrRes;
import pl.meldetro.securephone.remote.DrawableRes;
import pl.meldetro.securemail.resources.IdResources;
import pl.meldetro.securemail.resources.LayoutResources;
import pl.meldetro.securephone.remote.StyleableRes;

public class CertView extends RelativeLayout {
    
    private ImageView certIcon;
    private TextView nameView;
    private TextView emailView;
    private TextView issuerView;    
    
    /**
     * Used when inflating from XML; it falls back to the certViewStyle theme attribute, so a theme
     * can style each CertView without a style attribute on every tag.
     */
    public CertView(Context context, AttributeSet attrs) {
        this(context, attrs, AttrRes.certViewStyle);
    }
    
    public CertView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ColorStateList nameColor = null;        
        // Values come from the XML attributes first, then from the style that defStyle points to
        // in the current theme; the 0 means there is no fallback style resource.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableRes.CertView, defStyle, 0);
        
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                // first CertView attribute: color of the name text
                case 0:
                    nameColor = a.getColorStateList(attr);
                    break;
            }
        }
        a.recycle();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutResources.message_view_certificate, this, true);
        certIcon = (ImageView) findViewById(IdResources.smime_cert_ico);
        nameView = (TextView) findViewById(IdResources.smime_cert_name);
        // Set only after inflation, because nameView exists only once the layout is in place. A
        // theme without a name colour leaves the layout's own.
        if (nameColor != null) nameView.setTextColor(nameColor);
        emailView = (TextView) findViewById(IdResources.smime_cert_email);
        issuerView = (TextView) findViewById(IdResources.smime_issuer);

        // Each new view shows the no-certificate icon until a caller sets another.
        certIcon.setImageResource(DrawableRes.ic_message_view_cert_nocert);
    }
}
