/*
 * Stand-in for barteksc's android-pdf-viewer PDFView (com.github.barteksc:android-pdf-viewer is
 * refused; the served fork com.github.mhiew:android-pdf-viewer keeps the package but lacks
 * Configurator.invalidPageColor(int), which PDFPage calls). Only the Configurator chain PDFPage
 * calls. It renders every page with the platform's android.graphics.pdf.PdfRenderer at the view's
 * width, one under another with the given spacing, in a vertical scroller; a page that fails to
 * render is filled with the invalid-page colour; double tap zooms in and out.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.IOException;

public class PDFView extends ScrollView {

    private static final String TAG = "PDFView";
    /**
     * One zoom step that toggles; the library's double tap steps through 1.75 and 3 before it
     * resets to 1.
     */
    private static final float ZOOM = 2.5f;

    private final LinearLayout pages;
    private final GestureDetector gestures;
    private Uri uri;
    private boolean swipeEnabled = true, doubletapEnabled = true, antialiasing = true;
    private int defaultPage = 0, spacingDp = 0, invalidPageColor = Color.WHITE;
    private int renderedWidth = 0;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!doubletapEnabled) {
                    return false;
                }
                boolean zoomed = pages.getScaleX() > 1f;
                pages.setPivotX(e.getX() + getScrollX());
                pages.setPivotY(e.getY() + getScrollY());
                pages.setScaleX(zoomed ? 1f : ZOOM);
                pages.setScaleY(zoomed ? 1f : ZOOM);
                return true;
            }
        });
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestures.onTouchEvent(ev);
        return swipeEnabled ? super.onTouchEvent(ev) : true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (uri != null && w != renderedWidth) {
            post(new Runnable() {
                @Override
                public void run() {
                    render();
                }
            });
        }
    }

    /** Renders all pages at the current width (or 1080 px before the view is laid out). */
    private void render() {
        // Every page becomes one full-width bitmap here, while the library renders only the
        // visible parts, in tiles.
        int width = getWidth() > 0 ? getWidth() : 1080;
        renderedWidth = getWidth();
        pages.removeAllViews();
        int spacing = (int) (spacingDp * getResources().getDisplayMetrics().density);
        ParcelFileDescriptor fd = null;
        PdfRenderer renderer = null;
        try {
            fd = getContext().getContentResolver().openFileDescriptor(uri, "r");
            renderer = new PdfRenderer(fd);
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                int height = Math.max(1, (int) ((long) width * page.getHeight() / Math.max(1, page.getWidth())));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                try {
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                } catch (RuntimeException e) {
                    Log.e(TAG, "page " + i + " not rendered", e);
                    bitmap.eraseColor(invalidPageColor);
                }
                page.close();
                ImageView view = new ImageView(getContext());
                view.setAdjustViewBounds(true);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                drawable.setFilterBitmap(antialiasing);
                drawable.setAntiAlias(antialiasing);
                view.setImageDrawable(drawable);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.bottomMargin = spacing;
                pages.addView(view, lp);
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot open " + uri, e);
        } finally {
            if (renderer != null) {
                renderer.close();
            }
            try {
                if (fd != null) {
                    fd.close();
                }
            } catch (IOException ignored) {
            }
        }
        if (defaultPage > 0 && defaultPage < pages.getChildCount()) {
            final int page = defaultPage;
            post(new Runnable() {
                @Override
                public void run() {
                    scrollTo(0, pages.getChildAt(page).getTop());
                }
            });
        }
    }

    public class Configurator {

        private final Uri uri;
        private boolean enableSwipe = true, enableDoubletap = true, antialiasing = true;
        private int defaultPage = 0, spacing = 0, invalidPageColor = Color.WHITE;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** PdfRenderer draws no annotations, so only false can be honoured. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        /** PdfRenderer opens no password-protected file; the documents shown have none. */
        public Configurator password(String password) {
            return this;
        }

        /** No scroll handle is drawn (the app passes null). */
        public Configurator scrollHandle(Object scrollHandle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            this.antialiasing = antialiasing;
            return this;
        }

        /** Space between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator invalidPageColor(int invalidPageColor) {
            this.invalidPageColor = invalidPageColor;
            return this;
        }

        public void load() {
            PDFView.this.uri = uri;
            swipeEnabled = enableSwipe;
            doubletapEnabled = enableDoubletap;
            PDFView.this.antialiasing = antialiasing;
            PDFView.this.defaultPage = defaultPage;
            spacingDp = spacing;
            PDFView.this.invalidPageColor = invalidPageColor;
            // Rendering runs synchronously inside load(); the library opens the document in a
            // background task and reports the result through onLoad and onError listeners, which
            // this Configurator lacks.
            render();
        }
    }
}
