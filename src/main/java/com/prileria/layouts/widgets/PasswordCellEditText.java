/*
 * Draws an EditText as a bordered row of equal cells, one per allowed character, with separator
 * lines between them. init reads the styled attributes and builds the paints; onMeasure sizes the
 * outer and inner border rectangles that onDraw then uses. Each typed character is drawn in its
 * cell as itself when showPassword is on, as the passwordChar string when one was set, and
 * otherwise as the passwordResource drawable. setPasswordChar and setTextSize keep the character
 * paint's size and the mask's measured width in step with the field's text size.
 */
package com.prileria.layouts.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.prileria.layouts.R;

public class PasswordCellEditText extends EditText{
	
	private float borderRadius = 3f;
	
	/**
	 * Eight corner radii, an x and a y for each corner, in the form Path.addRoundRect expects; all
	 * are equal here.
	 */
	private float[] borderRadiusII;
	
	private float borderWidth = 5f;
	
	private int borderColor = Color.LTGRAY;
	
	/**
	 * Number of cells; the cell width and the separator count derive from it.
	 */
	private int passwordLength;
	
	/**
	 * Drawable size in pixels; 0 or less falls back to the drawable's intrinsic size, then to the
	 * cell size.
	 */
	private int passwordWidth = 0;
	
	private int passwordHeight = 0;
	
	private int passwordSeperatorColor = 0x8fa0a0a0;
	
	private int passwordSeperatorWidth = 1;
	/**
	 * 是否需要显示密码
	 */
	private boolean showPassword = false;
	
	private Drawable passwordResource;
	
	private Paint borderPaint;
	private Path borderPath;
	private RectF borderRect;
	private RectF borderInnerRect;
	
	private TextPaint paintPasswdChar;
	private String passwordChar;
	/**
	 * Width of the mask's first character, subtracted from the cell center so left-aligned text
	 * sits centered.
	 */
	private float charWidth;

	public PasswordCellEditText(Context context) {
		super(context);
		init(context, null, 0);
	}

	public PasswordCellEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}
	
	public PasswordCellEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}
	
	private void init(Context context, AttributeSet attrs, int defStyle) {
		TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Passwordcell, 0, 0);
		try {
			// Passwordcell_android_maxLength is the cell count, which stays 0 if it is not given.
			for (int i = 0,n = attributes.getIndexCount(); i < n; i ++) {
				int attr = attributes.getIndex(i);
				if (attr == R.styleable.Passwordcell_passwordBorderColor) {
					borderColor = attributes.getColor(R.styleable.Passwordcell_passwordBorderColor, borderColor);
				} else if (attr == R.styleable.Passwordcell_passwordBorderWidth) {
					borderWidth = attributes.getDimension(R.styleable.Passwordcell_passwordBorderWidth, borderWidth);
				} else if (attr == R.styleable.Passwordcell_passwordBorderRadius) {
					this.setBorderRadius(attributes.getDimension(R.styleable.Passwordcell_passwordBorderRadius, borderRadius));
				} else if (attr == R.styleable.Passwordcell_passwordResource) {
					passwordResource = attributes.getDrawable(R.styleable.Passwordcell_passwordResource);
				} else if (attr == R.styleable.Passwordcell_passwordChar) {
					setPasswordChar(attributes.getString(R.styleable.Passwordcell_passwordChar));
				} else if (attr == R.styleable.Passwordcell_passwordWidth) {
					passwordWidth = attributes.getDimensionPixelSize(R.styleable.Passwordcell_passwordWidth, passwordWidth);
				} else if (attr == R.styleable.Passwordcell_passwordHeight) {
					passwordHeight = attributes.getDimensionPixelSize(R.styleable.Passwordcell_passwordHeight, passwordHeight);
				} else if (attr == R.styleable.Passwordcell_android_maxLength) {
					passwordLength = attributes.getInt(R.styleable.Passwordcell_android_maxLength, passwordLength);
				} else if (attr == R.styleable.Passwordcell_passwordSeperatorWidth) {
					passwordSeperatorWidth = attributes.getDimensionPixelSize(R.styleable.Passwordcell_passwordSeperatorWidth, passwordSeperatorWidth);
				} else if (attr == R.styleable.Passwordcell_passwordSeperatorColor) {
					passwordSeperatorColor = attributes.getColor(R.styleable.Passwordcell_passwordSeperatorColor, passwordSeperatorColor);
				} 
			}
		} finally {
			attributes.recycle();
		}
		// Builds the radius array from the default 3 when no radius attribute was given.
		if (borderRadiusII == null) {
			setBorderRadius(borderRadius);
		}
	
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStrokeWidth(this.borderWidth);
		borderPaint.setColor(borderColor);
		borderRect = new RectF(0f, 0f, 0f, 0f);
		borderInnerRect = new RectF(0f, 0f, 0f, 0f);
		borderPath = new Path();
	}
	
	private void setBorderRadius(float borderRadius) {
		this.borderRadius = borderRadius;
		this.borderRadiusII = new float[]{borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius};
	}
	
	public void setPasswordChar(String passwordChar) {
		this.passwordChar = passwordChar;
		// The paint and charWidth are set up on the first call only, from the field's current text
		// size; setTextSize updates both afterwards.
		if (this.paintPasswdChar == null) {
			paintPasswdChar = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			paintPasswdChar.setAntiAlias(true);
			paintPasswdChar.setTypeface(Typeface.MONOSPACE);
			paintPasswdChar.setTextSize(getTextSize());
    		float[] tWidth = new float[this.passwordChar.length()];
    		paintPasswdChar.getTextWidths(this.passwordChar, tWidth);
    		charWidth = tWidth[0];
		}
		this.invalidate();
	}
	
	public void setShowPassword(boolean showPassword) {
		this.showPassword = showPassword;
	}
	
	public boolean isShowPassword() {
		return this.showPassword;
	}
	
	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		// size is in sp; the paint takes the pixels the field now uses.
		if (paintPasswdChar != null) {
			paintPasswdChar.setTextSize(getTextSize());
			// Re-measures the first mask character at the new pixel size.
			charWidth = paintPasswdChar.measureText(passwordChar, 0, 1);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int width = getWidth();
		final int height = getHeight();
		
		//绘制边框
		borderPaint.setColor(borderColor);
		borderPath.reset();
		// The outer rectangle runs clockwise and the inner rounded one counterclockwise, so under
		// the default non-zero winding fill only the ring between them is painted, giving a border
		// with rounded inner corners.
		borderPath.addRect(borderRect, Path.Direction.CW);
		borderPath.addRoundRect(borderInnerRect, borderRadiusII, Path.Direction.CCW);
		canvas.drawPath(borderPath, borderPaint);
		
		//分隔符
		borderPaint.setColor(passwordSeperatorColor);
		// drawLine strokes with this width, so separators are passwordSeperatorWidth wide.
		borderPaint.setStrokeWidth(passwordSeperatorWidth);
		// Cells split the width inside the border: width 300, border 5 and 6 cells give 290 / 6 ≈
		// 48.3 each, with separators at x = 5 + 48.3 * i for i from 1 to 5.
		float innerWidth = (float)width - borderWidth*2f;
		float cellWidth = (innerWidth / (float) passwordLength);
		float innerHeight = (borderInnerRect.bottom - borderInnerRect.top);
		for (int i = 1; i < passwordLength; i++) {
			float x = borderWidth + (cellWidth * i); 
			canvas.drawLine(x, borderInnerRect.top, x, borderInnerRect.bottom, borderPaint);
		}
		
		//绘制密码
		float cy = height / 2;
		float cx0 = cellWidth / 2f; 
		
		int pwWidth = passwordWidth;
		int pwHeight = passwordHeight;
		
		// Whenever a char paint exists, text is drawn, so the drawable is used only when no
		// passwordChar was ever set. Shown text with no char paint uses the field's own paint.
		TextPaint charPaint = paintPasswdChar != null ? paintPasswdChar : getPaint();
		if (showPassword || paintPasswdChar != null) {
			charPaint.setColor(getTextColors().getColorForState(
					getDrawableState(), getTextColors().getDefaultColor()));
			
			// charWidth is 0 while no mask was set, so text drawn with the field's own paint
			// starts at the cell center.
			cx0 -= (charWidth/ 2f);
		} else if (passwordResource != null) {
			if (pwWidth <= 0) {
				pwWidth = passwordResource.getIntrinsicWidth();
			}
			if (pwHeight <= 0) {
				pwHeight = passwordResource.getIntrinsicHeight();
			}
			
			//仍无尺寸时按格子大小
			if (pwWidth <= 0) {
				// With neither an attribute nor an intrinsic size, the drawable takes the cell's
				// size less 2 pixels.
				pwWidth = (int) (cellWidth - 2f);
			}
			if (pwHeight <= 0) {
				pwHeight = (int) (innerHeight - 2f);
			}
		}
		
		// Half extents, so each drawable's bounds are centered on its cell's center.
		int centerX = pwWidth/2;
		int centerY = pwHeight/2;
		
		Editable text = getText();
		for (int i = 0; i < text.length(); i++) {
			// Border plus i whole cells plus the in-cell offset: with cells of 48.3, border 5 and
			// no mask width, i = 2 lands at 5 + 96.7 + 24.2 = 125.9.
			float cx = (cx0 + (i * cellWidth)) + borderWidth;
			
			if (showPassword || paintPasswdChar != null) {
				// The baseline sits half the text size below the vertical center, which roughly
				// centers the glyphs.
				canvas.drawText(showPassword ? String.valueOf(text.charAt(i)) : passwordChar, cx, cy + charPaint.getTextSize()/2f, charPaint);
			} else if (passwordResource != null) {
				passwordResource.setBounds((int)cx - centerX, (int)cy - centerY, (int)cx + centerX, (int)cy + centerY);
				passwordResource.draw(canvas);
			}
		}
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Recomputed after each measure so the border follows the view size; the inner rectangle
		// is inset by borderWidth on every side.
		borderRect.right = getMeasuredWidth();
		borderRect.bottom = getMeasuredHeight();
		borderInnerRect.set(borderRect.left + borderWidth, borderRect.top + borderWidth, borderRect.right - borderWidth, borderRect.bottom - borderWidth);
	}

}
