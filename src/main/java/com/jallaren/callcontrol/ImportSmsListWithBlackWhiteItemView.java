/*
 * A checkable list row that forwards isChecked, setChecked and toggle to one CheckedTextView found
 * after inflation, letting a ListView in choice mode drive its check mark.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

public class ImportSmsListWithBlackWhiteItemView extends
		RelativeLayout implements Checkable
{
	private CheckedTextView checkBox;

	public ImportSmsListWithBlackWhiteItemView(Context paramContext)
	{
		super(paramContext);
	}

	public ImportSmsListWithBlackWhiteItemView(Context paramContext,
			AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
	}

	public ImportSmsListWithBlackWhiteItemView(Context paramContext,
			AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
	}

	public boolean isChecked()
	{
		return this.checkBox.isChecked();
	}

	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Until this runs the field is null, so the Checkable methods need a row inflated from a
		// layout with this id.
		this.checkBox = ((CheckedTextView) findViewById(R.id.CheckedTextView01));
	}

	public void setChecked(boolean paramBoolean)
	{
		this.checkBox.setChecked(paramBoolean);
	}

	public void toggle()
	{
		this.checkBox.toggle();
	}

}
