package pl.meldetro.securebrowser.android.webkit;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * WebView whose first child acts as a header drawn above the page content and scrolled away with
 * it.
 */
public class TitledExtendedWebView extends ExtendedWebView {

    private int headerHeight;

    private boolean headerTouched;

    public TitledExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitledExtendedWebView(Context context) {
        super(context);
    }

    public TitledExtendedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View header = getChildAt(0);
        // Read after super.onMeasure so it reflects this pass; 0 when there is no header.
        headerHeight = header != null ? header.getMeasuredHeight() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // intercept all events to send them directly in dispatchTouchEvent
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean fromHeader = false;
        // The target is chosen once, on ACTION_DOWN; moves follow it, and UP or CANCEL still reach
        // the header through fromHeader after the flag is reset.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // events starting at header must be forwarded to header, all others to webview
                headerTouched = event.getY() <= visibleHeaderHeight();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // keep events from header until gesture completes
                fromHeader = headerTouched;
                headerTouched = false;
                break;
        }
        if (headerTouched || fromHeader) {
            // dispatch header touches directly to header
            View header = getChildAt(0);
            if (header != null) {
                // correct event coordinates so header does not need to know about scrolling
                event.offsetLocation(0, this.getScrollY());
                return header.dispatchTouchEvent(event);
            }
        }

        // correct event coordinates so web view does not need to know about header
        event.offsetLocation(0, -headerHeight);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Header pixels still on screen: header 100 with scrollY 30 gives 70. Past the header it turns
     * negative, so no touch at or below the top edge selects it.
     */
    private int visibleHeaderHeight() {
        return headerHeight - this.getScrollY();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View header = getChildAt(0);
        if (header != null) {
            // correct header to remain in correct x position while scrolling
            int delta = l - header.getLeft();
            header.offsetLeftAndRight(delta);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paired with restore so the clip and translation do not leak into later drawing.
        canvas.save();
        int visibleHeaderHeight = visibleHeaderHeight();
        // Clipped only while part of the header shows; once it is scrolled off, the whole view is
        // drawn.
        if (visibleHeaderHeight > 0) {
            // restricts drawing to the area below the visible header
            int left = this.getScrollX();
            int top = this.getScrollY() + visibleHeaderHeight;
            int right = left + this.getWidth();
            int bottom = this.getScrollY() + this.getHeight();
            canvas.clipRect(left, top, right, bottom);
        }
        // content is shifted down after header position
        canvas.translate(0, headerHeight);
        super.onDraw(canvas);
        canvas.restore();
    }
}
