package com.prileria.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws lines on chosen sides (styleable BorderableViews, like
 * {@link BorderRelativeLayout}) and, after {@link #showHint()}, a hint ribbon (styleable Hint).
 * <p>
 * The ribbon is a band laid diagonally across one corner of the view, carrying the hint text:
 * <ul>
 * <li>position: the corner, as border flags (1 left, 2 right, 4 top, 8 bottom; other bits are
 * ignored); top right when it names no corner;</li>
 * <li>radius: distance in px from the corner to the middle line of the band, plus margin;</li>
 * <li>width: least thickness of the band in px; it grows to fit the text;</li>
 * <li>padding: shift in px of the text along the band from its middle (negative = toward the
 * left end);</li>
 * <li>color and textSize: of the text; the band is the hint resource when set, else translucent
 * black.</li>
 * </ul>
 */
public class BorderImageView extends ImageView {
    private static final int DEFAULT_BAND_COLOR = Color.argb(0x99, 0, 0, 0);
    private static final double SQRT2 = Math.sqrt(2);

    private final BorderRelativeLayout.BorderDrawer borderDrawer = new BorderRelativeLayout.BorderDrawer(this);

    private boolean hintShown;
    private int hintPosition = BorderRelativeLayout.BorderDrawer.TOP | BorderRelativeLayout.BorderDrawer.RIGHT;
    private Drawable hintDrawable;
    private int hintMargin;
    private int hintPadding;
    private int hintRadius;
    private int hintColor = Color.WHITE;
    private String hintText;
    private int hintWidth;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        bandPaint.setColor(DEFAULT_BAND_COLOR);
        hintRadius = (int) (48 * getResources().getDisplayMetrics().density);
        borderDrawer.readAttributes(context, attrs, defStyle);
        readHintAttributes(context, attrs, defStyle);
    }

    private void readHintAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Hint, defStyle, 0);
        try {
            hintPosition = a.getInt(R.styleable.Hint_hintPosition, hintPosition);
            hintDrawable = a.getDrawable(R.styleable.Hint_hintResource);
            hintMargin = a.getDimensionPixelSize(R.styleable.Hint_hintMargin, 0);
            hintPadding = a.getDimensionPixelSize(R.styleable.Hint_hintPadding, 0);
            hintRadius = a.getDimensionPixelSize(R.styleable.Hint_hintRadius, hintRadius);
            hintColor = a.getColor(R.styleable.Hint_hintColor, hintColor);
            hintText = a.getString(R.styleable.Hint_hintText);
            textPaint.setTextSize(a.getDimensionPixelSize(R.styleable.Hint_hintTextSize, (int) textPaint.getTextSize()));
            hintWidth = a.getDimensionPixelSize(R.styleable.Hint_hintWidth, 0);
        } finally {
            a.recycle();
        }
    }

    public void setHintText(String text) {
        this.hintText = text;
        invalidate();
    }

    public void setHintColor(int color) {
        this.hintColor = color;
        invalidate();
    }

    public void setHintWidth(int px) {
        this.hintWidth = px;
        invalidate();
    }

    public void setHintPadding(int px) {
        this.hintPadding = px;
        invalidate();
    }

    public void setHintPostion(int position) {
        this.hintPosition = position;
        invalidate();
    }

    public void setHintRadius(int px) {
        this.hintRadius = px;
        invalidate();
    }

    public void setHintTextSize(int px) {
        textPaint.setTextSize(px);
        invalidate();
    }

    public void showHint() {
        hintShown = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hintShown && !TextUtils.isEmpty(hintText)) {
            drawHint(canvas);
        }
        borderDrawer.draw(canvas);
    }

    private void drawHint(Canvas canvas) {
        final int w = getWidth();
        final int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        final boolean left = (hintPosition & BorderRelativeLayout.BorderDrawer.LEFT) != 0
                && (hintPosition & BorderRelativeLayout.BorderDrawer.RIGHT) == 0;
        final boolean bottom = (hintPosition & BorderRelativeLayout.BorderDrawer.BOTTOM) != 0
                && (hintPosition & BorderRelativeLayout.BorderDrawer.TOP) == 0;

        final Paint.FontMetrics fm = textPaint.getFontMetrics();
        final float textHeight = fm.descent - fm.ascent;
        final float thickness = Math.max(hintWidth, textHeight * 1.4f);
        final float distance = Math.max(0, hintRadius + hintMargin);
        // the band's middle line meets both edges of the corner at distance * sqrt(2)
        final float leg = (float) (distance * SQRT2);
        final float length = (float) (leg * SQRT2) + thickness;

        canvas.save();
        canvas.translate(getScrollX(), getScrollY());
        canvas.clipRect(0, 0, w, h);
        // Move to the middle of the band and turn the x axis along it, running left to right.
        final float cornerX = left ? 0 : w;
        final float cornerY = bottom ? h : 0;
        final float centerX = cornerX + (left ? leg / 2 : -leg / 2);
        final float centerY = cornerY + (bottom ? -leg / 2 : leg / 2);
        canvas.translate(centerX, centerY);
        canvas.rotate(left == bottom ? 45 : -45);

        if (hintDrawable != null) {
            hintDrawable.setBounds((int) (-length / 2), (int) (-thickness / 2), (int) (length / 2), (int) (thickness / 2));
            hintDrawable.draw(canvas);
        } else {
            canvas.drawRect(-length / 2, -thickness / 2, length / 2, thickness / 2, bandPaint);
        }
        textPaint.setColor(hintColor);
        final float baseline = -(fm.ascent + fm.descent) / 2;
        canvas.drawText(hintText, hintPadding, baseline, textPaint);
        canvas.restore();
    }
}
