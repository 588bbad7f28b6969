/*
 * Maps error codes to the string resources of one error page each: a title, a plain message and a
 * technical detail line. format fills those strings and places them, in that order, into the
 * template's format slots. Lookup by code matches the end of the constant name, so declaration
 * order decides which constant wins.
 */
package pl.meldetro.securebrowser.android.webkit;

import android.content.Context;
import android.text.TextUtils;

import pl.meldetro.securebrowser.R;

enum HttpErrorPage {
    /**
     * Declared first, so valueOf(Exception) returns it.
     */
    ERROR_GENERAL(R.string.sb_hterr_general_title, R.string.sb_hterr_general_noob, R.string.sb_hterr_general_nerd),
    ERROR_3101(R.string.sb_hterr_3101_title, R.string.sb_hterr_3101_noob, R.string.sb_hterr_3101_nerd),
    ERROR_401(R.string.sb_hterr_401_title, R.string.sb_hterr_401_noob, R.string.sb_hterr_401_nerd),
    ERROR_601(R.string.sb_hterr_601_title, R.string.sb_hterr_601_noob, R.string.sb_hterr_601_nerd),
    ERROR_602(R.string.sb_hterr_602_title, R.string.sb_hterr_602_noob, R.string.sb_hterr_602_nerd),
    ERROR_404(R.string.sb_hterr_404_title, R.string.sb_hterr_404_noob, R.string.sb_hterr_404_nerd),
    /**
     * These three connection errors share the general technical string.
     */
    ERROR_1001(R.string.sb_hterr_1001_title, R.string.sb_hterr_1001_noob, R.string.sb_hterr_general_nerd),
    ERROR_1002(R.string.sb_hterr_1002_title, R.string.sb_hterr_1002_noob, R.string.sb_hterr_general_nerd),
    ERROR_1003(R.string.sb_hterr_1003_title, R.string.sb_hterr_1003_noob, R.string.sb_hterr_general_nerd),
    ;

    private final int titleResId;
    private final int noobDetailsResId;
    private final int nerdDetailsResId;

    HttpErrorPage(int titleResId, int noobDetailsResId, int nerdDetailsResId) {
        this.titleResId = titleResId;
        this.noobDetailsResId = noobDetailsResId;
        this.nerdDetailsResId = nerdDetailsResId;
    }

    public String format(String template, Context context, String url, int httpCode, String nerdHandle) {
        // The title resource receives the numeric code, e.g. 404, or -1 when rendered for an
        // exception.
        String title = context.getString(titleResId, httpCode);
        String noobMessage = context.getString(noobDetailsResId, htmlEncode(url));
        // The handle is the constant name plus encoded details, e.g. ERROR_404 with "a<b" gives
        // "ERROR_404 a&lt;b".
        String errorHandle = nerdHandle != null ? name() + " " + htmlEncode(nerdHandle) : name();
        String nerdMessage = context.getString(nerdDetailsResId, errorHandle);

        // The template's format slots take title, plain message and technical message in that
        // order.
        return String.format(template, title, noobMessage, nerdMessage);
    }

    private static String htmlEncode(String text) {
        return text != null ? TextUtils.htmlEncode(text) : null;
    }

    /**
     * Matches by name suffix in declaration order: 404 selects ERROR_404, but 101 selects
     * ERROR_3101 since that name is checked first and ends in 101; no match yields ERROR_GENERAL.
     */
    public static HttpErrorPage valueOf(int errorCode) {
        for (HttpErrorPage page : HttpErrorPage.values())
            if (page.name().endsWith("" + errorCode))
                return page;
        return ERROR_GENERAL;
    }

    public static HttpErrorPage valueOf(Exception exception) {
        // The exception is not inspected; the first declared constant is returned.
        HttpErrorPage[] values = HttpErrorPage.values();
        return values.length != 0 ? values[0] : ERROR_GENERAL;
    }
}
