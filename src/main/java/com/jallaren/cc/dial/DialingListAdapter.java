/*
 * Supplies dialer list rows in two modes chosen by the page's hasTypedNumber(): search results
 * when digits are typed, and recent call records otherwise. getCount, getItem and getView all
 * check that mode, so positions index the same list. Search rows show a name and a number with
 * matched characters colored. Recent rows add a call-type icon, a card icon, a location line and a
 * formatted time. Row views are reused through a holder stored as the view's tag, so each branch
 * resets the visibility it relies on.
 */
package com.jallaren.cc.dial;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.HotCallRecord;
import com.jallaren.cc.db.NumberUtils;
import com.jallaren.cc.dualsim.SimCard;

import java.util.ArrayList;

public class DialingListAdapter extends BaseAdapter {

  private LayoutInflater inflater;

  /**
   * Owner of the lists, SIM manager, context and formatting helpers that the rows read.
   */
  final DialingPage page;

  private final int inCallIcon, outCallIcon, missedCallIcon, cCardIcon, gCardIcon;

  public DialingListAdapter(DialingPage page, Context paramContext) {
    this.page = page;
    inCallIcon = R.drawable.ic_contact_incall;
    outCallIcon = R.drawable.ic_contact_outcall;
    missedCallIcon = R.drawable.comm_contact_unanswer;
    cCardIcon = R.drawable.c_card;
    gCardIcon = R.drawable.g_card;
    inflater = LayoutInflater.from(paramContext);
  }

  /**
   * Takes a record's hot value and returns the icon for types 1, 2 and 3, or 0 for any other type.
   */
  private int callTypeIcon(int paramInt) {
    int i = 0;
    switch (paramInt) {
      case 1:
        return inCallIcon;
      case 2:
        return outCallIcon;
      case 3:
        return missedCallIcon;
      default:
        break;
    }
    return i;
  }

  /**
   * A non-empty name wins. Otherwise it returns the type's label, or "" for an unknown type.
   */
  private String callTypeLabel(int paramInt, String paramString) {
    String result = "";
    if ((paramString == null) || ("".equals(paramString))) {
      switch (paramInt) {
        case 1:
          return page.context.getString(R.string.calllog_callin);
        case 2:
          return page.context.getString(R.string.calllog_outgoing);
        case 3:
          return page.context.getString(R.string.calllog_missed);
        default:
          break;
      }
    } else {
      return paramString;
    }
    return result;
  }

  /**
   * Card type 1 gives the G icon and 2 the C icon. Anything else gives 0, which getView treats as
   * a signal to hide the icon.
   */
  private int cardIcon(int paramInt) {
    int i = 0;
    switch (paramInt) {
      case 1:
        return gCardIcon;
      case 2:
        return cCardIcon;
      default:
        break;
    }
    return i;
  }

  @Override
  public int getCount() {
    if (page.hasTypedNumber()) {
      return page.searchResults.size();
    }

    return page.recentList.size();
  }

  @Override
  public Object getItem(int paramInt) {
    if (page.hasTypedNumber()) {
      return page.searchResults.get(paramInt);
    }
    return page.recentList.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt) {
    return paramInt;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    int i = 0;
    final ItemHolder myItemHolder;
    // A new row is inflated and its child views are cached in the holder. A recycled row reuses
    // the holder from its tag.
    if (paramView == null) {
      myItemHolder = new ItemHolder(this);
      paramView = inflater.inflate(R.layout.dialing_list_item, null);
      myItemHolder.avatarView = ((ImageView) paramView.findViewById(R.id.call_type));
      myItemHolder.callTypeView = ((ImageView) paramView.findViewById(R.id.card_type));
      myItemHolder.nameView = ((TextView) paramView.findViewById(R.id.intercept_phone));
      myItemHolder.nameView.setTextColor(-16733734);
      myItemHolder.numberView = ((TextView) paramView.findViewById(R.id.intercept_type_text));
      myItemHolder.numberView.setTextColor(-6710887);
      myItemHolder.timeView = ((TextView) paramView.findViewById(R.id.intercept_region));
      myItemHolder.timeView.setTextColor(-16777216);
      myItemHolder.simView = ((TextView) paramView.findViewById(R.id.intercept_time));
      myItemHolder.simView.setTextColor(-6710887);
      paramView.setTag(myItemHolder);
    } else {
      myItemHolder = (ItemHolder) paramView.getTag();
    }

    String str1;
    if (page.hasTypedNumber()) {
      // Search rows show only name and number.
      myItemHolder.simView.setVisibility(View.GONE);
      myItemHolder.timeView.setVisibility(View.GONE);
      myItemHolder.avatarView.setVisibility(View.GONE);
      myItemHolder.callTypeView.setVisibility(View.GONE);
      ContactInfo info = (ContactInfo) page.searchResults.get(paramInt);
      int i2 = info.matchType;
      SpannableString localSpannableString1 = new SpannableString(info.contact.number);
      // The first and last positions bound one colored span, e.g. positions [2, 3, 5] color
      // characters 2 through 5.
      ArrayList localArrayList1 = (ArrayList) info.matchPositions.clone();
      // Unknown entries have no name, so the highlighted number goes in the name view and the
      // number view is hidden.
      if ((info.contact.isUnknown)) {
        localSpannableString1.setSpan(new ForegroundColorSpan(-65536),
                (Integer) localArrayList1.get(0),
                ((Integer) localArrayList1.get(-1 + localArrayList1.size())).intValue() + 1, 33);
        myItemHolder.nameView.setText(localSpannableString1);
        myItemHolder.numberView.setVisibility(View.GONE);
      } else {
        // Visibility is restored because a recycled row may still be hidden from an unknown entry.
        myItemHolder.numberView.setVisibility(View.VISIBLE);
        if ((info.contact.hasName())) {
          SpannableString localSpannableString2 = new SpannableString(info.contact.name);
          // Types 1 to 3 color each matched name character separately. Type 4 colors the number
          // range and leaves the name plain. Other types color nothing.
          switch (i2) {
            case 1:
            case 2:
            case 3:
              while (i < info.matchPositions.size()) {
                int i3 = (Integer) info.matchPositions.get(i);
                localSpannableString2.setSpan(new ForegroundColorSpan(-65536),
                        i3, i3 + 1, 33);
                i += 1;
              }
              break;
            case 4:
              localSpannableString1.setSpan(new ForegroundColorSpan(-65536),
                      (Integer) localArrayList1.get(0),
                      ((Integer) localArrayList1.get(-1 + localArrayList1.size())).intValue() + 1, 33);
              break;
          }
          myItemHolder.nameView.setText(localSpannableString2);
          myItemHolder.numberView.setText(localSpannableString1);
        } else {
          // A contact with no name shows its highlighted number in the name view and an empty
          // second line.
          localSpannableString1.setSpan(new ForegroundColorSpan(-65536),
                  (Integer) localArrayList1.get(0),
                  ((Integer) localArrayList1.get(-1 + localArrayList1.size())).intValue() + 1, 33);
          myItemHolder.nameView.setText(localSpannableString1);
          myItemHolder.numberView.setText("");
        }
      }
    } else {
      // These views are restored because the search branch may have hidden them on this recycled
      // row.
      myItemHolder.timeView.setVisibility(View.VISIBLE);
      myItemHolder.simView.setVisibility(View.VISIBLE);
      myItemHolder.avatarView.setVisibility(View.VISIBLE);
      HotCallRecord localCallLogInfo = (HotCallRecord) page.recentList.get(paramInt);
      int type = localCallLogInfo.hot;
      str1 = page.resolveDisplayName(localCallLogInfo.phoneNumber);
      String phoneNumber = localCallLogInfo.phoneNumber;
      if (TextUtils.isEmpty(str1)) {
        str1 = phoneNumber;
      }
      int simId = localCallLogInfo.id;
      // A null card leaves the type at 0, which hides the card icon.
      SimCard localSIMCard = page.simManager.getCallLogSimCard(simId);
      int cardType = 0;
      if (localSIMCard != null) {
        cardType = localSIMCard.getType();
      }
      // Made visible first because a recycled row may have it hidden.
      myItemHolder.callTypeView.setVisibility(View.VISIBLE);
      if (cardIcon(cardType) == 0) {
        myItemHolder.callTypeView.setVisibility(View.GONE);
      } else {
        myItemHolder.callTypeView.setImageResource(cardIcon(cardType));
      }
      myItemHolder.avatarView.setImageResource(callTypeIcon(type));
      myItemHolder.nameView.setTextAppearance(page.context,
              android.R.style.TextAppearance_Large);
      myItemHolder.nameView.setText(str1);
      myItemHolder.numberView.setTextAppearance(page.context,
              android.R.style.TextAppearance_Small);
      // When no name resolves, or the number is "-1", the second line shows the record's name or
      // the call-type label instead of repeating the number.
      if ((phoneNumber.equals(str1)) || ("-1".equals(phoneNumber))) {
        String str2 = callTypeLabel(type, localCallLogInfo.name);
        myItemHolder.numberView.setText(str2);
      } else {
        myItemHolder.numberView.setText(phoneNumber);
      }
      myItemHolder.timeView.setTextAppearance(page.context,
              android.R.style.TextAppearance_Medium);
      // This view shows the location looked up for the dash-free number, and simView below shows
      // the formatted call time.
      myItemHolder.timeView.setText(NumberUtils
              .getLocation(phoneNumber.replace("-", ""), page.context));
      myItemHolder.simView.setTextAppearance(page.context,
              android.R.style.TextAppearance_Small);
      myItemHolder.simView.setText(page.formatCallTime(localCallLogInfo.date));
    }

    return paramView;
  }
}
