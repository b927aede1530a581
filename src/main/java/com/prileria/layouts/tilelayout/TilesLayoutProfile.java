/*
 * Holds an ordered list of tile rectangles whose x, y, width and height are percentages of the
 * layout area, and builds such lists. decile makes an even row-major grid, decileClipAny copies a
 * grid while splitting a run of consecutive tiles into smaller grids, and invertedOrientation
 * transposes every tile. TileLayout gives the n-th tile to the n-th visible child, so list order
 * decides which item fills which tile.
 */
package com.prileria.layouts.tilelayout;

import com.prileria.android.utils.ListUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TilesLayoutProfile{
	
	private String _profileName;
	private List<TilePosition> _positions;
	
	private TilesLayoutProfile(String name){
		_profileName = name;
		_positions = new LinkedList<>();
	}
	
	public void add(float width, float height, float x, float y){
		TilePosition tilePosition = new TilePosition(x, y, width, height);
		add(tilePosition);
	}
	public void add(TilePosition tilePosition){
		_positions.add(tilePosition);
	}

	public Iterable<TilePosition> getTilePositions(){
		return _positions;
	}
	
	public String getProfileName(){
		return _profileName;
	}
	
	public int getCount(){
		return _positions.size();
	}

	@Override
	public TilesLayoutProfile clone(){
		TilesLayoutProfile result = new TilesLayoutProfile(_profileName);
		// The copy gets its own list, so adding tiles to it leaves this profile unchanged.
		result._positions.addAll(ListUtils.clone(_positions, 0, getCount()));
		return result;
	}
	
	public TilesLayoutProfile invertedOrientation(){
		TilesLayoutProfile result = new TilesLayoutProfile(_profileName);
		Iterator<TilePosition> ite = _positions.iterator();
		while(ite.hasNext()){
			TilePosition position = ite.next();
			// add takes width, height, x, y, so each tile is mirrored across the diagonal: x 33.3,
			// y 0 becomes x 0, y 33.3, and the grid's second tile ends up below the first.
			result.add(position.getHeight(), position.getWidth(), position.getY(), position.getX());
		}
		return result;
	}

	public static TilesLayoutProfile decile(int col, int row){
		TilesLayoutProfile profile = new TilesLayoutProfile(String.format("Decile %d x %d", col, row));
		// A 3x2 grid gives tiles 33.33 wide and 50 high, ordered left to right, then top to
		// bottom.
		final float width = 100f / col;
		final float height = 100f / row;
		for (int posY = 0; posY < row; posY++) {
			final float y = (posY * height);
			for (int posX = 0; posX < col; posX++) {
				final float x = (posX * width) ;
				profile.add(width, height, x, y);
			}
		}
		return profile;
	}

	public static TilesLayoutProfile decileClipLast(int col, int row, int lastClips){
		TilesLayoutProfile profile = new TilesLayoutProfile(String.format("Decile %d x %d x %d(last)", col, row, lastClips));
		TilesLayoutProfile decile = decileClipAny(col, row, col * row, lastClips, lastClips, 1);
		profile._positions.addAll(ListUtils.clone(decile._positions, 0, decile.getCount()));
		return profile;
	}

	public static TilesLayoutProfile decileClipFirst(int col, int row, int firstClips){
		TilesLayoutProfile profile = new TilesLayoutProfile(String.format("Decile %d x %d x %d(first)", col, row, firstClips));
		TilesLayoutProfile decile = decileClipAny(col, row, 1, firstClips, firstClips, 1);
		profile._positions.addAll(ListUtils.clone(decile._positions, 0, decile.getCount()));
		return profile;
	}

	public static TilesLayoutProfile decileClipAny(int col, int row, int clipPosition, int clipCol, int clipRow, int clipCount) throws IllegalArgumentException{
		TilesLayoutProfile profile;
		// Only negative values are rejected; a zero col or row passes and yields no tiles.
		if (col < 0 || row < 0){
			throw new IllegalArgumentException("TilesLayoutProfile need col > 0 and row > 0");
		}
		// clipPosition counts from 1; zero or below gives the plain grid.
		if (clipPosition > 0){
			if (clipCol < 0 || clipRow < 0 || clipCount < 0){
				throw new IllegalArgumentException("TilesLayoutProfile need clipCol > 0 and clipRow > 0 and clipCount > 0");
			}
			profile = new TilesLayoutProfile(String.format("Decile %d x %d (start clip at %d (%d x %d) x %d)", col, row, clipPosition, clipCol, clipRow, clipCount));
			final TilesLayoutProfile grid = TilesLayoutProfile.decile(col, row);
			// tiles before the clipped ones
			profile._positions.addAll(ListUtils.clone(grid._positions, 0, clipPosition - 1));
			// split each clipped tile into clipCol x clipRow sub tiles
			for (int count = 0; count < clipCount; count++) {
				// A clip run past the grid's last tile makes get throw IndexOutOfBoundsException.
				TilePosition clipContainer = grid._positions.get(clipPosition - 1 + count);			
				final float width = clipContainer.getWidth() / clipCol;
				final float height = clipContainer.getHeight() / clipRow;
				for (int posY = 0; posY < clipRow; posY++) {
					for (int posX = 0; posX <clipCol; posX++) {
						profile.add(width, height, (posX * width) + clipContainer.getX(), (posY * height) + clipContainer.getY());
					}		
				}				
			}
			// tiles after the clipped ones
			profile._positions.addAll(ListUtils.clone(grid._positions, clipPosition + clipCount - 1, grid.getCount() - clipPosition - clipCount + 1));
		}	else{
			profile = TilesLayoutProfile.decile(col, row);
		}
		return profile;
	}
	
	
	public static TilesLayoutProfile emptyProfile(String profileName){
		return new TilesLayoutProfile(profileName);
	}

}
