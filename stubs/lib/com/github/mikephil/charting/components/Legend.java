/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart, a JitPack-only library
 * the registry refuses). Only the pie-chart members HomeFragmentNew calls. The legend: a colour square and the
 * label of every slice, placed by orientation and alignment, offsets and spacing in dp.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public float textSize = 10f;
    public LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    public LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    public LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    public boolean drawInside = false;
    public float xEntrySpace = 6f;
    public float yEntrySpace = 0f;
    public float xOffset = 5f;
    public float yOffset = 3f;

    public void setTextSize(float size) {
        textSize = Math.max(6f, Math.min(24f, size));
    }

    public void setOrientation(LegendOrientation value) {
        orientation = value;
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        verticalAlignment = value;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        horizontalAlignment = value;
    }

    public void setDrawInside(boolean value) {
        drawInside = value;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }
}
