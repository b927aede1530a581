/*
 * Draws straight lines along chosen edges of a RelativeLayout. All border state lives in the
 * nested BorderDrawer, which the constructor fills from the BorderableViews attributes. The
 * setters change it and then invalidate the view, and dispatchDraw asks it to paint after the
 * children. BorderLinearLayout reuses the same drawer class, so the two layouts share one rule for
 * which sides show and how thick and what colour they are.
 */
package com.prileria.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that draws lines on chosen sides (styleable BorderableViews). The borders value
 * is a flag set: 1 left, 2 right, 4 top, 8 bottom (12 = top and bottom).
 */
public class BorderRelativeLayout extends RelativeLayout {
    /**
     * Built with this view so it can read size, padding and scroll and can invalidate; attributes
     * come later through readAttributes.
     */
    private final BorderDrawer borderDrawer = new BorderDrawer(this);

    public BorderRelativeLayout(Context context) {
        super(context);
    }

    public BorderRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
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

    public void setBorderInsidePadding(boolean insidePadding) {
        borderDrawer.setBorderInsidePadding(insidePadding);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        borderDrawer.draw(canvas);
    }

    /**
     * Border state and drawing shared by the Border* views. A side is drawn when its flag is in
     * borders or its own attribute (borderLeft, borderTop ...) is true. Per-side colour and size
     * attributes override borderColor and borderWidth. With borderInsidePadding the lines sit on
     * the padding edges instead of the view edges.
     */
    static final class BorderDrawer {
        /**
         * Flag values combined in borders. They pair with the side indexes below only through
         * isOn, because the index order (left, top, right, bottom) differs from the flag order.
         */
        static final int LEFT = 1;
        static final int RIGHT = 2;
        static final int TOP = 4;
        static final int BOTTOM = 8;

        private static final int DEFAULT_COLOR = Color.rgb(0xdd, 0xdd, 0xdd);

        private final View view;
        private final Paint paint = new Paint();

        private int borders;
        private boolean insidePadding;
        private int width = 1;
        private int color = DEFAULT_COLOR;

        // Per side, indexed LEFT_SIDE..BOTTOM_SIDE: forced on, colour (null = color), size (-1 = width).
        private static final int LEFT_SIDE = 0;
        private static final int TOP_SIDE = 1;
        private static final int RIGHT_SIDE = 2;
        private static final int BOTTOM_SIDE = 3;
        /**
         * sideOn turns a side on even when its flag is clear. A null sideColor falls back to color
         * at draw time, and a sideSize of -1 falls back to width.
         */
        private final boolean[] sideOn = new boolean[4];
        private final Integer[] sideColor = new Integer[4];
        private final int[] sideSize = {-1, -1, -1, -1};

        /**
         * Per-side insets in pixels that shorten a line at its two ends, for example
         * bottomPaddingLeft moves the start of the bottom line to the right.
         */
        private int topPaddingLeft, topPaddingRight;
        private int bottomPaddingLeft, bottomPaddingRight;
        private int leftPaddingTop, leftPaddingBottom;
        private int rightPaddingTop, rightPaddingBottom;

        BorderDrawer(View view) {
            this.view = view;
            paint.setStyle(Paint.Style.FILL);
        }

        void readAttributes(Context context, AttributeSet attrs, int defStyle) {
            // With no attributes the defaults stay: no sides, a 1-pixel width and the light grey
            // colour.
            if (attrs == null) {
                return;
            }
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BorderableViews, defStyle, 0);
            try {
                borders = a.getInt(R.styleable.BorderableViews_borders, 0);
                insidePadding = a.getBoolean(R.styleable.BorderableViews_borderInsidePadding, false);
                // Passing the current fields as defaults keeps the 1-pixel width and grey colour
                // when the attribute is absent.
                width = a.getDimensionPixelSize(R.styleable.BorderableViews_borderWidth, width);
                color = a.getColor(R.styleable.BorderableViews_borderColor, color);

                readSide(a, LEFT_SIDE, R.styleable.BorderableViews_borderLeft,
                        R.styleable.BorderableViews_borderLeftColor, R.styleable.BorderableViews_borderLeftSize);
                readSide(a, TOP_SIDE, R.styleable.BorderableViews_borderTop,
                        R.styleable.BorderableViews_borderTopColor, R.styleable.BorderableViews_borderTopSize);
                readSide(a, RIGHT_SIDE, R.styleable.BorderableViews_borderRight,
                        R.styleable.BorderableViews_borderRightColor, R.styleable.BorderableViews_borderRightSize);
                readSide(a, BOTTOM_SIDE, R.styleable.BorderableViews_borderBottom,
                        R.styleable.BorderableViews_borderBottomColor, R.styleable.BorderableViews_borderBottomSize);

                topPaddingLeft = a.getDimensionPixelSize(R.styleable.BorderableViews_borderTopPaddingLeft, 0);
                topPaddingRight = a.getDimensionPixelSize(R.styleable.BorderableViews_borderTopPaddingRight, 0);
                bottomPaddingLeft = a.getDimensionPixelSize(R.styleable.BorderableViews_borderBottomPaddingLeft, 0);
                bottomPaddingRight = a.getDimensionPixelSize(R.styleable.BorderableViews_borderBottomPaddingRight, 0);
                leftPaddingTop = a.getDimensionPixelSize(R.styleable.BorderableViews_borderLeftPaddingTop, 0);
                leftPaddingBottom = a.getDimensionPixelSize(R.styleable.BorderableViews_borderLeftPaddingBottom, 0);
                rightPaddingTop = a.getDimensionPixelSize(R.styleable.BorderableViews_borderRightPaddingTop, 0);
                rightPaddingBottom = a.getDimensionPixelSize(R.styleable.BorderableViews_borderRightPaddingBottom, 0);
            } finally {
                a.recycle();
            }
            // Once a side is on, the view's will-not-draw flag is cleared. Nothing sets it back,
            // so it stays cleared even after every border is switched off.
            if (hasBorders()) {
                view.setWillNotDraw(false);
            }
        }

        private void readSide(TypedArray a, int side, int onIndex, int colorIndex, int sizeIndex) {
            sideOn[side] = a.getBoolean(onIndex, false);
            // The colour is stored only when the attribute is present, so sides without one follow
            // later setBorderColor calls.
            if (a.hasValue(colorIndex)) {
                sideColor[side] = a.getColor(colorIndex, color);
            }
            // An explicit size of 0 is kept, and line() then skips that side, hiding it even
            // though it is on.
            sideSize[side] = a.getDimensionPixelSize(sizeIndex, -1);
        }

        void setBorders(int borders) {
            this.borders = borders;
            changed();
        }

        void setBorderWidth(int px) {
            // Sides with their own size attribute keep that size; only sides using the -1 fallback
            // change.
            this.width = px;
            changed();
        }

        void setBorderColor(int color) {
            this.color = color;
            changed();
        }

        void setBorderBottomPaddingLeft(int px) {
            this.bottomPaddingLeft = px;
            changed();
        }

        void setBorderInsidePadding(boolean insidePadding) {
            this.insidePadding = insidePadding;
            changed();
        }

        private void changed() {
            if (hasBorders()) {
                view.setWillNotDraw(false);
            }
            // Invalidates even when no border is on, so a side turned off is erased on the next
            // draw.
            view.invalidate();
        }

        private boolean hasBorders() {
            return borders != 0 || sideOn[LEFT_SIDE] || sideOn[TOP_SIDE] || sideOn[RIGHT_SIDE] || sideOn[BOTTOM_SIDE];
        }

        private boolean isOn(int side, int flag) {
            return (borders & flag) != 0 || sideOn[side];
        }

        private int sizeOf(int side) {
            // Uses >= 0, so only the -1 default falls back to width; 0 stays 0.
            return sideSize[side] >= 0 ? sideSize[side] : width;
        }

        private int colorOf(int side) {
            return sideColor[side] != null ? sideColor[side] : color;
        }

        /**
         * Draws the enabled sides over what the view has drawn so far.
         */
        void draw(Canvas canvas) {
            if (!hasBorders()) {
                return;
            }
            // The rectangle starts at the scroll offsets, which keeps the lines on the visible
            // edges when the content is scrolled.
            int left = view.getScrollX();
            int top = view.getScrollY();
            int right = left + view.getWidth();
            int bottom = top + view.getHeight();
            // With insidePadding each edge moves in by the view's padding. For example, padding 10
            // on a 200 x 100 view gives edges 10, 10, 190, 90.
            if (insidePadding) {
                left += view.getPaddingLeft();
                top += view.getPaddingTop();
                right -= view.getPaddingRight();
                bottom -= view.getPaddingBottom();
            }
            if (isOn(TOP_SIDE, TOP)) {
                // Each line is a filled strip sizeOf pixels thick that lies inside the edge.
                // Example: a 200 x 100 view, width 2 and borders 12 give a top strip (0,0)-(200,2)
                // and a bottom strip (0,98)-(200,100).
                line(canvas, TOP_SIDE, left + topPaddingLeft, top, right - topPaddingRight, top + sizeOf(TOP_SIDE));
            }
            if (isOn(BOTTOM_SIDE, BOTTOM)) {
                // With bottomPaddingLeft 16 in the example above, the bottom strip becomes
                // (16,98)-(200,100).
                line(canvas, BOTTOM_SIDE, left + bottomPaddingLeft, bottom - sizeOf(BOTTOM_SIDE), right - bottomPaddingRight, bottom);
            }
            if (isOn(LEFT_SIDE, LEFT)) {
                line(canvas, LEFT_SIDE, left, top + leftPaddingTop, left + sizeOf(LEFT_SIDE), bottom - leftPaddingBottom);
            }
            if (isOn(RIGHT_SIDE, RIGHT)) {
                line(canvas, RIGHT_SIDE, right - sizeOf(RIGHT_SIDE), top + rightPaddingTop, right, bottom - rightPaddingBottom);
            }
        }

        private void line(Canvas canvas, int side, float l, float t, float r, float b) {
            // An empty or inverted rectangle is skipped. This happens with size 0 or when the end
            // insets together exceed the edge length.
            if (r <= l || b <= t) {
                return;
            }
            // One Paint is shared by all sides, so its colour is set again before every rectangle.
            paint.setColor(colorOf(side));
            canvas.drawRect(l, t, r, b, paint);
        }
    }
}
