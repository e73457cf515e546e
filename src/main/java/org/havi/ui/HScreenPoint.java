package org.havi.ui;

/**
 * A point of the screen in normalised coordinates.
 */
public class HScreenPoint {

    public float x;
    public float y;

    public HScreenPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Exact float comparison: 0.0f equals -0.0f, and NaN matches nothing, itself included.
     */
    public boolean equals(Object o) {
        return o instanceof HScreenPoint && x == ((HScreenPoint) o).x && y == ((HScreenPoint) o).y;
    }
}
