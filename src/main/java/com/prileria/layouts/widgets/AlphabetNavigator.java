/*
 * Draws a vertical strip of single-character sections, which can be headed by a multi-line top
 * label, and scrolls a bound ListView to the section under the finger. Characters come from the
 * alphabet attribute or from setAlphabet, and setAlphabetTop can prepend a top entry; both rebuild
 * combineAlphabet, which onMeasure, onDraw and onTouchEvent all read. alphaSize, the pixel height
 * of one row, is shared by measuring, drawing and hit testing, and onMeasure may recompute it and
 * the text size when no text size was given. The list and the pop-up TextView are set directly or
 * found by id among the ancestors during measuring.
 */
package com.prileria.layouts.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.prileria.layouts.R;

import java.util.ArrayList;

public class AlphabetNavigator extends View {
	
	private static final String TAG = AlphabetNavigator.class.getSimpleName();

	/**
	 * Characters from the alphabet attribute or setAlphabet, without the top entry.
	 */
	private char[] alphabet;
	/**
	 * The alphabet with topChar at index 0 when topChar > 0, otherwise the alphabet itself; it
	 * stays null until setAlphabet or setAlphabetTop runs, because the constructor only fills
	 * alphabet.
	 */
	private char[] combineAlphabet;
	/**
	 * Row height in pixels: text size plus alphaSpace above and below, e.g. 16 + 2 * 2 = 20.
	 */
	private int alphaSize;
    /**
     * 0 means no size was given, so onMeasure derives the text size from the available width and
     * height.
     */
    private float textsize = 0;
    private int alphaSpace;
	private char selectedSection;
	
	private TextView alphaTextView;
	private ListView listview;
	
	/**
	 * Resource ids of the ListView and the pop-up TextView to look up among the ancestors; 0 means
	 * none.
	 */
	private int alphalist;
	private int alphadialog;
	
	private TextPaint textPaint;
	private TextPaint topTextPaint;
	
	private char topChar;
	private String topLabel;
	/**
	 * Number of characters the top label's text size is fitted for across the width; see
	 * onMeasure.
	 */
	private int topTextLenght = 2;
	/**
	 * Built in onMeasure when topChar > 0 and drawn in place of row 0.
	 */
	private StaticLayout topLabelLayout;
	
	public AlphabetNavigator(Context context) {
		this(context, null);
	}

	public AlphabetNavigator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AlphabetNavigator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Attributes can arrive in any order; text size and spacing both go through
		// updateAlphaSize, so alphaSize ends up the same either way.
		final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AlphabetNavigator, defStyleAttr, 0);
		for (int i = 0,n = attributes.getIndexCount(); i < n; i ++) {
			int attr = attributes.getIndex(i);
			if (attr == R.styleable.AlphabetNavigator_android_textSize) {
				setTextSize(attributes.getDimensionPixelSize(attr, -1));
			} else if (attr == R.styleable.AlphabetNavigator_android_textColor) {
				setTextColor(attributes.getColor(attr, Color.BLACK));
			} else if (attr == R.styleable.AlphabetNavigator_alphaspace) {
				setAlphaSpace(attributes.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.AlphabetNavigator_alphabet) {
				// Every string in the array is flattened into single characters, so {"ABC", "D"}
				// gives A, B, C, D.
				CharSequence[] texts = attributes.getTextArray(attr);
				ArrayList<Character> tempAlphabat = new ArrayList<Character>();
				for (CharSequence charSequence : texts) {
					for (int j = 0; j < charSequence.length(); j++) {
						tempAlphabat.add(charSequence.charAt(j));
					}
				}
				alphabet = new char[tempAlphabat.size()];
				for (int j = 0; j < tempAlphabat.size(); j++) {
					alphabet[j] = tempAlphabat.get(j);
				}
			} else if (attr == R.styleable.AlphabetNavigator_alphadialog) {
				alphadialog = attributes.getResourceId(attr, 0);
			} else if (attr == R.styleable.AlphabetNavigator_alphalist) {
				alphalist = attributes.getResourceId(attr, 0);
			} else if (attr == R.styleable.AlphabetNavigator_alphatoptextlinelen) {
				setTopTextLenght(attributes.getInt(attr, 2));
			}
		}
		attributes.recycle();
	}
	
	public void setAlphabet(char[] alphabet) {
		this.alphabet = alphabet;
		combineAlphabet();
	}
	
	public void setAlphabetTop(char topChar, String topLabel) {
		this.topChar = topChar;
		this.topLabel = topLabel;
		combineAlphabet();
	}
	
	/**
	 * Rebuilds combineAlphabet from alphabet and topChar, then resets the selected section to its
	 * first entry and redraws. A zero topChar means no top entry, and an empty result leaves the
	 * selection unchanged and skips the redraw.
	 */
	private void combineAlphabet() {
		if (topChar > 0) {
			if (alphabet != null) {
				combineAlphabet = new char[alphabet.length + 1];
				// Shifts the alphabet one place right so index 0 is free for topChar.
				System.arraycopy(alphabet, 0, combineAlphabet, 1, alphabet.length);
			} else {
				combineAlphabet = new char[1];
			}
			combineAlphabet[0] = topChar;
		} else {
			combineAlphabet = alphabet;
		}
		
		if (combineAlphabet != null && combineAlphabet.length >= 1) {
			selectedSection = combineAlphabet[0];
			invalidate();
		}
	}
	
	public void setAlphaTextView(TextView alphaTextView) {
		this.alphaTextView = alphaTextView;
	}
	
	public void setListView(ListView listview) {
		this.listview = listview;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// With nothing to show, the touch is still consumed.
		if (combineAlphabet == null || combineAlphabet.length == 0) {
			return true;
		}
		int y = (int)event.getY();
		// Row index from the touch height, clamped into range: with alphaSize 20 and y 45 the
		// index is 2, and touches above or below the strip pick the first or last entry.
		int upDownIndex = y/alphaSize;
		if ( upDownIndex >= combineAlphabet.length) {
			upDownIndex = combineAlphabet.length - 1;
		} else if (upDownIndex < 0) {
			upDownIndex = 0;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN ||  event.getAction() == MotionEvent.ACTION_MOVE) {
			if (this.alphaTextView != null) {
				// The top entry is a label rather than a letter, so no pop-up letter is shown for
				// it.
				if (topChar > 0 && upDownIndex == 0) {
					alphaTextView.setVisibility(View.INVISIBLE);
				} else {
					alphaTextView.setVisibility(View.VISIBLE);
					alphaTextView.setText(combineAlphabet[upDownIndex]+"");
				}
			}
			char alphaNav = combineAlphabet[upDownIndex];
			SectionIndexer sectionIndexer = this.getSectionIndexter();
			// The char is widened to its code, so 'A' reaches the adapter as section 65.
			int position = sectionIndexer == null ? -1 : sectionIndexer.getPositionForSection(alphaNav);
			// No adapter or a result of -1 leaves the list position and the selected section
			// unchanged.
			if (position != -1) {
				this.listview.setSelection(position);
				this.setPressed(true);
				this.setCurrentSection(alphaNav);
			}
		} else {
			// Any other action, such as up or cancel, hides the pop-up and clears the pressed
			// state.
			if (alphaTextView != null) {
				alphaTextView.setVisibility(View.INVISIBLE);
			}
			this.setPressed(false);
		}
		return true;
	}
	
	private void setCurrentSection(char section) {
		this.selectedSection = section;
	}
	
	public char getSelectedSection() {
		return this.selectedSection;
	}
	
	/**
	 * Class.cast returns null for a null adapter, which onTouchEvent treats as no position.
	 */
	private SectionIndexer getSectionIndexter() {
		return SectionIndexer.class.cast(this.listview.getAdapter());
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (combineAlphabet != null) {
			// Computed in int before widening, so a measured width of 41 gives a center of 16.
			float widthCenter = (getMeasuredWidth() - 8) / 2;
			TextPaint paint = getTextPaint();
			for (int i = 0; i < combineAlphabet.length; i ++) {
				// Row 0 shows the top label layout when one exists, otherwise its character like
				// every other row.
				if (i == 0 && topLabelLayout != null) {
					canvas.save();
					canvas.translate(widthCenter, 0);
					topLabelLayout.draw(canvas);
					canvas.restore();
				} else {
					// Row i has its baseline at (i + 1) * alphaSize, shifted down by the top
					// paint's text size; with alphaSize 20, row 1 sits at 40 plus that size.
					canvas.drawText(String.valueOf(combineAlphabet[i]), widthCenter, (alphaSize + alphaSize * i) + getTopTextPaint().getTextSize(), paint);
				}
			}
		}
		super.onDraw(canvas);
	}

    public void setTextColor(int color) {
        getTextPaint().setColor(color);
        getTopTextPaint().setColor(color);
    }

    public void setTextSize(int textsize) {

        this.textsize = textsize;

        updateAlphaSize();
    }

    private void updateAlphaSize() {

        getTextPaint().setTextSize(textsize);

        // Truncates to whole pixels: a 15.5 px text size with alphaSpace 2 gives 19.
        alphaSize = Float.valueOf(getTextPaint().getTextSize() + alphaSpace * 2).intValue();
    }

    private TextPaint getTextPaint() {
        if (textPaint == null) {
        	textPaint = new TextPaint();
        	// Centered alignment makes widthCenter the middle of each drawn character.
        	textPaint.setTextAlign(Paint.Align.CENTER);
        	textPaint.setAntiAlias(true);
        	textPaint.setTypeface(Typeface.MONOSPACE);
        }
        return textPaint;
    }
    
    private TextPaint getTopTextPaint() {
    	if (topTextPaint == null) {
    		topTextPaint = new TextPaint();
    		topTextPaint.setTextAlign(Paint.Align.CENTER);
    		topTextPaint.setAntiAlias(true);
    		topTextPaint.setTypeface(Typeface.MONOSPACE);
    	}
    	
    	return topTextPaint;
    }
    
    public void setTopTextLenght(int lenght) {
    	this.topTextLenght = lenght;
    }

    private void setAlphaSpace(int space) {

        this.alphaSpace = space;

        updateAlphaSize();
    }
    
    @Override
    protected boolean isPaddingOffsetRequired() {
    	return true;
    }
    
    /**
     * Width and height follow the measure modes; when no text size was set, the text size and
     * alphaSize are fitted to the width, and under an exact width also to the height available per
     * character.
     */
    @SuppressLint("DrawAllocation")
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	
        final int desiredWidth = this.alphaSize;
        final int desiredCharacterCount = (this.combineAlphabet == null) ? 0 : this.combineAlphabet.length;

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        int width;
        
        int marginTop = 0, marginBottom = 0, marginLeft = 0, marginRight = 0;
        
        // Margins are read only from these four layout param types, and any other type leaves them
        // at 0; they only affect the exact-width fit of the text size.
        ViewGroup.LayoutParams layout = getLayoutParams();
        if (layout != null) {
        	if (layout instanceof RelativeLayout.LayoutParams) {
        		RelativeLayout.LayoutParams rlayout = (RelativeLayout.LayoutParams) RelativeLayout.LayoutParams.class.cast(layout);
                marginTop = rlayout.topMargin;
                marginBottom = rlayout.bottomMargin;
                marginLeft = rlayout.leftMargin;
                marginRight = rlayout.rightMargin;
        	} else if (layout instanceof LinearLayout.LayoutParams) {
        		LinearLayout.LayoutParams rlayout = (LinearLayout.LayoutParams) LinearLayout.LayoutParams.class.cast(layout);
                marginTop = rlayout.topMargin;
                marginBottom = rlayout.bottomMargin;
                marginLeft = rlayout.leftMargin;
                marginRight = rlayout.rightMargin;
        	} else if (layout instanceof FrameLayout.LayoutParams) {
        		FrameLayout.LayoutParams rlayout = (FrameLayout.LayoutParams) FrameLayout.LayoutParams.class.cast(layout);
                marginTop = rlayout.topMargin;
                marginBottom = rlayout.bottomMargin;
                marginLeft = rlayout.leftMargin;
                marginRight = rlayout.rightMargin;
            } else if (layout instanceof GridLayout.LayoutParams) {
        		GridLayout.LayoutParams rlayout = (GridLayout.LayoutParams) GridLayout.LayoutParams.class.cast(layout);
                marginTop = rlayout.topMargin;
                marginBottom = rlayout.bottomMargin;
                marginLeft = rlayout.leftMargin;
                marginRight = rlayout.rightMargin;
        	}
        }
        
        if (widthMode == MeasureSpec.EXACTLY) {
        	width = widthSize;
        	if (this.textsize == 0) {
        		int tsize = width - (this.alphaSpace*2);
        		// The smaller of the width fit and the per-row height fit, or 12 with no
        		// characters: width 30, height 520, 26 characters and alphaSpace 2 give min(26, 20
        		// - 4) = 16 and alphaSize 20.
        		tsize = Math.min(tsize, desiredCharacterCount > 0 ? ((heightSize - marginTop - marginBottom) / desiredCharacterCount) - (this.alphaSpace*2) : 12);
        		getTextPaint().setTextSize(tsize);
        		alphaSize = this.alphaSpace*2 + tsize;
        	}
        } else if (widthMode == MeasureSpec.AT_MOST) {
        	if (this.textsize == 0) {
        		// Under an at-most width with no text size, the whole available width becomes the
        		// row height, and the text fills it minus the spacing.
        		width = alphaSize = widthSize;
		        int tsize = width - (this.alphaSpace*2);
        		getTextPaint().setTextSize(tsize);
        	} else {
        		width = Math.min(desiredWidth, widthSize);
        	}
        } else {
        	width = desiredWidth;
        }

        // Uses alphaSize after any update above, so the height matches the rows onTouchEvent hits
        // against.
        final int desiredHeight = Float.valueOf(alphaSize * desiredCharacterCount).intValue();
        
        int height;
        
        // Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            // Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            height = Math.min(desiredHeight, heightSize);
        } else {
            // Be whatever you want
            height = desiredHeight;
        }

        //MUST CALL THIS
        setMeasuredDimension(width, height);
        
        // 增加关联控件并进行配置
        if (this.listview == null && this.alphalist > 0) {
			// Each lookup runs only while its reference is still null, so once a view is found or
			// set directly, later measures keep it and skip the ancestor walk.
			setListView(ListView.class.cast(findViewByIdInParents(alphalist)));
		}
		
		if (this.alphaTextView == null && this.alphadialog > 0) {
			setAlphaTextView(TextView.class.cast(findViewByIdInParents(alphadialog)));
		}
		
		//创建顶端显示的Text
		if (topChar > 0) {
			// The text size fits topTextLenght characters across the width: width 40, length 2 and
			// alphaSpace 2 give 18; the label wraps at the view width with 1.3 line spacing.
			getTopTextPaint().setTextSize((width / this.topTextLenght) - this.alphaSpace);
			topLabelLayout = new StaticLayout(topLabel, getTopTextPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1.3F, 0.0F, true);
		}
    }
    
    /**
     * Searches this view's subtree, then each ancestor's subtree in turn, stopping at the first
     * match or when the parent is not a View; returns null if no ancestor holds the id.
     */
    private View findViewByIdInParents(int id) {
		View view = this;
		View result = null;
		while(result == null) {
			result = view.findViewById(id);
			if (result == null) {
				ViewParent parent = view.getParent();
				if (parent != null && parent instanceof View) {
					view = View.class.cast(parent);
				} else {
					break;
				}
			}
		}
		return result;
	}
}
