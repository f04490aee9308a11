/*
 * A checkable list row for one inbox message: after inflation it caches its child views, bind
 * fills them with sender, subject and date and shows or hides an unread marker, and the Checkable
 * methods forward to an inner CheckedTextView so a ListView in choice mode can drive the row's
 * check mark.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ImportSmsItemView extends RelativeLayout implements Checkable {

    private CheckedTextView checkIndicator;
    private TextView fromView;
    private TextView subjectView;
    private TextView dateView;
    private ImageView unreadIndicator;

    public ImportSmsItemView(Context context) {
        super(context);
    }

    public ImportSmsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImportSmsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A readState of 0 shows the unread marker; any other value hides it with INVISIBLE, which
     * keeps its space so the row layout does not shift. The context argument is not read.
     */
    public final void bind(Context context, String subject, String from,
            String date, int readState) {
        this.fromView.setText(from);
        this.subjectView.setText(subject);
        this.dateView.setText(date);
        if (readState == 0) {
            this.unreadIndicator.setVisibility(View.VISIBLE);
        } else {
            this.unreadIndicator.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isChecked() {
        return this.checkIndicator.isChecked();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // The fields stay null until inflation completes, so bind and the Checkable methods may
        // only be called on a row inflated from a layout holding these ids.
        this.checkIndicator = (CheckedTextView) findViewById(R.id.check_indicator);
        this.fromView = (TextView) findViewById(R.id.sms_list_from);
        this.subjectView = (TextView) findViewById(R.id.sms_list_subject);
        this.dateView = (TextView) findViewById(R.id.sms_list_date);
        this.unreadIndicator = (ImageView) findViewById(R.id.unread_indicator);
    }

    public void setChecked(boolean checked) {
        this.checkIndicator.setChecked(checked);
    }

    public void toggle() {
        this.checkIndicator.toggle();
    }
}
