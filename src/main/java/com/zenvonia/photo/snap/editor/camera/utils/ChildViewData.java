/*
 * Holds a photo cell's fixed size and position in its parent, plus the bitmap it currently shows,
 * in one object that the editor gives to ZoomLayout and reads back from it. A null bitmap means no
 * photo has been picked yet, and the tests check exactly that.
 */
package com.zenvonia.photo.snap.editor.camera.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * What the editor knows of its photo cells.
 */
public class ChildViewData {

    /**
     * One cell's size and position in its parent, and the photo it shows.
     */
    public static class IMAGEBean {
        /**
         * Size and position are set only in the constructor; the bitmap is the only field that
         * changes afterwards.
         */
        private int WIDTH;
        private int HEIGHT;
        private int X;
        private int Y;
        private Bitmap bitmap;

        public IMAGEBean(int width, int height, int x, int y) {
            WIDTH = width;
            HEIGHT = height;
            X = x;
            Y = y;
        }

        public int getWIDTH() {
            return WIDTH;
        }

        public int getHEIGHT() {
            return HEIGHT;
        }

        public int getX() {
            return X;
        }

        public int getY() {
            return Y;
        }

        /**
         * The context argument is not used in either accessor; the stored bitmap, null until set,
         * is returned as it is.
         */
        public Bitmap getBitmap(Context context) {
            return bitmap;
        }

        public void setBitmap(Context context, Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
