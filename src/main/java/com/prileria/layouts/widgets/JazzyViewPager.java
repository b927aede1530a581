/*
 * Animates page swipes with one PageTransformer. For each page the pager reports strictly between
 * -1 and 1, it resets the page's view properties, applies the current TransitionEffect's rotation,
 * scale, translation or alpha, and may fade it on top. The effect and fade flag come from XML or
 * the setters. Each change goes through applyTransformer, which resets all children and then
 * either removes the transformer or installs it, asking for reverse drawing order only for Stack.
 * Tablet works out its sideways shift with a Camera and a Matrix held in fields.
 */
package com.prileria.layouts.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.prileria.layouts.R;

/**
 * ViewPager with swipe effects (after jfeinstein10's JazzyViewPager), applied through a
 * {@link ViewPager.PageTransformer}. Styleable JazzyViewPager: style (the effect's ordinal),
 * fadeEnabled.
 */
public class JazzyViewPager extends ViewPager {
    /**
     * Smallest scale a Stack page reaches, the zoom range of ZoomIn and ZoomOut, and the degrees
     * RotateUp and RotateDown reach at one page offset.
     */
    private static final float SCALE_MIN = 0.5f;
    private static final float ZOOM_MAX = 0.5f;
    private static final float ROT_MAX = 15.0f;

    public enum TransitionEffect {
        Standard,
        Tablet,
        CubeIn,
        CubeOut,
        FlipVertical,
        FlipHorizontal,
        Stack,
        ZoomIn,
        ZoomOut,
        RotateUp,
        RotateDown,
        Accordion
    }

    private TransitionEffect effect = TransitionEffect.Standard;
    private boolean fadeEnabled = false;

    private final Camera camera = new Camera();
    private final Matrix matrix = new Matrix();
    private final float[] tempFloat2 = new float[2];

    public JazzyViewPager(Context context) {
        this(context, null);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JazzyViewPager);
            int style = a.getInt(R.styleable.JazzyViewPager_style, 0);
            fadeEnabled = a.getBoolean(R.styleable.JazzyViewPager_fadeEnabled, false);
            a.recycle();
            TransitionEffect[] effects = TransitionEffect.values();
            // A style number outside the enum's range leaves the Standard effect.
            if (style >= 0 && style < effects.length) {
                effect = effects[style];
            }
        }
        applyTransformer();
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect == null ? TransitionEffect.Standard : effect;
        applyTransformer();
    }

    public void setFadeEnabled(boolean enabled) {
        this.fadeEnabled = enabled;
        applyTransformer();
    }

    private void applyTransformer() {
        // Children are reset first so properties left by the previous effect do not stay on the
        // pages.
        resetPages();
        if (effect == TransitionEffect.Standard && !fadeEnabled) {
            // With no effect and no fade, the transformer is removed and pages slide plainly.
            setPageTransformer(false, null);
        } else {
            // Stack slides the next page out from under the current one, so left pages are drawn last.
            setPageTransformer(effect == TransitionEffect.Stack, transformer);
        }
    }

    private void resetPages() {
        for (int i = 0; i < getChildCount(); i++) {
            reset(getChildAt(i));
        }
    }

    private static void reset(View page) {
        page.setTranslationX(0);
        page.setTranslationY(0);
        page.setRotation(0);
        page.setRotationX(0);
        page.setRotationY(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setAlpha(1);
        // The pivot goes back to the page centre, which every effect that does not set its own
        // pivot relies on.
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight() * 0.5f);
    }

    private int getClientWidth() {
        // Page width without the pager's padding, used to cancel or match the pager's own
        // horizontal scroll.
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * position: 0 = the page fills the pager, -1 = one page to the left, 1 = one page to the right.
     */
    private final PageTransformer transformer = new PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            // Every call starts from neutral values, so pages outside the range below are left
            // untouched.
            reset(page);
            if (position <= -1 || position >= 1) {
                return;
            }
            final float offset = Math.abs(position);
            final int width = page.getWidth();
            final int height = page.getHeight();
            switch (effect) {
                case Tablet: {
                    // Example: at position 0.5 the page turns -15 degrees about Y and is shifted
                    // by the Tablet offset for that angle.
                    float rot = -30.0f * position;
                    page.setTranslationX(getOffsetXForRotation(rot, width, height));
                    page.setRotationY(rot);
                    break;
                }
                case CubeIn:
                case CubeOut: {
                    // The pivot sits on the edge facing the neighbour: the right edge for a page
                    // on the left and the left edge for one on the right.
                    page.setPivotX(position < 0 ? width : 0);
                    page.setPivotY(height * 0.5f);
                    page.setRotationY((effect == TransitionEffect.CubeIn ? -90.0f : 90.0f) * position);
                    break;
                }
                case FlipVertical:
                case FlipHorizontal: {
                    // Both pages stay in place while turning; the half past 90 degrees is hidden.
                    page.setTranslationX(-position * getClientWidth());
                    // At position 0.5 the page has turned -90 degrees, edge-on; past that, the
                    // alpha below hides it.
                    float rot = -180.0f * position;
                    if (effect == TransitionEffect.FlipVertical) {
                        page.setRotationX(rot);
                    } else {
                        page.setRotationY(rot);
                    }
                    if (offset > 0.5f) {
                        page.setAlpha(0);
                    }
                    break;
                }
                case Stack: {
                    if (position > 0) {
                        // Only the incoming page on the right shrinks. At position 0.5, scale =
                        // 0.5 x 0.5 + 0.5 = 0.75, and the translation pulls it back under the
                        // current page.
                        float scale = (1 - SCALE_MIN) * (1 - position) + SCALE_MIN;
                        page.setScaleX(scale);
                        page.setScaleY(scale);
                        page.setTranslationX(-position * (getClientWidth() + getPageMargin()));
                    }
                    break;
                }
                case ZoomIn:
                case ZoomOut: {
                    // ZoomIn goes from 1 at the centre to 0.5 at one page away. ZoomOut goes from
                    // 1 to 1.5.
                    float scale = effect == TransitionEffect.ZoomIn
                            ? ZOOM_MAX + (1 - ZOOM_MAX) * (1 - offset)
                            : 1 + ZOOM_MAX - ZOOM_MAX * (1 - offset);
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                    break;
                }
                case RotateUp:
                case RotateDown: {
                    boolean up = effect == TransitionEffect.RotateUp;
                    float rot = (up ? -1 : 1) * ROT_MAX * position;
                    // The vertical shift is height x (1 - cos rot). With height 800 at position 1
                    // (15 degrees), that is about 27 pixels, up for RotateUp and down for
                    // RotateDown.
                    float trans = (up ? -1 : 1) * (float) (height - height * Math.cos(rot * Math.PI / 180.0f));
                    page.setPivotX(width * 0.5f);
                    // RotateUp turns about the top centre and RotateDown about the bottom centre.
                    page.setPivotY(up ? 0 : height);
                    page.setTranslationY(trans);
                    page.setRotation(rot);
                    break;
                }
                case Accordion: {
                    // The page squeezes horizontally toward the edge facing its neighbour,
                    // reaching zero width at one page away.
                    page.setPivotX(position < 0 ? width : 0);
                    page.setPivotY(0);
                    page.setScaleX(1 - offset);
                    break;
                }
                default:
                    break;
            }
            // The alpha > 0 check keeps the hidden half of a flip hidden; otherwise alpha falls
            // from 1 at the centre to 0 at one page away.
            if (fadeEnabled && page.getAlpha() > 0) {
                page.setAlpha(1 - offset);
            }
        }
    };

    /**
     * The x shift that keeps a page rotated about its vertical centre line against its neighbour.
     */
    private float getOffsetXForRotation(float degrees, int width, int height) {
        // Reuses the matrix and tempFloat2 fields, so each call overwrites them; save and restore
        // leave the Camera unchanged.
        matrix.reset();
        camera.save();
        camera.rotateY(Math.abs(degrees));
        camera.getMatrix(matrix);
        camera.restore();

        // Moving the centre to the origin before the rotation and back after it makes the Camera
        // turn the page about its centre.
        matrix.preTranslate(-width * 0.5f, -height * 0.5f);
        matrix.postTranslate(width * 0.5f, height * 0.5f);
        tempFloat2[0] = width;
        tempFloat2[1] = height;
        matrix.mapPoints(tempFloat2);
        // Maps the bottom-right corner and returns how far it moved inward in x. Only the absolute
        // angle is rotated, so the sign of degrees sets the direction.
        return (width - tempFloat2[0]) * (degrees > 0.0f ? 1.0f : -1.0f);
    }
}
