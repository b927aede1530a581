/*
 * Gives a LinearLayout the same side borders as BorderRelativeLayout by owning a
 * BorderRelativeLayout.BorderDrawer. The three-argument constructor loads the XML attributes into
 * it, the setters forward to it, and dispatchDraw paints the lines after the children.
 */
package com.prileria.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that draws lines on chosen sides (styleable BorderableViews), like
 * {@link BorderRelativeLayout}.
 */
public class BorderLinearLayout extends LinearLayout {
    private final BorderRelativeLayout.BorderDrawer borderDrawer = new BorderRelativeLayout.BorderDrawer(this);

    /**
     * Without attributes nothing is read, so no side is on until setBorders is called.
     */
    public BorderLinearLayout(Context context) {
        super(context);
    }

    public BorderLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderDrawer.readAttributes(context, attrs, defStyle);
    }

    public void setBorders(int borders) {
        borderDrawer.setBorders(borders);
    }

    public void setBorderWidth(int px) {
        borderDrawer.setBorderWidth(px);
    }

    public void setBorderColor(int color) {
        borderDrawer.setBorderColor(color);
    }

    public void setBorderBottomPaddingLeft(int px) {
        borderDrawer.setBorderBottomPaddingLeft(px);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Calling super first paints the children, so the borders are drawn on top of them.
        super.dispatchDraw(canvas);
        borderDrawer.draw(canvas);
    }
}
