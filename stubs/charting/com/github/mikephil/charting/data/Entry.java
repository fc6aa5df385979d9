// Small stand-in for MPAndroidChart (com.github.mikephil.charting), written from its callers in this app.
package com.github.mikephil.charting.data;

/** One x/y value. */
public class Entry {
    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
