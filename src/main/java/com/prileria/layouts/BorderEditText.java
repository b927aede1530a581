/*
 * An EditText that hands its border drawing to a shared BorderDrawer: the constructors read the
 * border attributes, and onDraw paints the borders.
 */
package com.prileria.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that draws lines on chosen sides (styleable BorderableViews), like
 * {@link BorderRelativeLayout}.
 */
public class BorderEditText extends EditText {
    private final BorderRelativeLayout.BorderDrawer borderDrawer = new BorderRelativeLayout.BorderDrawer(this);

    /**
     * Reads no attributes, so the drawer keeps its defaults.
     */
    public BorderEditText(Context context) {
        super(context);
    }

    public BorderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderDrawer.readAttributes(context, attrs, 0);
    }

    public BorderEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderDrawer.readAttributes(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw, so the lines sit on top of the text and background.
        borderDrawer.draw(canvas);
    }
}
