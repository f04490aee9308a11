/*
 * Draws a header view over the top of a list and moves it as rows scroll. The adapter given to
 * setAdapter must implement ContactListCallback. Its getItemKind tells updatePinnedHeader whether
 * to hide, pin or push the header, and its onItemAction fills the header with an alpha. onMeasure
 * sizes the header, onLayout places it and refreshes its state, and dispatchDraw paints it after
 * the rows so it sits on top.
 */
package com.jallaren.cc.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that maintains a header pinned at the top of the list. The
 * pinned header can be pushed up and dissolved as needed.
 */
public class PinnedHeaderListView extends ListView {
    private ContactListCallback headerAdapter;
    private View pinnedHeader;

    private int headerWidth;
    private int headerHeight;
    private boolean headerVisible;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Does nothing until setPinnedHeader supplies a header. Kind 0 hides it and kind 1 pins it at
     * y 0 with alpha 255. Kind 2 pushes it: when the first visible row ends above the header's
     * height, the header moves up by the difference and fades in proportion. E.g. a 40 px header
     * and a row bottom of 10 give y = -30 and alpha 255*10/40 = 63. Other kinds leave the state
     * unchanged.
     */
    public void updatePinnedHeader(int firstVisibleItem) {
        if(pinnedHeader == null) {
            return;
        }
        int section = headerAdapter.getItemKind(firstVisibleItem);
        switch(section) {
            case 1:
                headerAdapter.onItemAction(pinnedHeader, firstVisibleItem, 255);
                if (pinnedHeader.getTop() != 0) {
                    pinnedHeader.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case 0:
                headerVisible = false;
                break;
            case 2:
                final View first = getChildAt(0);
                int bottom = first.getBottom();
                int itemHeight = first.getHeight();
                int headerHeight = pinnedHeader.getHeight();
                int alpha;
                int y;
                if (bottom < headerHeight) {
                    y = (bottom - headerHeight);
                    alpha = 255 * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = 255;
                }
                headerAdapter.onItemAction(pinnedHeader, firstVisibleItem, alpha);
                if (pinnedHeader.getTop() != y) {
                    // The shift uses the header's current height, while the new bounds use the
                    // measured height from onMeasure.
                    pinnedHeader.layout(0, y, headerWidth, this.headerHeight + y);
                }
                headerVisible = true;
                break;
            default:
                break;
        }        
        
    } 
    
    public void setPinnedHeader(View header) {
        pinnedHeader = header;
        if (pinnedHeader != null) {
            setFadingEdgeLength(0);
        }
        // requestLayout makes onMeasure and onLayout size and place the new header.
        requestLayout();
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after the rows so that it paints over them.
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, pinnedHeader, getDrawingTime());
        }
    }
    
    @Override    
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHeader != null) {
            // Resets the header to the top, then lets updatePinnedHeader move it for the current
            // first row.
            pinnedHeader.layout(0, 0, headerWidth, headerHeight);
            updatePinnedHeader(this.getFirstVisiblePosition());
        }        
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeader != null) {
            measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
            headerWidth = pinnedHeader.getMeasuredWidth();
            headerHeight = pinnedHeader.getMeasuredHeight();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // A non-null adapter must implement ContactListCallback, or this cast throws
        // ClassCastException.
        headerAdapter = (ContactListCallback) adapter;
    }
}
