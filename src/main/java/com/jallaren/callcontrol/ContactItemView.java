/*
 * List row that reports and changes its checked state through a CheckedTextView child, so it can
 * serve as a Checkable row.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

public class ContactItemView extends RelativeLayout implements Checkable {

    private CheckedTextView checkIndicator;

    public ContactItemView(Context context) {
        super(context);
    }

    public ContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        return checkIndicator.isChecked();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The child is found only here, after inflation, so isChecked, setChecked and toggle need
        // the row to come from a layout holding R.id.check_indicator; before that the field is
        // null.
        checkIndicator = (CheckedTextView) this.findViewById(R.id.check_indicator);
    }

    public void setChecked(boolean state) {
        checkIndicator.setChecked(state);
    }

    public void toggle() {
        checkIndicator.toggle();
    }
}
