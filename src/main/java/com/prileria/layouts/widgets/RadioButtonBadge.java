/*
 * A RadioButton that draws an optional bitmap badge with a text label in its top-right corner, and
 * reports taps on that badge apart from normal radio clicks. Styled attributes set up the paint,
 * margin and bitmap at inflation. onMeasure derives the badge and text coordinates, onDraw paints
 * them, and onTouchEvent reuses the same coordinates for hit testing. The badge appears only once
 * text, paint and bitmap all exist, so setBadgeText alone shows nothing without styled size, color
 * or background.
 */
package com.prileria.layouts.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.prileria.layouts.R;

public class RadioButtonBadge extends RadioButton {
    private float badgeLeft, badgeTop, textX, textY;
    private boolean badgeClicked;

    private Paint paint;
    private Rect textbounds;
    private String badgeText;
    private Bitmap badgebackground;

    private int badgemargin;

    private View.OnClickListener badgeClickHandler;

    /**
     * Skips init, so paint and bitmap stay null and the badge is never measured, drawn or
     * hit-tested for views built with this constructor.
     */
    public RadioButtonBadge(Context context) {
        super(context);
    }

    public RadioButtonBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RadioButtonBadge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }


    /**
     * Only attributes present in the XML or style are visited via getIndex, so absent ones keep
     * their defaults: margin 0, no bitmap, and no paint unless a text size or color is given.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray details = context.obtainStyledAttributes(
                attrs, R.styleable.RadioBadgeView, defStyle, 0);

        int indexCount = details.getIndexCount();
        for(int i=0; i<indexCount; ++i){
            // attr is an index into R.styleable.RadioBadgeView
            int attr = details.getIndex(i);
            if(attr == R.styleable.RadioBadgeView_badgetextsize){
                setPaintTextSize(details.getDimensionPixelSize(attr, -1));
            }else if(attr == R.styleable.RadioBadgeView_badgetextcolor){
                setPaintTextColor(details.getColor(attr, Color.BLACK));
            }else if(attr == R.styleable.RadioBadgeView_badgemargin){
                this.badgemargin = details.getDimensionPixelSize(attr, 0);
            }else if(attr == R.styleable.RadioBadgeView_badgebackground){
                setBadgeBackground(details.getResourceId(attr, -1));
            }
        }
        // The TypedArray is pooled; recycling returns it for reuse, so it must not be read after
        // this call.
        details.recycle();
    }

    private void setPaintTextSize(int size){
        this.getBadgePaint().setTextSize(size);
        this.getBadgePaint().setTextAlign(Paint.Align.LEFT);
    }

    private void setPaintTextColor(int color){
        this.getBadgePaint().setColor(color);
    }

    /**
     * Creates the anti-aliased paint and the reusable text-bounds Rect together on first use, so a
     * non-null paint guarantees that onMeasure has textbounds.
     */
    private Paint getBadgePaint(){
        if(paint==null){
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textbounds = new Rect();
        }
        return paint;
    }

    private void setBadgeBackground(int resid){
        // A missing resource resolves to -1 and leaves any current bitmap in place.
        if(resid>=0){
            BitmapFactory.Options options =  new BitmapFactory.Options();
            options.inInputShareable = true;
            // The old bitmap is recycled before the field is overwritten; if decoding returns null
            // the field becomes null and the badge is hidden.
            if(badgebackground!=null && !badgebackground.isRecycled())
                badgebackground.recycle();

            badgebackground = BitmapFactory.decodeResource(getResources(), resid, options);
        }
    }


    public void setBadgeText(String text){
        this.badgeText = text;
        // The text offsets depend on the text's bounds, so a re-measure is needed to recompute
        // textX and textY before invalidate repaints.
        this.requestLayout();//requestLayout will invoke onMeasue
        this.invalidate();
    }

    public void setOnBadgeClickHandler(OnClickListener handler){
        this.badgeClickHandler = handler;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same three-way null check as onMeasure keeps drawing in step with the computed
        // coordinates.
        if(this.paint!=null && this.badgeText!=null && this.badgebackground!=null){
            canvas.drawBitmap(badgebackground, this.badgeLeft, this.badgeTop, this.paint);
            if(badgeText!=null)
                canvas.drawText(badgeText, this.textX, this.textY, this.paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(badgeText!=null && paint!=null && badgebackground!=null){
            int wid = this.getMeasuredWidth();
            // Example: measured width 200, a 40x30 bitmap and margin 5 give badgeLeft 155 and
            // badgeTop 5. Text bounds centred at (10, -6), relative to the baseline, give textX
            // 155+20-10=165 and textY 5+15+6=26, so the text is centred on the bitmap.
            badgeLeft = wid - badgebackground.getWidth() - badgemargin;
            badgeTop = this.badgemargin;
            this.paint.getTextBounds(badgeText, 0, this.badgeText.length(), this.textbounds);
            textX = badgeLeft + badgebackground.getWidth()/2 - this.textbounds.centerX();
            textY = badgeTop + badgebackground.getHeight()/2 - this.textbounds.centerY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean rest = true;
        // Badge taps are handled only while the button is checked, has a bitmap and has a handler.
        // Every other case goes to the normal RadioButton handling.
        if(this.isChecked()){
            int action = event.getAction();

            // After a DOWN lands on the badge, every later event of that gesture is consumed and
            // never reaches super, so the radio state is not toggled. UP fires the handler, CANCEL
            // drops it, and both reset the flag.
            if(this.badgeClicked){
                if(MotionEvent.ACTION_CANCEL == action){
                    this.badgeClicked=false;
                    return rest;
                }else if(MotionEvent.ACTION_UP == action){
                    if(badgeClickHandler!=null)
                        badgeClickHandler.onClick(this);
                    this.badgeClicked=false;
                    return rest;
                }else
                    return rest;
            }else{
                if(this.badgebackground==null || this.badgeClickHandler==null){
                    rest = super.onTouchEvent(event);
                    return rest;
                }else if(action == MotionEvent.ACTION_DOWN){
                    if(event.getPointerCount()==1){
                        float x = event.getX();
                        float y = event.getY();
                        // The bounds are strict, so a touch exactly on the badge edge counts as
                        // outside; multi-pointer downs are passed through.
                        if(x>this.badgeLeft && x<(this.badgeLeft+badgebackground.getWidth())
                                && y>this.badgeTop && y<(this.badgeTop+this.badgebackground.getHeight())){
                            badgeClicked = true;
                            return rest;
                        }else{
                            rest = super.onTouchEvent(event);
                            return rest;
                        }
                    }else{
                        rest = super.onTouchEvent(event);
                        return rest;
                    }
                }else{
                    rest = super.onTouchEvent(event);
                    return rest;
                }
            }
        }else{
            rest = super.onTouchEvent(event);
            return rest;
        }
    }

}
