/*
 * Holds five floats as one immutable value: position, size and a factor. Equality and hashing
 * compare all five by their float bits.
 */
package com.prileria.layouts.tilelayout;

/**
 * An immutable tile: position and size (percent of the layout in a profile, pixels once laid out)
 * plus a factor. Equal values make equal positions.
 */
public class TilePosition {
    private final float x;
    private final float y;
    private final float width;
    private final float height;
    private final float factor;

    public TilePosition(float x, float y, float width, float height) {
        // The four-value form gives a factor of 1.
        this(x, y, width, height, 1f);
    }

    public TilePosition(float x, float y, float width, float height, float factor) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.factor = factor;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getFactor() {
        return factor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TilePosition)) {
            return false;
        }
        TilePosition other = (TilePosition) o;
        // Float.compare counts NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // the floatToIntBits hash, so equal objects always hash alike.
        return Float.compare(x, other.x) == 0 && Float.compare(y, other.y) == 0
                && Float.compare(width, other.width) == 0 && Float.compare(height, other.height) == 0
                && Float.compare(factor, other.factor) == 0;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier hash over the bit patterns of all five fields, in declaration order.
        int result = Float.floatToIntBits(x);
        result = 31 * result + Float.floatToIntBits(y);
        result = 31 * result + Float.floatToIntBits(width);
        result = 31 * result + Float.floatToIntBits(height);
        result = 31 * result + Float.floatToIntBits(factor);
        return result;
    }

    @Override
    public String toString() {
        return "TilePosition[" + x + ", " + y + ", " + width + " x " + height + ", " + factor + "]";
    }
}
