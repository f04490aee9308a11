/*
 * Custom view that draws a round gauge and animates it on its own thread. setLevel turns a level
 * into a target angle. The thread's run loop steps currentAngle toward that target, picks the
 * sector colour from the angle and posts a redraw, and onDraw reads currentAngle and sectorColor
 * to paint the sector and rotate the pointer. The loop runs only while animThread refers to its
 * own thread: detaching nulls the field and a later attach starts a new thread.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dial gauge with three layers: a gray full circle, a colored sector of currentAngle degrees
 * starting at 90°, and a pointer rotated to match. A thread started in the constructor moves
 * currentAngle toward targetAngle by animSpeed about every 30 ms until the view is detached.
 */
public class ClockView extends View implements Runnable {

    private int frameDelayFactor;
    private float startAngle, sweepAngle, currentAngle, targetAngle;
    private int anglePerStep;
    private int animSpeed;
    private boolean animating;
    private volatile int sectorColor = Color.GREEN;
    private volatile Thread animThread;

    private int levelCount, levelStep;

    private Bitmap dialBitmap, pointerBitmap;
    private Paint greenPaint, grayPaint;
    private PaintFlagsDrawFilter pfd;
    private Matrix matrix;
    private RectF bounds;
    private int left, top;

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Canvas.drawArc measures angles clockwise from 3 o'clock, so a startAngle of 90 starts
        // the sector at 6 o'clock.
        startAngle = 90f;
        sweepAngle = 360f;
        frameDelayFactor = 1;
        anglePerStep = 30;
        animSpeed = 5;
        levelStep = 11;
        levelCount = 13;

        dialBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mymanager_clock_10);
        pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pointer);
        greenPaint = new Paint();
        grayPaint = new Paint();
        grayPaint.setColor(Color.GRAY);

        left = getLeft();
        top = getTop();

        // Bounds come from getLeft, getTop and the dial size as read in the constructor, inset so
        // the sector sits inside the dial image.
        bounds = new RectF(left + 2, top + 2, dialBitmap.getWidth() - 4, dialBitmap.getHeight() - 4);

        matrix = new Matrix();
        matrix.postRotate(targetAngle);

        pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // Started here, so the first onAttachedToWindow finds animThread set and does not start a
        // second thread.
        animThread = new Thread(this);
        animThread.start();

        reset();
    }

    public void reset() {
        // setLevel(0) gives a target of 330. Copying that into currentAngle and clearing animating
        // shows the full sector at once, with no animation.
        setLevel(0);
        currentAngle = targetAngle;
        animating = false;
        sectorColor = Color.GREEN;//将画笔恢复默认的绿色
    }

    public void setLevel(int newLevel) {
        // 把等级换算成目标圆心角，由run()逐步逼近
        int realLevel = (levelCount - newLevel) * levelStep / levelCount;
        animating = true;
        targetAngle = (realLevel == 0 ? anglePerStep : realLevel * anglePerStep);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(pfd);
        greenPaint.setColor(sectorColor);
        canvas.drawArc(bounds, 0f, sweepAngle, true, grayPaint);//画灰色的0-360度的圆形
        canvas.drawArc(bounds, startAngle, currentAngle, true, greenPaint);//画绿色，黄色，红色
        //读条显示。0到5格子画红色区域；5到9格子画黄色区域；9到11格子画绿色区域
        canvas.drawBitmap(dialBitmap, left, top, greenPaint);
        // setTranslate replaces the whole matrix, so each frame starts fresh and rotations do not
        // pile up. preRotate then turns the pointer about its own centre before the translation is
        // applied.
        matrix.setTranslate(left, top);
        // 实现指针和读条同步
        /**指针的角度是currentAngle + anglePerStep，扇形由
         * startAngle圆心角起始度数和currentAngle圆心角度数控制，而currentAngle在run()方法中
         * 得到控制*/
        matrix.preRotate(currentAngle + anglePerStep, pointerBitmap.getWidth() >> 1,
            pointerBitmap.getHeight() >> 1);
        canvas.drawBitmap(pointerBitmap, matrix, greenPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; the view always takes the dial bitmap's size.
        super.onMeasure(dialBitmap.getWidth(), dialBitmap.getHeight());
        setMeasuredDimension(dialBitmap.getWidth(), dialBitmap.getHeight());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animThread == null) {
            animThread = new Thread(this);
            animThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nulling the field ends the run loop, which compares it with the current thread on each
        // pass; volatile makes the change visible to that thread.
        animThread = null;
        super.onDetachedFromWindow();
    }

    public void run() {
        while (animThread == Thread.currentThread()) {
            try {
                if (animating) {
                    // Targets are multiples of 30 and angles move in steps of 5 from a multiple of
                    // 5, so the steps land exactly on the target and the equal case clears
                    // animating.
                    if (currentAngle > targetAngle) {
                        currentAngle -= animSpeed;
                    } else if (currentAngle < targetAngle) {
                        currentAngle += animSpeed;//每次加5度
                    } else {//到达目标角度后停止
                        animating = false;
                    }
                    // Colour thresholds are: up to 150 degrees red, above 150 up to 270 yellow,
                    // above 270 green.
                    if (currentAngle <= anglePerStep * 5) {//太低了，红色
                        sectorColor = Color.RED;
                    } else if (currentAngle > anglePerStep*5 && currentAngle <= anglePerStep * 9) {
                        sectorColor = Color.YELLOW;
                    } else if (currentAngle > anglePerStep * 9) {
                        sectorColor = Color.GREEN;
                    }
                }
                // A redraw is posted about every 30 ms on every pass, even when nothing is
                // animating.
                postInvalidate();
                Thread.sleep(frameDelayFactor * 30);
            } catch (InterruptedException e) {
                // An interrupt is only printed, and the loop keeps going while this thread is
                // still current.
                e.printStackTrace();
            }
        }
    }
}
