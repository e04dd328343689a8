/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart, a JitPack-only library
 * the registry refuses). Only the pie-chart members HomeFragmentNew calls. One value of a chart.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float y;

    /**
     * Holds y only; the library's Entry also holds x.
     */
    public Entry(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
