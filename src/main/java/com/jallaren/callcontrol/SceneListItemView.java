package com.jallaren.callcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

public class SceneListItemView extends RelativeLayout implements Checkable {

  private CheckedTextView mCheckedTextView;

  public SceneListItemView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public SceneListItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SceneListItemView(Context context) {
    super(context);
  }

  @Override
  public boolean isChecked() {
    return mCheckedTextView.isChecked();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    mCheckedTextView = (CheckedTextView) findViewById(R.id.right_check);
  }

  @Override
  public void setChecked(boolean checked) {
    mCheckedTextView.setChecked(checked);
  }

  @Override
  public void toggle() {
    mCheckedTextView.toggle();
  }

}
