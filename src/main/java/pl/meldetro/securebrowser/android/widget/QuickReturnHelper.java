/*
 * Slides a view up with the web view's content and brings it back on upward scrolling.
 * updateTranslation turns the clamped scroll position into a target offset. A three-state machine
 * then decides how much of the view to show: on-screen, off-screen, or returning.
 * GlobalLayoutUpdater keeps scrollRange and returnDistance current, and both stay 0 until the
 * first layout pass.
 */
package pl.meldetro.securebrowser.android.widget;

import android.view.View;

import pl.meldetro.securebrowser.android.webkit.ExtendedWebView;

public class QuickReturnHelper implements ScrollListener {

    enum QuickReturnState {

        STATE_ONSCREEN,

        STATE_OFFSCREEN,

        STATE_RETURNING
    }

    private int lastTranslation = 0;
    /**
     * This is the quick view's height in pixels. It sets both the hide threshold and how far the
     * view slides when returning.
     */
    int returnDistance;
    private QuickReturnState state = QuickReturnState.STATE_ONSCREEN;
    private View anchorView;
    int scrollRange;

    View quickView;
    ExtendedWebView webView;

    public static QuickReturnHelper create(View quickReturnView, View anchorView, ExtendedWebView webView) {
        return new QuickReturnHelper(quickReturnView, anchorView, webView);
    }

    private QuickReturnHelper(View quickReturnView, View anchorView, ExtendedWebView webView) {
        this.quickView = quickReturnView;
        this.anchorView = anchorView;
        this.webView = webView;
        registerLayoutListener();
    }


    private void registerLayoutListener() {

        // The helper hands itself to the web view through setScrollListener and also listens for
        // layout passes.
        webView.setScrollListener(this);
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutUpdater(this));

    }

    /**
     * Hides the quick return view while scrolling down and brings it back while scrolling up.
     */
    @Override
    public void updateTranslation() {

        int scrollY = webView.getScrollY();
        // The scroll is capped at its maximum, scrollRange minus the view height, so scrolling
        // past the end does not move the view. With the anchor at 0 and a scroll of 250, this
        // gives -250.
        int translationY = anchorView.getTop() - Math.min(scrollRange - webView.getHeight(), scrollY);

        switch (state) {
        case STATE_OFFSCREEN:
            // Any upward movement starts the return. Otherwise lastTranslation follows the lowest
            // point reached.
            if (translationY > lastTranslation) {
                state = QuickReturnState.STATE_RETURNING;
            } else {
                lastTranslation = translationY;
            }
            break;
        case STATE_ONSCREEN:
            // With returnDistance 100, a translation of -250 is below -100, so the view is now
            // fully hidden.
            if (translationY < -returnDistance) {
                state = QuickReturnState.STATE_OFFSCREEN;
                lastTranslation = translationY;
            }
            break;
        case STATE_RETURNING: {
            // This gives the distance scrolled back up since the lowest point, minus the view
            // height. For example, with the low point at -300 and a target of -240, the offset is
            // -240 + 300 - 100 = -40, so 60 px show.
            int offset = translationY - lastTranslation - returnDistance;
            // Once fully shown, the reference moves so the view stays pinned. With a target of
            // -150 the offset would be 50, so it becomes 0 and lastTranslation becomes -250.
            if (offset > 0) {
                offset = 0;
                lastTranslation = translationY - returnDistance;
            }
            // Near the top of the page, the view is on-screen again and follows the content.
            if (translationY > 0) {
                state = QuickReturnState.STATE_ONSCREEN;
                offset = translationY;
            }
            // Scrolling back down far enough hides the view again and starts a new low point.
            if (offset < -returnDistance) {
                state = QuickReturnState.STATE_OFFSCREEN;
                lastTranslation = translationY;
            }
            translationY = offset;
            break;
        }
        }

        // The view is never pushed below its laid-out position.
        quickView.setTranslationY(Math.min(0, translationY));
    }


}
