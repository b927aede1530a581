/*
 * Paints the view's drawable as a disc. The drawable becomes a bitmap in a clamped BitmapShader,
 * whose matrix scales and centres it to cover the largest square inside the padding. Every image
 * setter and size change reruns setup, which rebuilds the shader, both circles and the matrix.
 * onDraw only paints the disc and, when borderWidth is positive, a stroked ring around it. Until a
 * bitmap and a non-zero size both exist, setup only invalidates.
 */
package com.prileria.layouts.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prileria.layouts.R;

/**
 * ImageView that shows its image centre-cropped into a circle, with an optional ring
 * (styleable CircleImageView: border__width, border__color).
 */
public class CircleImageView extends ImageView {
    /**
     * Side length of the bitmap made for a ColorDrawable or a drawable with no intrinsic size; the
     * shader matrix then stretches it over the disc.
     */
    private static final int COLORDRAWABLE_DIMENSION = 2;

    private final RectF drawableRect = new RectF();
    private final RectF borderRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int borderWidth = 0;
    private int borderColor = Color.BLACK;

    private Bitmap bitmap;
    private float drawableRadius;
    private float borderRadius;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
            borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border__width, 0);
            borderColor = a.getColor(R.styleable.CircleImageView_border__color, Color.BLACK);
            a.recycle();
        }
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        bitmap = getBitmapFromDrawable(getDrawable());
        setup();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null bitmap, for example after a failed conversion, leaves the view blank.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.drawCircle(drawableRect.centerX(), drawableRect.centerY(), drawableRadius, bitmapPaint);
        if (borderWidth > 0) {
            canvas.drawCircle(borderRect.centerX(), borderRect.centerY(), borderRadius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Size is known only after layout, so the circles and matrix are rebuilt here.
        setup();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        imageChanged();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        imageChanged();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        imageChanged();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        imageChanged();
    }

    private void imageChanged() {
        // The ImageView constructor sets the XML drawable before this class's fields exist.
        if (bitmapPaint == null) {
            return;
        }
        bitmap = getBitmapFromDrawable(getDrawable());
        setup();
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is used directly; nothing is copied.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            int width;
            int height;
            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                width = COLORDRAWABLE_DIMENSION;
                height = COLORDRAWABLE_DIMENSION;
            } else {
                width = drawable.getIntrinsicWidth();
                height = drawable.getIntrinsicHeight();
            }
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // Sizing the drawable to the whole new bitmap makes it fill the bitmap completely.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return result;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void setup() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(shader);

        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        final float left = getPaddingLeft();
        final float top = getPaddingTop();
        final float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: a 100 x 60 view with no padding and borderWidth 4 gives side 60 and a border
        // square from x 20 to 80.
        final float side = Math.max(0, Math.min(availableWidth, availableHeight));
        borderRect.set(left + (availableWidth - side) / 2f, top + (availableHeight - side) / 2f,
                left + (availableWidth + side) / 2f, top + (availableHeight + side) / 2f);
        // The stroke is centred on its radius, so (60 - 4) / 2 = 28 puts the ring's outer edge on
        // the square's edge.
        borderRadius = Math.max(0, (side - borderWidth) / 2f);

        drawableRect.set(borderRect);
        // Insetting by the full border width gives a 52 x 52 square and a disc radius of 26, which
        // meets the ring's inner edge (28 - 2).
        drawableRect.inset(borderWidth, borderWidth);
        drawableRadius = Math.max(0, Math.min(drawableRect.width(), drawableRect.height()) / 2f);

        updateShaderMatrix(shader);
        invalidate();
    }

    private void updateShaderMatrix(BitmapShader shader) {
        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();
        float scale;
        float dx = 0;
        float dy = 0;
        shaderMatrix.reset();
        // Picks the axis that makes the scaled image cover the square. Example: a 200 x 100 bitmap
        // in a 52 x 52 square scales by 0.52 to 104 x 52, and dx = -26 centres the extra width.
        if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
            scale = drawableRect.height() / (float) bitmapHeight;
            dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = drawableRect.width() / (float) bitmapWidth;
            dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
        }
        shaderMatrix.setScale(scale, scale);
        // The offsets are cut to whole pixels before the square's own position is added.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + drawableRect.left, (int) (dy + 0.5f) + drawableRect.top);
        shader.setLocalMatrix(shaderMatrix);
    }
}
