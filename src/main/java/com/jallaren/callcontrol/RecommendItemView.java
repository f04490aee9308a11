/*
 * A RelativeLayout list row that implements Checkable by passing isChecked, setChecked and toggle
 * to a child CheckedTextView with id check_indicator. This lets a choice-mode ListView check the
 * whole row.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

public class RecommendItemView extends RelativeLayout implements Checkable {
    
    private CheckedTextView checkIndicator;
    
    public RecommendItemView(Context context) {
        super(context);
    }

    public RecommendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        return checkIndicator.isChecked();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The Checkable methods depend on this lookup, which runs only when the view is inflated
        // from XML with that child present.
        checkIndicator = (CheckedTextView) findViewById(R.id.check_indicator);
    }

    @Override
    public void setChecked(boolean checked) {
        checkIndicator.setChecked(checked);
    }

    @Override
    public void toggle() {
        checkIndicator.toggle();
    }

}
