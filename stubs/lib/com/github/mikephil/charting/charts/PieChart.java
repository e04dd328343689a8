/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart, a JitPack-only library
 * the registry refuses). Only the PieChart members HomeFragmentNew calls. It draws the pie: one
 * slice per entry in the data set's colours, separated by the slice space, a hole with the
 * centre text, each value written by the data's ValueFormatter, the legend and description;
 * animateY grows the slices with the given easing.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class PieChart extends View {

    private PieData data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private CharSequence centerText = "";
    private boolean drawSliceText = true;
    private float extraLeft, extraTop, extraRight, extraBottom;
    private float phaseY = 1f;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Grows the slices from nothing to their size over durationMillis. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** This chart never highlights a slice, so clearing (null) leaves it as it is. */
    public void highlightValues(Object[] highs) {
        // The argument is ignored and only a redraw follows, unlike the library, which stores the
        // given highlights (null clears them) and draws a highlighted slice shifted outward.
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    /** Whether the entry labels are written on the slices. */
    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    /** Extra space around the pie in dp; a negative value takes space away. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            // With no data this stub draws nothing, unlike the library, which writes its no-data
            // text in the middle of the chart.
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0f;
        for (PieEntry e : entries) {
            total += Math.abs(e.getY());
        }

        // legend size (a column of colour squares and labels)
        textPaint.setTextSize(dp(legend.textSize));
        float formSize = dp(8f);
        float legendWidth = 0f, lineHeight = textPaint.getFontSpacing() + dp(legend.yEntrySpace);
        for (PieEntry e : entries) {
            legendWidth = Math.max(legendWidth, formSize + dp(legend.xEntrySpace) + textPaint.measureText(String.valueOf(e.getLabel())));
        }

        // as the library does, an offset never goes below zero (a negative extra offset is no offset)
        RectF content = viewPortHandler.getContentRect();
        content.set(getPaddingLeft() + Math.max(0f, dp(extraLeft)), getPaddingTop() + Math.max(0f, dp(extraTop)),
                getWidth() - getPaddingRight() - Math.max(0f, dp(extraRight)), getHeight() - getPaddingBottom() - Math.max(0f, dp(extraBottom)));
        if (!legend.drawInside && legend.orientation == Legend.LegendOrientation.VERTICAL) {
            if (legend.horizontalAlignment == Legend.LegendHorizontalAlignment.RIGHT) {
                content.right -= legendWidth + dp(legend.xOffset);
            } else if (legend.horizontalAlignment == Legend.LegendHorizontalAlignment.LEFT) {
                content.left += legendWidth + dp(legend.xOffset);
            }
        }
        float radius = Math.max(0f, Math.min(content.width(), content.height()) / 2f);
        float cx = content.centerX(), cy = content.centerY();
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // slices, starting at the top and going clockwise
        float angle = 270f;
        float gap = radius > 0 ? (float) Math.toDegrees(dp(set.sliceSpaceDp()) / radius) : 0f;
        for (int i = 0; i < entries.size() && total > 0; i++) {
            float sweep = Math.abs(entries.get(i).getY()) / total * 360f * phaseY;
            slicePaint.setColor(set.getColor(i));
            if (sweep > 0f) {
                canvas.drawArc(oval, angle + gap / 2f, Math.max(0f, sweep - gap), true, slicePaint);
            }
            angle += sweep;
        }

        // hole with the centre text
        slicePaint.setColor(Color.WHITE);
        // Only the white hole is drawn; by default the library also draws a translucent ring
        // around it, out to 55% of the radius.
        canvas.drawCircle(cx, cy, radius * 0.5f, slicePaint);
        if (centerText.length() > 0) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(dp(12f));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerText.toString(), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }

        // values (and labels) in the middle of each slice's ring
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(data.getValueTextSize()));
        textPaint.setColor(data.getValueTextColor());
        angle = 270f;
        for (int i = 0; i < entries.size() && total > 0; i++) {
            PieEntry e = entries.get(i);
            float sweep = Math.abs(e.getY()) / total * 360f * phaseY;
            if (sweep > 0f) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float x = cx + (float) Math.cos(mid) * radius * 0.75f;
                float y = cy + (float) Math.sin(mid) * radius * 0.75f;
                canvas.drawText(data.getValueFormatter().getFormattedValue(e.getY(), e, 0, viewPortHandler), x, y, textPaint);
                if (drawSliceText && e.getLabel() != null) {
                    canvas.drawText(e.getLabel(), x, y + textPaint.getFontSpacing(), textPaint);
                }
            }
            angle += sweep;
        }

        // legend
        textPaint.setTextSize(dp(legend.textSize));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float lx, ly;
        float legendHeight = lineHeight * entries.size();
        if (legend.horizontalAlignment == Legend.LegendHorizontalAlignment.RIGHT) {
            lx = getWidth() - getPaddingRight() - dp(legend.xOffset) - legendWidth;
        } else if (legend.horizontalAlignment == Legend.LegendHorizontalAlignment.CENTER) {
            lx = (getWidth() - legendWidth) / 2f;
        } else {
            lx = getPaddingLeft() + dp(legend.xOffset);
        }
        if (legend.verticalAlignment == Legend.LegendVerticalAlignment.TOP) {
            ly = getPaddingTop() + dp(legend.yOffset);
        } else if (legend.verticalAlignment == Legend.LegendVerticalAlignment.CENTER) {
            ly = (getHeight() - legendHeight) / 2f;
        } else {
            ly = getHeight() - getPaddingBottom() - dp(legend.yOffset) - legendHeight;
        }
        // Entries are always stacked in one column, even for HORIZONTAL orientation, where the
        // library lays them out in a row.
        for (int i = 0; i < entries.size(); i++) {
            float top = ly + i * lineHeight;
            slicePaint.setColor(set.getColor(i));
            canvas.drawRect(lx, top + (lineHeight - formSize) / 2f, lx + formSize, top + (lineHeight + formSize) / 2f, slicePaint);
            canvas.drawText(String.valueOf(entries.get(i).getLabel()), lx + formSize + dp(legend.xEntrySpace),
                    top + lineHeight / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }

        if (description.isEnabled()) {
            textPaint.setTextSize(dp(8f));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(5f), getHeight() - getPaddingBottom() - dp(5f), textPaint);
        }
    }
}
