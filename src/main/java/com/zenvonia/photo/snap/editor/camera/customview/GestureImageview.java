/*
 * Lets the user move and pinch-scale a picture through one Matrix that is set as the image matrix.
 * At the start of each gesture the matrix is copied into savedMatrix, and every move rebuilds the
 * matrix from that copy plus the offset or scale measured since the gesture began, so errors do
 * not build up over many move events. Fitting waits until the view has a size. Every touch is also
 * passed to a GestureDetector, so double taps reach the listener.
 */
package com.zenvonia.photo.snap.editor.camera.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView that drags and pinch-zooms its picture through its image matrix, and reports
 * double taps and touches to its listener.
 */
public class GestureImageview extends ImageView {
    /**
     * NONE after any lift, DRAG from the first finger, and ZOOM only once a second finger lands
     * more than 10 px from the first.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float oldDist;
    private int mode = NONE;
    /**
     * Set when a fit is requested; onSizeChanged carries it out if the view had no size yet, and
     * fitImage clears it, so each request fits only once.
     */
    private boolean fitPending;
    private onDoubleTap doubleTapListner;
    private final GestureDetector gestureDetector;

    public GestureImageview(Context context) {
        super(context);
        // setImageMatrix only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapListner != null) {
                    doubleTapListner.getDoubleTapEvent();
                }
                return true;
            }
        });
    }

    public void onDoubleTapListner(onDoubleTap listner) {
        this.doubleTapListner = listner;
    }

    /**
     * Shows the bitmap; with fit, scaled to fit the view and centred in it, once the view has a
     * size.
     */
    public void setImageBitmap(Bitmap bitmap, boolean fit) {
        setImageBitmap(bitmap);
        fitPending = fit;
        // Before layout the view's size is 0, and fitting then would scale the image into a 0×0
        // rectangle, so the fit is left pending.
        if (fit && getWidth() > 0 && getHeight() > 0) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (fitPending && getDrawable() != null) {
            fitImage();
        }
    }

    private void fitImage() {
        fitPending = false;
        RectF image = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        // CENTER keeps the aspect ratio and centres the image; for example, a 100×50 bitmap in a
        // 400×300 view scales by min(4, 6) = 4 to 400×200 and moves down by 50.
        matrix.setRectToRect(image, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener hears about every touch before the gesture logic runs, including the
        // touches that end in a double tap.
        if (doubleTapListner != null) {
            doubleTapListner.gettouchEvent();
        }
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The matrix and finger position at ACTION_DOWN are the origin that every later
                // drag move is measured from.
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // A second finger 10 px or closer to the first gives a divisor too small for a
                // steady scale, so the gesture stays a drag.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    // The scale is the current finger spacing divided by the spacing at the second
                    // finger's landing, applied around the midpoint recorded then; for example,
                    // fingers 100 px apart moving to 200 px apart double the saved scale.
                    float scale = spacing(event) / oldDist;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_UP:
            // Any lift ends the gesture; a finger still down moves nothing until a new
            // ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
        }
        // Always returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private float spacing(MotionEvent event) {
        // The distance between pointers 0 and 1; it is only meaningful while two pointers are
        // down.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    public interface onDoubleTap {
        void getDoubleTapEvent();

        void gettouchEvent();
    }
}
