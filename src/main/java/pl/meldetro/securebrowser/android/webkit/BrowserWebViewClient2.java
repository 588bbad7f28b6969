/*
 * Feeds a PageLoadListener from this web view client. The URL is reported when a link is about to
 * be followed and when a page starts. A page-loaded signal is sent when a page finishes. Each
 * override otherwise defers to the base class.
 */
package pl.meldetro.securebrowser.android.webkit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import pl.meldetro.securebrowser.ui.activity.BrowserPageController;
import pl.meldetro.securebrowser.ui.activity.PageLoadListener;

public class BrowserWebViewClient2 extends BrowserWebViewClient {

    private PageLoadListener pageListener;

    public BrowserWebViewClient2(Activity activity, BrowserPageController pageController, PageLoadListener pageListener) {
        super(activity, pageController);
        this.pageListener = pageListener;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The URL is reported before the base class decides, so the listener gets it whatever
        // value is returned.
        pageListener.onUrlChanged(url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The listener hears of the new URL before the base class runs its own page-started
        // handling.
        pageListener.onUrlChanged(url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This is signalled only after the base class has finished its own page-finished handling.
        pageListener.onPageLoaded();
    }

}
