/*
 * Pinch-zoom handler that edits TouchImageView's shared scale, bounds and matrix fields directly.
 * onScaleBegin sets mode 2. Each onScale clamps the cumulative scale to minScale..maxScale,
 * recomputes how far the image may pan, scales the matrix, and pulls the translation back inside
 * those limits when zooming out. The touch listener reads the same matrix and limits, so both must
 * keep them consistent.
 */
package com.mivorio.dev451650.app418034;

import android.view.ScaleGestureDetector;

final class TouchImageScaleListener extends android.view.ScaleGestureDetector.SimpleOnScaleGestureListener
 {
    final TouchImageView image;

    TouchImageScaleListener(TouchImageView view)
    {
        super();
        image = view;
    }

    public final boolean onScale(ScaleGestureDetector detector)
    {
        float scaleFactor = detector.getScaleFactor();
        float previousScale = image.currentScale;
        image.currentScale = image.currentScale * scaleFactor;
        // When clamped, the step factor is recomputed so the matrix reaches the limit exactly. For
        // example, previous 2, factor 2 and max 3 gives current 3 and factor 1.5.
        if (image.currentScale > image.maxScale)
        {
            image.currentScale = image.maxScale;
            scaleFactor = image.maxScale / previousScale;
        } else
        if (image.currentScale < image.minScale)
        {
            image.currentScale = image.minScale;
            scaleFactor = image.minScale / previousScale;
        }
        // This is the pan range, a translation from -max to 0. For example, with view width 1000,
        // scale 2 and no redundant space, maxTranslateX is 1000.
        image.maxTranslateX = image.viewWidth * image.currentScale - image.viewWidth - 2.0F * image.redundantXSpace * image.currentScale;
        image.maxTranslateY = image.viewHeight * image.currentScale - image.viewHeight - 2.0F * image.redundantYSpace * image.currentScale;
        // If the scaled image exceeds the view in both directions, zoom follows the fingers' focus
        // point. Otherwise it is centred on the view.
        if (!(image.imageWidth * image.currentScale <= image.viewWidth) && !(image.imageHeight * image.currentScale <= image.viewHeight))
        {
            image.matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            image.matrix.getValues(image.matrixValues);
            // Indexes 2 and 5 of the matrix values are the X and Y translation.
            float transX = image.matrixValues[2];
            float transY = image.matrixValues[5];
            // Only shrinking can expose an edge, so only then is the translation pulled back into
            // -max..0.
            if (scaleFactor < 1.0F)
            {
                if (transX < -image.maxTranslateX)
                {
                    image.matrix.postTranslate(-(transX + image.maxTranslateX), 0.0F);
                } else
                if (transX > 0.0F)
                {
                    image.matrix.postTranslate(-transX, 0.0F);
                }
                if (transY < -image.maxTranslateY)
                {
                    image.matrix.postTranslate(0.0F, -(transY + image.maxTranslateY));
                } else
                if (transY > 0.0F)
                {
                    image.matrix.postTranslate(0.0F, -transY);
                }
            }
        } else
        {
            image.matrix.postScale(scaleFactor, scaleFactor, image.viewWidth / 2.0F, image.viewHeight / 2.0F);
            if (scaleFactor < 1.0F)
            {
                image.matrix.getValues(image.matrixValues);
                float transX = image.matrixValues[2];
                float transY = image.matrixValues[5];
                if (scaleFactor < 1.0F)
                {
                    // If the image is narrower than the view, only the vertical offset is
                    // corrected. Otherwise only the horizontal one is.
                    if (Math.round(image.imageWidth * image.currentScale) < image.viewWidth)
                    {
                        if (transY < -image.maxTranslateY)
                        {
                            image.matrix.postTranslate(0.0F, -(transY + image.maxTranslateY));
                        } else
                        if (transY > 0.0F)
                        {
                            image.matrix.postTranslate(0.0F, -transY);
                        }
                    } else
                    if (transX < -image.maxTranslateX)
                    {
                        image.matrix.postTranslate(-(transX + image.maxTranslateX), 0.0F);
                    } else
                    if (transX > 0.0F)
                    {
                        image.matrix.postTranslate(-transX, 0.0F);
                    }
                }
            }
        }
        return true;
    }

    public final boolean onScaleBegin(ScaleGestureDetector detector)
    {
        image.mode = 2;
        return true;
    }
}
