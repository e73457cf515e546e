/*
 * Holds a screen area as four public float fields that callers read and write directly. equals
 * compares all four with ==, so two rectangles are equal only when every field matches exactly.
 */
package org.havi.ui;

/**
 * An area of the screen in normalised coordinates: (0, 0, 1, 1) is the whole screen.
 */
public class HScreenRectangle {

    public float x;
    public float y;
    public float width;
    public float height;

    public HScreenRectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean equals(Object o) {
        if (!(o instanceof HScreenRectangle)) {
            return false;
        }
        HScreenRectangle r = (HScreenRectangle) o;
        return x == r.x && y == r.y && width == r.width && height == r.height;
    }
}
