/*
 * Stand-in for me.itangqi.waveloadingview:library (WaveLoadingView), refused by the registry in
 * every version. Only what Decompress calls: setCenterTitle and setProgressValue. It draws a
 * circle filled up to the progress (0-100) with a moving sine wave, and the centre title.
 */
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private final Path clip = new Path();
    private String centerTitle = "";
    private int progress = 0;
    private float shift = 0f;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        // attrs reach View only, because the library's own XML attributes for shape, colours,
        // titles and wave are not read in this stub, so this circle and these colours always
        // apply.
        super(context, attrs);
        wavePaint.setColor(Color.parseColor("#80DE7E"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.parseColor("#3CB371"));
        titlePaint.setColor(Color.BLACK);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle == null ? "" : centerTitle;
        postInvalidate();
    }

    /** progress in percent, held to 0-100. */
    public void setProgressValue(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        float radius = Math.min(w, h) / 2f - borderPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        float cx = w / 2f, cy = h / 2f;
        float level = cy + radius - 2 * radius * progress / 100f;
        float amplitude = progress > 0 && progress < 100 ? radius * 0.08f : 0f;

        wave.reset();
        wave.moveTo(cx - radius, cy + radius);
        for (float x = cx - radius; x <= cx + radius; x += 4f) {
            wave.lineTo(x, level + amplitude * (float) Math.sin((x - cx) / radius * Math.PI * 2 + shift));
        }
        wave.lineTo(cx + radius, cy + radius);
        wave.close();

        canvas.save();
        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, borderPaint);
        canvas.drawText(centerTitle, cx, cy - (titlePaint.ascent() + titlePaint.descent()) / 2f, titlePaint);

        if (amplitude > 0f) {
            shift += 0.15f;
            postInvalidateOnAnimation();
        }
    }
}
