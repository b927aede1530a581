/*
 * Plays a GIF resource in a view. loadGif reads the resource into an android Movie, or falls back
 * to a still bitmap of it when no usable movie comes out, and onMeasure and onDraw size and draw
 * whichever one is loaded. onDraw scales the content down, never up, to fit inside the padding,
 * centres it, picks the movie frame from the time since the first drawn frame, and posts the next
 * redraw while playing. cancleLoad and detachment clear the playing flag; loadGif sets it, and
 * attachment sets it again when a movie is held, so the frame loop stops while off-screen.
 */
package com.quanodex.gifview.lib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF resource with android.graphics.Movie, centred and scaled down to fit. When the GIF
 * cannot be decoded as a movie, its first frame is shown still.
 */
public class GifView extends View {
    private static final String TAG = "GifView";
    /**
     * Milliseconds between posted redraws while a movie plays.
     */
    private static final int FRAME_DELAY = 16;
    /**
     * Loop length in milliseconds used when the movie reports a duration of zero or less, so the
     * modulo in onDraw never divides by zero.
     */
    private static final int DEFAULT_DURATION = 1000;

    /**
     * At most one of movie and still is non-null: loadGif sets still only when no movie was
     * decoded, and cancleLoad clears both.
     */
    private Movie movie;
    private Bitmap still;
    /**
     * Uptime in milliseconds when the current loop began; 0 means the next onDraw takes the
     * current time as the start.
     */
    private long movieStart;
    private boolean playing;

    public GifView(Context context) {
        super(context);
        init();
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Movie does not draw on a hardware canvas.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Loads the GIF resource and starts playing it from its first frame.
     */
    public void loadGif(int resId) {
        // Clearing first means a failed decode leaves neither the previous movie nor the previous
        // still on screen.
        cancleLoad();
        Resources res = getResources();
        movie = decodeMovie(res, resId);
        if (movie == null) {
            try {
                // If this also fails, both stay null, so the view measures as padding and minimum
                // only and draws nothing.
                still = BitmapFactory.decodeResource(res, resId);
            } catch (RuntimeException e) {
                Log.w(TAG, "cannot decode gif " + resId, e);
            }
        }
        movieStart = 0;
        playing = true;
        // The intrinsic size depends on the new content, so layout must run again, not just a
        // redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Stops playing and releases the loaded GIF. Safe to call repeatedly, or with nothing loaded.
     */
    public void cancleLoad() {
        playing = false;
        movie = null;
        still = null;
        movieStart = 0;
        invalidate();
    }

    /**
     * Reads the whole resource into memory because decodeByteArray needs all of it. Returns null
     * on a read or decode error, when the Movie class cannot be linked, or when the result has no
     * width or height; the caller treats null as "show a still".
     */
    private static Movie decodeMovie(Resources res, int resId) {
        InputStream in = null;
        try {
            in = res.openRawResource(resId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            byte[] data = out.toByteArray();
            Movie m = Movie.decodeByteArray(data, 0, data.length);
            if (m != null && m.width() > 0 && m.height() > 0) {
                return m;
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot read gif " + resId, e);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot decode gif " + resId, e);
        } catch (LinkageError e) {
            Log.w(TAG, "no movie decoder", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to release
                }
            }
        }
        return null;
    }

    /**
     * Desired size is the content's natural size plus padding, raised to the suggested minimum,
     * then fitted to the parent's spec by resolveSize.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0;
        int h = 0;
        if (movie != null) {
            w = movie.width();
            h = movie.height();
        } else if (still != null) {
            w = still.getWidth();
            h = still.getHeight();
        }
        w += getPaddingLeft() + getPaddingRight();
        h += getPaddingTop() + getPaddingBottom();
        w = Math.max(w, getSuggestedMinimumWidth());
        h = Math.max(h, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reads the fields once so the checks and the drawing below use the same objects.
        Movie m = movie;
        Bitmap b = still;
        int contentW;
        int contentH;
        if (m != null) {
            contentW = m.width();
            contentH = m.height();
        } else if (b != null) {
            contentW = b.getWidth();
            contentH = b.getHeight();
        } else {
            return;
        }
        int availW = getWidth() - getPaddingLeft() - getPaddingRight();
        int availH = getHeight() - getPaddingTop() - getPaddingBottom();
        // Skips drawing when the padding leaves no room; this also keeps the scale division below
        // away from zero.
        if (availW <= 0 || availH <= 0 || contentW <= 0 || contentH <= 0) {
            return;
        }
        // Example: 200x100 content in a 100x100 area gives min(1, min(0.5, 1.0)) = 0.5, drawn as
        // 100x50 at left = paddingLeft and top = paddingTop + 25. Content smaller than the area
        // keeps scale 1.
        float scale = Math.min(1f, Math.min((float) availW / contentW, (float) availH / contentH));
        float left = getPaddingLeft() + (availW - contentW * scale) / 2f;
        float top = getPaddingTop() + (availH - contentH * scale) / 2f;

        // restoreToCount undoes the translate and scale so they do not affect anything drawn after
        // this view's content.
        int saved = canvas.save();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        if (m != null) {
            long now = SystemClock.uptimeMillis();
            if (movieStart == 0) {
                movieStart = now;
            }
            int duration = m.duration();
            if (duration <= 0) {
                duration = DEFAULT_DURATION;
            }
            // Example: duration 1000 and 2350 ms since start gives setTime(350); the modulo keeps
            // the time below the duration, so the cast to int cannot overflow.
            m.setTime((int) ((now - movieStart) % duration));
            m.draw(canvas, 0, 0);
        } else {
            canvas.drawBitmap(b, 0, 0, null);
        }
        canvas.restoreToCount(saved);

        // Only a playing movie schedules another frame; a still image draws once.
        if (m != null && playing) {
            postInvalidateDelayed(FRAME_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // movieStart is kept, so the loop resumes at the frame matching the elapsed time rather
        // than restarting.
        if (movie != null) {
            playing = true;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag stops onDraw from posting further frames once the view is off-screen.
        playing = false;
        super.onDetachedFromWindow();
    }
}
