/*
 * Fits each image Picasso loads into a bitmap of exactly maxWidth by maxHeight by stretching it on
 * each axis on its own, so aspect ratio is not kept, and names its cache entry by that target
 * size.
 */
package com.elritor.Berceuse.nightlights.transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

public class LargeImagesBitmapTransform implements Transformation {
    int maxWidth;
    int maxHeight;

    public LargeImagesBitmapTransform(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Each call allocates a new ARGB_8888 target, so the returned bitmap is never the source.
        Bitmap bitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
        float originalWidth = source.getWidth();
        float originalHeight = source.getHeight();
        float scaleX = maxWidth / originalWidth;
        float scaleY = maxHeight / originalHeight;

        float pivotPointX = maxWidth / 2F;
        float pivotPointY = maxHeight / 2F;

        Matrix matrix = new Matrix();
        // Scaling about the target centre, with the source drawn centred there, maps the source
        // edges onto the target edges; for a 400x200 source into 100x100, x = -150 maps to 50 +
        // 0.25 * (-200) = 0.
        matrix.setScale(scaleX, scaleY, pivotPointX, pivotPointY);

        Canvas canvas = new Canvas(bitmap);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(source, pivotPointX - source.getWidth() / 2, pivotPointY - source.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        if (bitmap != source) {
            // Picasso expects a transformation to recycle its source when it returns a different
            // bitmap.
            source.recycle(); // releasing loaded bitmap is up to you
        }

        return bitmap;
    }

    @Override
    public String key() {
        // Picasso uses the key to cache transformed results, so two transforms with the same size
        // share cached bitmaps, for example "100x100".
        return maxWidth + "x" + maxHeight;
    }
}
