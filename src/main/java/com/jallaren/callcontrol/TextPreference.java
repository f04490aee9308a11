/*
 * Category-style preference whose only content is one line of text about call count and fare.
 * onBindView finds the text view, greys it and fills it with formatFare applied to the title
 * string chosen by setMode. The count and duration must be set before binding; setting them later
 * has no visible effect until the view is bound again.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.text.MessageFormat;

public class TextPreference
  extends PreferenceCategory
{
  private Context context;
  private int titleResId;
  private TextView textView;
  private int count;
  private long duration;
  
  public TextPreference(Context context)
  {
    super(context);
    this.context = context;
    titleResId = R.string.ip_area_call_fare;
  }
  
  public TextPreference(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    titleResId = R.string.ip_area_call_fare;
  }
  
  public TextPreference(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
    titleResId = R.string.ip_area_call_fare;
  }
  
  /**
   * Only mode 2 changes the text, to the all-calls fare; any other value keeps the current title.
   */
  public void setMode(int newSetting)
  {
    if (newSetting == 2) {
      titleResId = R.string.ip_all_call_fare;
    }
  }
  
  public void setDuration(long duration)
  {
    this.duration = duration;
  }
  
  public void setCount(int count)
  {
    this.count = count;
  }
  
  /**
   * Fills the string pattern with the count and a fare computed from billed minutes. For example,
   * 125 seconds gives 2 whole minutes plus a 5-second remainder, which rounds up to 3 minutes;
   * with count 1, the fare is 3*3/10 = 0.9. With count 0 or less, both pattern arguments are the
   * count.
   */
  public String formatFare(int fareId)
  {
    String fareString = context.getResources().getString(fareId);
    MessageFormat mf = new MessageFormat(fareString);
    String result;
    if (count > 0)
    {
      int helpCount = (int)duration / 60;
      if (duration % 60L > 0L) {
        helpCount++;
      }
      // Bills at least as many minutes as there are calls.
      if (helpCount < count) {
        helpCount = count;
      }
      float fare = helpCount * 3 / 10.0F;
      result = mf.format(new Object[] { Integer.valueOf(count), Float.valueOf(fare) });
    } else {
      result = mf.format(new Object[] { Integer.valueOf(count), Integer.valueOf(count) });
    }
    return result;
  }
  
  /**
   * Left empty, so clicking the preference does nothing.
   */
  protected void onClick() {}
  
  protected void onBindView(View v)
  {
    super.onBindView(v);
    textView = ((TextView)v.findViewById(R.id.text));
    textView.setTextColor(-6710887);
    textView.setText(formatFare(titleResId));
  }
}
