/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart, a JitPack-only library
 * the registry refuses). Only the pie-chart members HomeFragmentNew calls. The slices with their colours.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    final List<PieEntry> entries;
    final String label;
    boolean drawIcons = true;
    float sliceSpace = 0f;

    public float sliceSpaceDp() {
        return sliceSpace;
    }
    MPPointF iconsOffset = new MPPointF(0, 0);
    float selectionShift = 18f;
    List<Integer> colors = new ArrayList<Integer>();

    public PieDataSet(List<PieEntry> yVals, String label) {
        this.entries = yVals == null ? new ArrayList<PieEntry>() : yVals;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    /** Gap between slices, in dp (0-20). */
    public void setSliceSpace(float spaceDp) {
        sliceSpace = Math.max(0f, Math.min(20f, spaceDp));
    }

    public void setIconsOffset(MPPointF offsetDp) {
        iconsOffset = offsetDp;
    }

    /**
     * Stored but never read here; in the library it is how far a highlighted slice moves outward.
     */
    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    /** Slice i takes colour i modulo the number of colours. */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public List<PieEntry> getEntries() {
        return entries;
    }
}
