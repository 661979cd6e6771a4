/*
 * Pairs a bitmap with a rotation in degrees and caches the width and height of its bounding box
 * after that rotation. setBitmap records the raw size and recomputes the rotated bounds. A null
 * bitmap leaves the previous sizes in place.
 */
package com.mivorio.dev451650.app418034;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public final class RotatedBitmap
{
    Bitmap bitmap;
    int height;
    int rotatedHeight;
    int rotatedWidth;
    int rotation;
    int width;

    public RotatedBitmap(Bitmap bitmap, int rotation)
    {
        // The rotation is reduced modulo 360. A negative angle stays negative, for example -450
        // becomes -90.
        this.rotation = rotation % 360;
        setBitmap(bitmap);
    }

    public final int getRotation()
    {
        return rotation % 360;
    }
    
    public final void setBitmap(Bitmap bitmapIn)
    {
        bitmap = bitmapIn;
        if (bitmap != null)
        {
            width = bitmapIn.getWidth();
            height = bitmapIn.getHeight();
            computeBounds();
        }
    }

    final void computeBounds()
    {
        Matrix matrix = new Matrix();
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        matrix.preTranslate(-halfWidth, -halfHeight);
        matrix.postRotate(rotation);
        matrix.postTranslate(halfWidth, halfWidth);
        RectF rectF = new RectF(0.0F, 0.0F, width, height);
        matrix.mapRect(rectF);
        // Only the mapped rectangle's size is kept, so the translations do not affect it. For
        // example, 200x100 at 90 degrees gives 100x200, and at 45 degrees about 212x212 after
        // truncation.
        rotatedWidth = (int)rectF.width();
        rotatedHeight = (int)rectF.height();
    }
}
