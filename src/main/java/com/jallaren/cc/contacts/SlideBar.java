/*
 * Draws a vertical strip of letters and maps touches back to them. The letters come from a styled
 * attribute and are spread evenly over the view's height in onDraw. onDraw records each drawn
 * letter's baseline in letterTops, and indexAtY uses those to find the letter under a touch, so
 * hits only resolve after a draw. A touch shows the background, reports the letter to the
 * KeyInputListener, and redraws with that letter highlighted over a track bitmap.
 */
package com.jallaren.cc.contacts;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.jallaren.AppConfig;
import com.jallaren.callcontrol.R;
import com.jallaren.callcontrol.StyleableIds;

public class SlideBar extends ImageView {

    private char[] letters;
    private float textHeight;
    private int textColor;
    private int highlightColor = Color.WHITE;
    private float[] letterTops;

    private boolean touched = false;
    private char currentLetter = '#';
    private Paint paint;

    private float textSize;
    private int letterSpacing;

    private float maxLetterWidth;
    private Drawable backgroundDrawable;

    public SlideBar(Context context) {
        this(context, null);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attribute indices used: 3 the letter string, 1 the text colour (default black), 0 the
        // text size (default 5 px) and 2 the spacing (default 5 px). With no letter string the bar
        // is empty.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.attrsB, defStyle,
                0);
        String letterText = array.getString(3);
        if(letterText == null) {
            letters = new char[0];
        } else {
            letters = letterText.toCharArray();
        }

        letterTops = new float[letters.length];

        textColor = array.getColor(1, Color.BLACK);
        textSize = array.getDimensionPixelSize(0, 5);
        letterSpacing = array.getDimensionPixelSize(2, 5);
        array.recycle();

        if (AppConfig.isDebugMode) {
            Log.d("SlideBar", "text:" + letterText + " color:" + textColor + " size:" + this.textSize + " space:" + this.letterSpacing);
        }

        paint = new Paint();
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Initial value from the font metrics; onDraw recomputes it from the view height.
        textHeight = fontMetrics.bottom - fontMetrics.top;

        Resources resources = context.getResources();
        backgroundDrawable = resources.getDrawable(R.drawable.slide_bar_bg);

        if (AppConfig.isDebugMode) {
            Log.d("SlideBar", "ascent:" + fontMetrics.ascent + " descent:" + fontMetrics.descent + " top:" + fontMetrics.top + " bottom:" + fontMetrics.bottom + " leading:" + fontMetrics.leading + " mTextHeight:" + textHeight);
        }

    }

    /**
     * currentLetter only changes when a listener is set, so without one the highlighted letter
     * stays at its initial '#'.
     */
    private void selectLetterAt(float y) {
        int index = indexAtY(y);
        if(index >= 0 && index < letters.length) {
            if(letterListener != null) {
                currentLetter = letters[index];
                letterListener.onLetterSelected(currentLetter, index);
            }
        }
    }

    /**
     * Letter i owns the band (letterTops[i-1], letterTops[i]] above its baseline, and the first
     * letter owns the textHeight above its own baseline. E.g. with baselines 20, 40 and 60, y 5
     * gives 0, y 35 gives 1 and y 70 gives -1. Before the first draw all entries are 0, so almost
     * every touch gives -1.
     */
    private int indexAtY(float y) {
        for(int i = 0; i < letterTops.length; i++) {
            float top = i == 0 ? letterTops[0] - textHeight : letterTops[i - 1];
            if(y > top && y <= letterTops[i]) {
                return i;
            }
        }
        return -1;
    }


    private KeyInputListener letterListener;

    public void setOnLetterChangeListener(KeyInputListener listener) {
        this.letterListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Letter height is the inner height minus 6 px, split evenly. E.g. 406 px high, no padding
        // and 26 letters give 400/26 ≈ 15.4 px; the text size is 2 px less.
        textHeight = (float) (getBottom() - getTop() - getPaddingTop() - getPaddingBottom() - 6) / (float) letters.length;

        paint.setTextSize(textHeight - 2);

        // The widest letter at this text size sets a common column width, so narrower letters can
        // be centred.
        maxLetterWidth = 0;
        for(int i = 0; i < letters.length; i++) {
            maxLetterWidth = Math.max(maxLetterWidth, paint.measureText(letters, i, 1));
        }

        if (AppConfig.isDebugMode) {
            Log.d("SlideBar", "onDraw() mTextHeight:" + textHeight + " bottom:" + getBottom() + " top:" + getTop() + " rTop:" + getPaddingTop() + " pBottom:" + getPaddingBottom());
        }

        // y is each letter's baseline, starting one letter height below the top padding, less the
        // font's leading.
        float y = getPaddingTop() + textHeight - paint.getFontMetrics().leading;

        for(int i = 0; i < letters.length; i++) {
            // Letters whose baseline would pass the bottom padding are not drawn, and their
            // letterTops entries keep older values.
            if (y>getHeight()-getPaddingBottom()) {
                break;
            }

            float letterWidth = paint.measureText(letters, i, 1);
            // Centres the letter in a column of maxLetterWidth plus 8 px, e.g. a widest letter of
            // 12 and this letter at 8 give paddingLeft + 6.
            float x = getPaddingLeft() + ((maxLetterWidth - letterWidth + 8) / 2);
            letterTops[i] = y;

            // While touched, the current letter gets the track bitmap centred on it and is drawn
            // in white, then the paint colour is restored for the remaining letters.
            if(touched && letters[i] == currentLetter) {
                BitmapDrawable background = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.slide_bar_track);
                Bitmap bitmap = background.getBitmap();
                float bitmapX = x + (letterWidth / 2) - (bitmap.getWidth() / 2.0F);
                // y is the baseline, so y minus half the letter height stands for the letter's
                // vertical centre.
                float bitmapY = y - (textHeight / 2) - (bitmap.getHeight() / 2.0F);
                canvas.drawBitmap(bitmap, bitmapX, bitmapY, null);
                paint.setColor(highlightColor);
                canvas.drawText(letters, i, 1, x, y, paint);
                paint.setColor(textColor);
            } else {
                canvas.drawText(letters, i, 1, x, y, paint);
            }

            y += textHeight + letterSpacing;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // DOWN shows the background and UP or CANCEL removes it. Those three actions and MOVE then
        // select the letter under the touch y and redraw; any other action returns true without
        // selecting.
        switch(event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                touched = true;
                setImageDrawable(backgroundDrawable);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = false;
                setImageDrawable(null);
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            default:
                return true;
        }

        selectLetterAt(event.getY());
        invalidate();
        return true;
    }
}
