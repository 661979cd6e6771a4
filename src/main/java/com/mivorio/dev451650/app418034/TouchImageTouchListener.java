/*
 * Touch handler for TouchImageView that feeds each event to the scale detector, then handles
 * dragging and taps. mode 0 is idle, 1 is dragging (set on press), and 2 is zooming (set by the
 * scale listener). A drag moves the matrix only while mode is 1, and each step is clamped so the
 * translation stays between -maxTranslate and 0 on each axis. After every event the matrix is
 * reapplied and the view redrawn.
 */
package com.mivorio.dev451650.app418034;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

final class TouchImageTouchListener
    implements View.OnTouchListener
{
    final TouchImageView image;

    TouchImageTouchListener(TouchImageView view)
    {
        image = view;
    }

    public final boolean onTouch(View view, MotionEvent event)
    {
        // The detector sees every event first, so a pinch can switch mode to 2 before the switch
        // below runs.
        image.scaleDetector.onTouchEvent(event);
        image.matrix.getValues(image.matrixValues);
        float transX = image.matrixValues[2];
        float transY = image.matrixValues[5];
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            image.lastPoint.set(event.getX(), event.getY());
            image.startPoint.set(image.lastPoint);
            image.mode = 1;
            break;

        case MotionEvent.ACTION_UP:
            image.mode = 0;
            // For example, a release 2 px right and 1 px down from the press counts as a click.
            int dx = (int)Math.abs(point.x - image.startPoint.x);
            int dy = (int)Math.abs(point.y - image.startPoint.y);
            // a release close to the press point counts as a click
            if (dx < 3 && dy < 3)
            {
                image.performClick();
            }
            break;

        // Lifting one finger of a pinch ends any mode, so the remaining finger does not start a
        // drag.
        case MotionEvent.ACTION_POINTER_UP:
            image.mode = 0;
            break;

        case MotionEvent.ACTION_MOVE:
            if (image.mode == 1)
            {
                // The delta is measured from the last point, not the start point, so each move
                // adds only its own step.
                float deltaX = point.x - image.lastPoint.x;
                float deltaY = point.y - image.lastPoint.y;
                float scaledWidth = Math.round(image.imageWidth * image.currentScale);
                float scaledHeight = Math.round(image.imageHeight * image.currentScale);
                // A scaled width narrower than the view locks horizontal motion. For example,
                // transY -50 with deltaY +80 would reach +30, so deltaY becomes 50 and lands on 0.
                if (scaledWidth < image.viewWidth)
                {
                    deltaX = 0.0F;
                    if (transY + deltaY > 0.0F)
                    {
                        deltaY = -transY;
                    } else
                    if (transY + deltaY < -image.maxTranslateY)
                    {
                        deltaY = -(transY + image.maxTranslateY);
                    }
                } else
                if (scaledHeight < image.viewHeight)
                {
                    if (transX + deltaX > 0.0F)
                    {
                        deltaY = 0.0F;
                        deltaX = -transX;
                    } else
                    if (transX + deltaX < -image.maxTranslateX)
                    {
                        deltaY = 0.0F;
                        deltaX = -(transX + image.maxTranslateX);
                    } else
                    {
                        deltaY = 0.0F;
                    }
                } else
                {
                    if (transX + deltaX > 0.0F)
                    {
                        deltaX = -transX;
                    } else
                    if (transX + deltaX < -image.maxTranslateX)
                    {
                        deltaX = -(transX + image.maxTranslateX);
                    }
                    if (transY + deltaY > 0.0F)
                    {
                        deltaY = -transY;
                    } else
                    if (transY + deltaY < -image.maxTranslateY)
                    {
                        deltaY = -(transY + image.maxTranslateY);
                    }
                }
                image.matrix.postTranslate(deltaX, deltaY);
                image.lastPoint.set(point.x, point.y);
            }
            break;
        }
        image.setImageMatrix(image.matrix);
        image.invalidate();
        // Every event is consumed, so the view gets no other touch handling.
        return true;
    }
}
