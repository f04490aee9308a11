/*
 * List row that reports and changes its checked state through a CheckedTextView child, so it can
 * be used wherever a Checkable is expected.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

public class CallLogListItemView extends RelativeLayout implements Checkable {

    private CheckedTextView checkedTextView;

    public CallLogListItemView(Context context) {
        super(context);
    }

    public CallLogListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallLogListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        return checkedTextView.isChecked();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child is found only here, after inflation, so isChecked, setChecked and toggle need
        // the row to come from a layout holding R.id.CheckedTextView01; before that the field is
        // null.
        checkedTextView = (CheckedTextView) this.findViewById(R.id.CheckedTextView01);
    }

    public void setChecked(boolean state) {
        checkedTextView.setChecked(state);
    }

    public void toggle() {
        checkedTextView.toggle();
    }

}
