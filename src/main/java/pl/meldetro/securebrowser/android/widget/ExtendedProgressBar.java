package pl.meldetro.securebrowser.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A ProgressBar that, when label is non-null, draws that label in black over the bar. The text
 * size is half the height minus 2 px. It starts 5 px from the clip's left edge, with its baseline
 * a quarter of the height below centre. For example, a height of 40 gives size 18 and a baseline
 * 10 px below centre. Integer division rounds these values down.
 */
public class ExtendedProgressBar extends ProgressBar {

    private String label;

    public ExtendedProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExtendedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(label != null){
            Paint textPaint = new Paint();
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize((getHeight()/2)-2);
            canvas.drawText(label,
                            canvas.getClipBounds().left + 5,
                            canvas.getClipBounds().centerY() + (getHeight()/4),
                            textPaint);
        }
    }

}
