package pl.meldetro.securebrowser.android.widget;

import android.view.ViewTreeObserver;

/**
 * On every global layout this reruns the translation update and then refreshes the web view's
 * scroll range and the quick view's height. That pass therefore uses the values from the previous
 * layout.
 */
class GlobalLayoutUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
    final QuickReturnHelper helper;

    GlobalLayoutUpdater(QuickReturnHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onGlobalLayout() {
        helper.updateTranslation();
        helper.scrollRange = helper.webView.computeVerticalScrollRange();
        helper.returnDistance = helper.quickView.getHeight();
    }
}
