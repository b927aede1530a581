/*
 * Arranges an adapter's item views in rectangular tiles described by a TilesLayoutProfile whose
 * coordinates are percentages of the padded area. The profile comes either from a column by row
 * grid, with an optional run of subdivided tiles, or from a custom profile.
 * generateDependingPreset rebuilds it from those stored settings and transposes it when the
 * current orientation differs from the one it was designed for. On measure the percentages are
 * scaled to pixels, the children are recreated from the adapter, one per tile, and each child is
 * measured to at most its tile; onLayout then places the visible children in tile order. Size
 * changes, new settings and adapter notifications only set flags and request a layout, so the real
 * work happens in the next measure pass.
 */
package com.prileria.layouts.tilelayout;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.prileria.layouts.R;

import java.util.ArrayList;

/**
 * T is the type returned by getAdapter; the constructor casts an ArrayAdapter to T when the
 * entries attribute is set.
 */
public class TileLayout<T extends ListAdapter> extends ViewGroup {

	private static final String TAG = TileLayout.class.getSimpleName();
	/**
	 * Milliseconds, 750 unless the attribute sets it; animateChange uses it for every fade,
	 * translate and scale.
	 */
	private int animatedTransitionDuration;
	

	private boolean decileAnimationCacheEnabled;
	private boolean enableAnimation;
	
	private int tileInAnimationId;
	private int tileOutAnimationId;
	private ArrayList<TilePosition> prevPostions;
	/**
	 * Pixel tiles built in onMeasure from tilePostions; entry i belongs to the i-th visible child,
	 * in both measure and layout.
	 */
	private ArrayList<TilePosition> currentPostions;
	
	/**
	 * Percentage profile for the current orientation, replaced on each call to
	 * generateDependingPreset.
	 */
	private TilesLayoutProfile tilePostions;

	/**
	 * Orientation the grid or custom profile is designed for; the profile is transposed in the
	 * other one.
	 */
	private int orientationPreset;
	private T mAdapter;
	private AdapterDataSetObserver mDataSetObserver;
	/**
	 * Cached adapter count; populateData creates at most this many children, and no more than
	 * there are tiles.
	 */
	private int mItemCount;
	private boolean mDataChanged;
	/**
	 * MAX_VALUE matches no Configuration constant, so generateDependingPreset takes its default
	 * branch and the next onMyConfigurationChanged always rebuilds the profile.
	 */
	private int mOrientation = Integer.MAX_VALUE;


	private int paddingTop;
	private int paddingBottom;
	private int paddingLeft;
	private int paddingRight;
	
	/**
	 * Gap in pixels, truncated to int; the overloads without a gap argument pass it on.
	 */
	private int decileGapFromResource;

	/**
	 * Only raises flags and requests a layout; the children are rebuilt in the next onMeasure.
	 */
	class AdapterDataSetObserver extends DataSetObserver {

		@Override
		public void onChanged() {
			mDataChanged = true;
			// setAdapter unregisters the old observer first, so getAdapter() here is the adapter
			// this observer is registered on.
			mItemCount = getAdapter().getCount();
			TileLayout.this.requestLayout();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			// A zero count makes populateData add no children, leaving the layout empty.
			mItemCount = 0;
			TileLayout.this.requestLayout();
		}

		public void clearSavedState() {
		}
	}
	public interface OnItemClickListener {
		void onItemClick(TileLayout<?> parent, View view, int position, long id);
	}

	public TileLayout(Context context) {
		this(context, null);
	}

	public TileLayout(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.tileAdapterViewStyle);
	}

	public TileLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTileListView();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TileListView, defStyle, 0);
		
		CharSequence[] entries = a.getTextArray(R.styleable.TileListView_entries);
        if (entries != null) {
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context,
                    R.layout.simple_list_item_1, entries);
            // Unchecked cast: it only holds when T accepts an ArrayAdapter.
            setAdapter((T) adapter);
        }
        
        animatedTransitionDuration = a.getInt(R.styleable.TileListView_animatedTransitionDuration, 750);

        decileAnimationCacheEnabled = a.getBoolean(R.styleable.TileListView_decileAnimationCacheEnabled, false);
        enableAnimation = a.getBoolean(R.styleable.TileListView_enableAnimation, true);
        
        tileInAnimationId = a.getResourceId(R.styleable.TileListView_tileInAnimation, 0);
        tileOutAnimationId = a.getResourceId(R.styleable.TileListView_tileOutAnimation, 0);

        // tile Layout Matrix
        int col = a.getInt(R.styleable.TileListView_col, 3);
		// Col and row must both be above zero, or decileClipAny below throws
		// IllegalArgumentException during inflation; a clipPosition of 0 subdivides no tile.
		int row = a.getInt(R.styleable.TileListView_row, 2);
		int clipPosition = a.getInt(R.styleable.TileListView_clipPosition, 0);
		int clipCol = a.getInt(R.styleable.TileListView_clipCol, 0);
		int clipRow = a.getInt(R.styleable.TileListView_clipRow, 0);
		int clipCount = a.getInt(R.styleable.TileListView_clipCount, 0);
		
        // The grid is taken as designed for this orientation and swapped for the other one.
        int orientation = a.getInt(R.styleable.TileListView_decileOrientation, Configuration.ORIENTATION_LANDSCAPE);
        decileGapFromResource = Float.valueOf(a.getDimension(R.styleable.TileListView_decileGap, 0)).intValue();
        
        // mOrientation is still the sentinel here, so the grid is built unswapped.
        decileClipAny(col, row, clipPosition, clipCol, clipRow, clipCount, orientation, decileGapFromResource);

        a.recycle();
        
        // Paddings are read once here; onMeasure and onLayout use these copies.
        paddingBottom = getPaddingBottom();
		paddingLeft = getPaddingLeft();
		paddingRight = getPaddingRight();
		paddingTop = getPaddingTop();

	}
	
	private void initTileListView() {
        setClickable(true);
        setFocusableInTouchMode(true);
        setWillNotDraw(false);
        setAlwaysDrawnWithCacheEnabled(false);
    }

    @Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children declared in XML are dropped, so only adapter views are ever shown.
		removeAllViews();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int heightSpecSize = getMeasuredHeight();
		final int widthSpecSize = getMeasuredWidth();
		// The stored size starts at 0, so the first measure with a non-zero size always rebuilds
		// the tiles.
		if (curSpecWidth != widthSpecSize || curSpecHeight != heightSpecSize){
			curSpecWidth = widthSpecSize;
			curSpecHeight = heightSpecSize;
			tilePostionsChanged = true;
		}
		if (tilePostionsChanged){
			// Tiles are scaled to the area inside the padding; for example a 600x400 inner area
			// with a 3x2 grid gives six 200x200 tiles.
			currentPostions = buildViewsPositions(tilePostions, widthSpecSize - paddingLeft - paddingRight, heightSpecSize - paddingTop - paddingBottom);
		}
		if (mDataChanged || tilePostionsChanged){
			populateData();
		}
		int count = getChildCount();
		if (tilePostionsChanged || mDataChanged) {
			// position counts only visible children, and populateData never creates more children
			// than tiles, so it stays within currentPostions.
			for (int index = 0, position=0; index < count; index++) {
				final View child = getChildAt(index);
				if (child.getVisibility() == GONE) {
					// ignore this view
					continue;
				}
				int cellwidth = Float.valueOf(currentPostions.get(position).getWidth()).intValue();
				int cellheight = Float.valueOf(currentPostions.get(position).getHeight()).intValue();
				// AT_MOST lets a child be smaller than its tile; with the default FILL_PARENT
				// params getChildMeasureSpec gives AT_MOST the cell size, while a fixed child size
				// is passed as EXACTLY, even beyond the tile.
				int childWidthSpec = MeasureSpec.makeMeasureSpec(cellwidth, MeasureSpec.AT_MOST);
				int childHeightSpec = MeasureSpec.makeMeasureSpec(cellheight,MeasureSpec.AT_MOST);
				// The tile already lies inside the padding, so the child spec takes no padding off.
				LayoutParams lp = child.getLayoutParams();
				child.measure(getChildMeasureSpec(childWidthSpec, 0, lp.width), getChildMeasureSpec(childHeightSpec, 0, lp.height));
				position++;
			}
			// The flags are cleared only here; when neither is set, children keep their previous
			// measurements.
			mDataChanged = false;
			tilePostionsChanged = false;
		}
	}
	
	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		int position = 0;
		int count = getChildCount();
		for (int index = 0; index < count; index++) {
			final View child = getChildAt(index);
			if (child.getVisibility() == GONE) {
				// ignore this view
				continue;
			}
			// Tile coordinates are relative to the padded area, hence the padding; the child keeps
			// its measured size, so a smaller child sits at its tile's top-left corner.
			int l1 = paddingLeft + Float.valueOf(currentPostions.get(position).getX()).intValue();
			int t1 = paddingTop + Float.valueOf(currentPostions.get(position).getY()).intValue();
			int r1 = l1 + child.getMeasuredWidth();
			int b1 = t1 + child.getMeasuredHeight();
			child.layout(l1, t1, r1, b1);
			position++;
		}
	}

	private int curSpecWidth;
	private int curSpecHeight;
	private boolean tilePostionsChanged;
	private int decileCol;
	private int decileRow;
	private int decileClipCol;
	private int decileClipRow;
	private int decileClipCount;
	private int decileClipPosition;
	private TilesLayoutProfile mCustomLayoutProfile;

	/**
	 * Must be called by the host on configuration changes. It replaces the profile; pixel tiles
	 * are rebuilt on the next measure.
	 */
	public void onMyConfigurationChanged(Configuration newConfig) {
		// Only a real orientation change rebuilds the profile; after setAdapter resets
		// mOrientation, the next call rebuilds whatever the orientation.
		if (mOrientation != newConfig.orientation){
			mOrientation = newConfig.orientation;
			tilePostions = generateDependingPreset();
			tilePostionsChanged = true;
			requestLayout();
		}
	}

	private TilesLayoutProfile generateDependingPreset() throws IllegalArgumentException{
		TilesLayoutProfile result;
		// The grid branch needs a positive col and row and no custom profile;
		// setCustomLayoutProfile zeroes col and row to reach the custom branch, and anything else,
		// such as a zero row or a null custom profile, throws.
		if (decileCol > 0 && decileRow > 0 && mCustomLayoutProfile == null){
			switch (mOrientation) {
			case Configuration.ORIENTATION_PORTRAIT:
			case Configuration.ORIENTATION_LANDSCAPE:
				// In the other orientation columns and rows, and the clip's columns and rows, are
				// swapped while clipPosition keeps its index; a 3x2 grid designed for landscape
				// becomes a 2x3 grid in portrait.
				result = (orientationPreset == mOrientation) ?
						TilesLayoutProfile.decileClipAny(decileCol, decileRow, decileClipPosition, decileClipCol, decileClipRow, decileClipCount)
						:TilesLayoutProfile.decileClipAny(decileRow, decileCol, decileClipPosition, decileClipRow, decileClipCol, decileClipCount);						
				break;
			case Configuration.ORIENTATION_UNDEFINED:
			default:
				result = TilesLayoutProfile.decileClipAny(decileCol, decileRow, decileClipPosition, decileClipCol, decileClipRow, decileClipCount);
				break;
			}
		}else if (mCustomLayoutProfile != null && decileCol <= 0 && decileRow <= 0){
			switch (mOrientation) {
			case Configuration.ORIENTATION_PORTRAIT:
			case Configuration.ORIENTATION_LANDSCAPE:
				// invertedOrientation transposes each tile but keeps their order.
				result = (orientationPreset == mOrientation) ? mCustomLayoutProfile.clone() : mCustomLayoutProfile.invertedOrientation();
				break;
			case Configuration.ORIENTATION_UNDEFINED:
			default:
				result = mCustomLayoutProfile.clone();
				break;
			}
		}else{
			throw new IllegalArgumentException("tile preset illegal , couldn't generate tile profiles ");
		}
		return result;
	}
	
	public T getAdapter() {
		return mAdapter;
	}

	/**
	 * The old adapter is unregistered before being replaced, and clearTiles removes the current
	 * views and resets mOrientation; with a null adapter no observer is registered and only a
	 * layout is requested.
	 */
	public void setAdapter(T adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}

		clearTiles();

		mAdapter = adapter;
			
		if (mAdapter != null) {
			mItemCount = mAdapter.getCount();
			mDataSetObserver = new AdapterDataSetObserver();
			mAdapter.registerDataSetObserver(mDataSetObserver);
			mDataChanged = true;
		}
	
		requestLayout();
	}

	public TilesLayoutProfile getCustomLayoutProfile() {
		return mCustomLayoutProfile;
	}

	public void setCustomLayoutProfile(TilesLayoutProfile customLayoutProfile, int orientation) {
		setCustomLayoutProfile(customLayoutProfile, orientation, decileGapFromResource);
	}

	/**
	 * Col and row are zeroed so generateDependingPreset takes the custom branch; the profile is
	 * turned into a new instance, so later adds to the caller's profile don't change the tiles.
	 */
	public void setCustomLayoutProfile(TilesLayoutProfile customLayoutProfile, int orientation, int gap) {
		this.decileCol = 0;
		this.decileRow = 0;
		this.orientationPreset = orientation;
		mCustomLayoutProfile = customLayoutProfile;
		this.tilePostions = generateDependingPreset();
		this.tilePostionsChanged = true;
		requestLayout();
	}
	
	public int getAnimatedTransitionDuration() {
		return animatedTransitionDuration;
	}

	public void setAnimatedTransitionDuration(int animatedTransitionDuration) {
		this.animatedTransitionDuration = animatedTransitionDuration;
	}

	public int getTileInAnimationId() {
		return tileInAnimationId;
	}

	public void setTileInAnimationId(int tileInAnimationId) {
		this.tileInAnimationId = tileInAnimationId;
	}

	public int getTileOutAnimationId() {
		return tileOutAnimationId;
	}

	public void setTileOutAnimationId(int tileOutAnimationId) {
		this.tileOutAnimationId = tileOutAnimationId;
	}

	public boolean isEnableAnimation() {
		return enableAnimation;
	}

	public void setEnableAnimation(boolean enableAnimation) {
		this.enableAnimation = enableAnimation;
	}

	/**
	 * Every child is removed and recreated; with 8 items and 6 tiles, only the first 6 items get
	 * views.
	 */
	private void populateData(){
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i=0; i < mItemCount  && i < currentPostions.size(); i++) {
				populateTileContent(i);
			}
		}
	}

	private void populateTileContent(int position) {
		if (mAdapter != null && position < mItemCount){
			View line;
			// Called only from populateData after all children were removed, so getChildCount()
			// equals position here and no view is offered for reuse.
			if (position < getChildCount()){
				line = getChildAt(position);
			} else {
				line = null;
			}
			
			View newconvertView = mAdapter.getView(position, line, this);
            if (newconvertView != line){
                // Views without params fill their tile, since onMeasure bounds FILL_PARENT by the
                // cell size.
                if (newconvertView.getLayoutParams() == null){
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                    newconvertView.setLayoutParams(layoutParams);
                }
                
				// Inserting at position keeps children in adapter order, so item i gets tile i
				// when no child is GONE.
				addViewInLayout(newconvertView, position, newconvertView.getLayoutParams(), true);
			}
			
		}
	}
    
	/**
	 * Percentages are rounded to whole pixels; a 33.333 wide tile in a 600 pixel area gives
	 * round(199.998) = 200.
	 */
	private ArrayList<TilePosition> buildViewsPositions(TilesLayoutProfile preset, int width, int height) {
		ArrayList<TilePosition> ret = new ArrayList<TilePosition>();
		for (final TilePosition tilePosition : preset.getTilePositions()){
			final int x = (int) Math.round(width * (tilePosition.getX() / 100.0));
			final int y = (int) Math.round(height * (tilePosition.getY() / 100.0));
			final int w = (int) Math.round(width * (tilePosition.getWidth() / 100.0));
			final int h = (int) Math.round(height * (tilePosition.getHeight() / 100.0));
			TilePosition current = new TilePosition(x, y, w, h, tilePosition.getFactor() );
			ret.add(current);
		}
		return ret;
	}

	/**
	 * For each visible child, compares its previous pixel tile, indexed by visible count, with the
	 * target tile, indexed by child index: a missing previous tile fades in, and a changed tile is
	 * moved and scaled over animatedTransitionDuration.
	 */
	private void animateChange(ArrayList<TilePosition> positions) {
		// Running animations
		// Create an animation instance
		AnimationSet set = new AnimationSet(true);
		
		// Set the interpolator
		DecelerateInterpolator interpolator = new DecelerateInterpolator();
		int count = getChildCount();
		for (int index = 0, position=0; index < count; index++) {
			AnimationSet setMoveScale = new AnimationSet(true);
			setMoveScale.setFillAfter(true);
			final View currentTile = getChildAt(index);
			if (currentTile.getVisibility() == GONE) {
				// ignore this view
				continue;
			}
			final TilePosition currentPosition = prevPostions.get(position);
			final TilePosition targetPosition = positions.get(index);

			if (currentPosition == null) {
				AlphaAnimation fade = new AlphaAnimation(0, 1);
				fade.setDuration(animatedTransitionDuration);
				fade.setStartOffset(0);
				currentTile.setAnimation(fade);
				setMoveScale.addAnimation(fade);
			}

			if (!targetPosition.equals(currentPosition)) {
				float nextStartX = 0f;
				float nextStartY = 0f;
				if (currentPosition != null) {
					nextStartX = targetPosition.getX() - currentPosition.getX(); 
					nextStartY = targetPosition.getY() - currentPosition.getY();
					// the translation is combined with the scale, so divide it by the scale factor
					nextStartX = nextStartX / (targetPosition.getWidth() / currentPosition.getWidth());
					nextStartY = nextStartY / (targetPosition.getHeight() / currentPosition.getHeight());
				}
				TranslateAnimation transAnimation = new TranslateAnimation( 0, nextStartX, 0, nextStartY);
				transAnimation.setDuration(animatedTransitionDuration);
				transAnimation.setStartOffset(0);
				transAnimation.setFillAfter(true);
				transAnimation.setInterpolator(interpolator);
				setMoveScale.addAnimation(transAnimation);
				setMoveScale.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						// Once the move ends, the tile's target size and position are written into
						// FrameLayout params with top-left margins.
						FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) targetPosition.getWidth(), (int) targetPosition.getHeight(), Gravity.TOP | Gravity.LEFT);
						lp.setMargins((int) targetPosition.getX(), (int) targetPosition.getY(), 0, 0);
						currentTile.setLayoutParams(lp);
						// Starting a new animation replaces the filled-after set, so the view no
						// longer keeps the animated transform.
						final TranslateAnimation translateAnimationEmpty = 
								new TranslateAnimation(
										Animation.ABSOLUTE, 0, Animation.ABSOLUTE , 0,
										Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
						translateAnimationEmpty.setDuration(1);
						currentTile.startAnimation(translateAnimationEmpty);
					}
				});

				if (currentPosition != null){
					// Animate scale
					ScaleAnimation sa = new ScaleAnimation( 
							1f, targetPosition.getWidth() / currentPosition.getWidth(), 
							1f, targetPosition.getHeight() / currentPosition.getHeight(),
							ScaleAnimation.ABSOLUTE, 0f, ScaleAnimation.ABSOLUTE, 0f);
					sa.setDuration(animatedTransitionDuration);
					sa.setStartOffset(0);
					sa.setFillAfter(true);
					setMoveScale.addAnimation(sa);
				}
				
				currentTile.setAnimation(setMoveScale);
			}
			
			set.addAnimation(setMoveScale);
			position++;
		}
	}

	public void decile(int col, int row, int orientation){
		decile(col, row, orientation, decileGapFromResource);
	}

	public void decile(int col, int row, int orientation, int gap){
		// All clip values are zero, so this is a plain grid.
		decileClipAny(col, row, 0, 0, 0, 0, orientation, gap);
	}

	public void decileClipLast(int col, int row, int lastClips, int orientation){
		decileClipLast(col, row, lastClips, orientation, decileGapFromResource);
	}

	public void decileClipLast(int col, int row, int lastClips, int orientation, int gap){
		// clipPosition col * row is the last tile, counted from 1; 3x2 with lastClips 2 splits
		// tile 6 into 2x2, giving 9 tiles.
		decileClipAny(col, row, col * row, lastClips, lastClips, 1, orientation, gap);
	}
	
	public void decileClipFirst(int col, int row, int firstClips, int orientation){
		decileClipFirst(col, row, firstClips, orientation, decileGapFromResource);
	}
	
	public void decileClipFirst(int col, int row, int firstClips, int orientation, int gap){
		// clipPosition 1 is the first tile, split into firstClips by firstClips.
		decileClipAny(col, row, 1, firstClips, firstClips, 1, orientation, gap);
	}
	
	public void decileClipAny(int col, int row, int clipPosition, int clipCol, int clipRow, int clipCount, int orientation){
		decileClipAny(col, row, clipPosition, clipCol, clipRow, clipCount, orientation, decileGapFromResource);
	}
	
	/**
	 * Stores the grid settings, clears any custom profile and rebuilds for the current
	 * mOrientation; a col or row of zero or below throws IllegalArgumentException.
	 */
	public void decileClipAny(int col, int row, int clipPosition, int clipCol, int clipRow, int clipCount, int orientation, int gap){
		this.orientationPreset = orientation;
		this.decileCol = col;
		this.decileRow = row;
		this.decileClipCol = clipCol;
		this.decileClipRow = clipRow;
		this.decileClipPosition = clipPosition;
		this.decileClipCount = clipCount;
		mCustomLayoutProfile = null;
		this.tilePostions = generateDependingPreset();
		this.tilePostionsChanged = true;
		requestLayout();
	}

	private void clearTiles() {
		removeAllViewsInLayout();
		// Resetting to the sentinel makes the next onMyConfigurationChanged rebuild the profile.
		mOrientation = Integer.MAX_VALUE;
	}
	
	
			
    public boolean isDecileAnimationCacheEnabled() {
		return decileAnimationCacheEnabled;
	}

	public void setDecileAnimationCacheEnabled(boolean decileAnimationCacheEnabled) {
		this.decileAnimationCacheEnabled = decileAnimationCacheEnabled;
	}

}
