/*
 * Fills a conversation list in which each CallLogEntry becomes either a call line or an SMS
 * bubble, chosen by record.type (1 for a call, anything else SMS). getView reuses a
 * ConversationViewHolder kept in the row's tag and sets each child's visibility on every bind. The
 * SIM list, fetched on first use, decides whether card badges appear. Save and Resend buttons and
 * long-press targets carry an IntPair of position and request code, and their listener is the
 * hosting Context, so that Context must be an InterceptRecordDetail that also implements
 * View.OnClickListener.
 */
package com.jallaren.cc.intercepted;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaren.DateTextFormatter;
import com.jallaren.LogUtil;
import com.jallaren.callcontrol.CardRecognition;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import android.text.method.LinkMovementMethod;
import com.jallaren.cc.common.Linkify;
import com.jallaren.cc.communi.IntPair;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.dualsim.CallManagerFactory;

import java.io.IOException;
import java.util.List;

public class ConversationAdapter extends BaseAdapter {
	
	private Context context;
	
	/**
	 * Backing list of CallLogEntry objects; null is allowed and makes the list empty.
	 */
	private List records;
	
	/**
	 * Supplies the time format for both the SMS status line and the call time line.
	 */
	private Preferences preferences;
	
	private final int TYPE_INBOX = 1;
	
	/**
	 * Second value of the IntPair tag on the Save button, letting the Context's click handler tell
	 * Save from Resend.
	 */
	private final int REQUEST_SAVE = 20;
	
	/**
	 * Second value of the IntPair tag on the Resend button.
	 */
	private final int REQUEST_RESEND = 21;
	
	/**
	 * Labels from R.array.block_detail_ui, indexed by the integer parsed in timeLineText.
	 */
	private String[] blockDetailLabels;
        /**
         * Codes that statusText compares with an entry's count, the same field getView uses for
         * SMS send state.
         */
        private final int TYPE_ALL = 0;
	private final int TYPE_RECEIVED = 1;
	private final int TYPE_SENT = 2;
	private final int TYPE_DRAFT = 3;
	private final int TYPE_SENDING = 4;
	private final int TYPE_FAILED = 5;
	private final int TYPE_QUEUED = 6;
        /**
         * Looks up the call manager, label array and date formatter once; sourceNumber is kept for
         * the card-SMS test on received messages.
         */
        public ConversationAdapter(Context context, List records,String sourceNumber) {
            super();
            simCardManager = CallManagerFactory.getCallManager();
            this.context = context;
            preferences = new Preferences();
            this.records = records;
            this.sourceNumber = sourceNumber;
            blockDetailLabels = context.getResources().getStringArray(R.array.block_detail_ui);
            dateFormatter = DateTextFormatter.getInstance(context);
	}

    private com.jallaren.DateTextFormatter dateFormatter;
    private String sourceNumber;
    /**
     * Maps 1, 2 and 3 to the incoming, outgoing and missed call icons and anything else to 0,
     * which setBackgroundResource treats as removing the background. getView passes record.count
     * here, so a call row with count 3 draws the missed icon.
     */
    private int iconForCallType(int type){
        int resource = 0;
        if(type == 1){
            resource = R.drawable.ic_contact_incall;
        }else if(type == 2){
            resource = R.drawable.ic_contact_outcall;
        }else if ( type == 3 ){
        	LogUtil.debug("type == Calls.MISSED_TYPE");
            resource = R.drawable.comm_contact_unanswer;
        }
        return resource;
    }
    /**
     * Only the exact string CDMA gives the C-card drawable. Any other non-empty name, for example
     * GSM, gives the G-card drawable, and null or empty gives 0, so no badge image is set.
     */
    private int cardBackground(String cardName){
        int returnValue = 0;
        if(!TextUtils.isEmpty(cardName)){
            if(cardName.equals("CDMA")){
                returnValue = R.drawable.c_card;
            }else{
                returnValue = R.drawable.g_card;
            }
        }
        return returnValue;
    }
    /**
     * Starts from the formatted date and overrides it by code: 4 gives the sending label and 6 the
     * queued label, codes 0 to 3 and 5 keep the date text, and any other code returns an empty
     * string. For example, a count of 6 shows the queued label with no time.
     */
    private CharSequence statusText(int type, long date, int timeFormat){
    	String text = dateFormatter.formatTodayOrDateTime(date, timeFormat);
    	
    	LogUtil.debug("time format is:"+timeFormat);
        switch (type) {
        // All
        case TYPE_ALL:
        	LogUtil.debug("TYPE_ALL");
        	break;
        // Received
        case TYPE_RECEIVED:
        	LogUtil.debug("TYPE_INBOX");
        	break;
        // Sent
        case TYPE_SENT:
        	LogUtil.debug("TYPE_SENT");
        	String sentDetail = context.getString(R.string.send_message_success) + text;
        	break;
        // Draft
        case TYPE_DRAFT:
        	LogUtil.debug("TYPE_DRAFT");
        	break;
        // Sending
        case TYPE_SENDING: 
        	text = context.getString(R.string.sending);
        	LogUtil.debug(text);
        	break;
        // Failed
        case TYPE_FAILED:
        	LogUtil.debug(text);
    		break;
        // Queued
        case TYPE_QUEUED:
        	LogUtil.debug("TYPE_QUEUED");
        	text = context.getString(R.string.send_sms_state_queued);
        	break;
        default:
        	text = "";
        	break;
        }
        return  text;
    }
    /**
     * Produces the day label, the time and a block reason, separated by spaces. The label string
     * is parsed as an index into blockDetailLabels, so label "2" appends the third entry. A
     * non-numeric or null label throws NumberFormatException, which is caught, leaving only day
     * and time.
     */
    private CharSequence timeLineText(String label, long time){
        StringBuffer stringBuffer = new StringBuffer();
        DateTextFormatter dateTextFormatter = DateTextFormatter.getInstance(context);
        stringBuffer.append(dateTextFormatter.formatDayLabel(time, preferences.getTimeFormat()));
        stringBuffer.append(" ");
        stringBuffer.append(dateTextFormatter.formatTime(time, preferences.getTimeFormat()));
        try{
            int blockType = new Integer(label);
            stringBuffer.append(" "+this.blockDetailLabels[blockType]);
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

    /**
     * SIM list fetched on the first getView and reused afterward, so a SIM change while this
     * adapter lives is not seen.
     */
    private List simCards;
    /**
     * Entry for the row being bound; each getView call overwrites it before reading it.
     */
    private com.jallaren.cc.db.CallLogEntry record;
    private com.jallaren.cc.dualsim.CallManager simCardManager;
	/**
	 * Binds one row: sets the SIM badges, picks the call or SMS layout, then fills that layout
	 * from the entry's count, state, number and date.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
            record = (com.jallaren.cc.db.CallLogEntry) this.getItem(position);
            int type = record.type;
            ConversationViewHolder mHolder;
            
            // A new holder is built only for a freshly inflated row. A recycled row brings its old
            // holder and old visibilities, which is why each branch below sets every view it
            // relies on.
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.list_item_conversation_layout, null);
                mHolder = new ConversationViewHolder(this);
                mHolder.smsContainer = view.findViewById(R.id.sms_view);
                mHolder.callContainer = view.findViewById(R.id.call_view);
                mHolder.padView = view.findViewById(R.id.pad_view);
                mHolder.callIcon = (ImageView) view.findViewById(R.id.callog_img);
                mHolder.callCardType = (ImageView) view.findViewById(R.id.callog_card_type);
                mHolder.callText = (TextView) view.findViewById(R.id.callog_text);
                mHolder.callName = (TextView) view.findViewById(R.id.callog_name);
                mHolder.callType = (TextView) view.findViewById(R.id.callog_type);
                mHolder.callTime = (TextView) view.findViewById(R.id.callog_time);
                
                mHolder.smsBubble = view.findViewById(R.id.sms_bubble);
                mHolder.smsCardType = (ImageView) view.findViewById(R.id.sms_card_type);
                mHolder.smsDown = (TextView) view.findViewById(R.id.sms_down);
                mHolder.smsTop = (TextView) view.findViewById(R.id.sms_top);
                mHolder.leftButton = (TextView)view.findViewById(R.id.left_button);
                mHolder.rightButton = (TextView)view.findViewById(R.id.right_button);
                mHolder.smsStateText = (TextView)view.findViewById(R.id.sms_state_text);
                mHolder.smsStateIcon = (ImageView)view.findViewById(R.id.sms_state_icon);
                view.setTag(mHolder);
            } else {
                mHolder = (ConversationViewHolder) view.getTag();
            }
            int timeFormat = preferences.getTimeFormat();
            String number = record.number;
            int count = record.count;
            int state = record.state;
            long date = record.date;
            if(simCards == null){
                simCards = simCardManager.getAvailableSimCards();
            }
                // Badges appear only with exactly two SIM cards. Call rows always show theirs,
                // while SMS rows show one only when label is not empty. Any other SIM count hides
                // both, so a recycled row keeps no stale badge.
                if(simCards.size() == 2){
                    if(type == 1){// type is 1  is call  0 is sms
                        mHolder.callCardType.setVisibility(View.VISIBLE);
                        mHolder.callCardType.setBackgroundResource(cardBackground(record.label));
            }else{
                LogUtil.debug("record.card = "+record.label);
                if(!TextUtils.isEmpty(record.label)){
                    mHolder.smsCardType.setVisibility(View.VISIBLE);
                    mHolder.smsCardType.setBackgroundResource(cardBackground(record.label));
                }else{
                    mHolder.smsCardType.setVisibility(View.GONE);
                }
            }
        }else{
            mHolder.callCardType.setVisibility(View.GONE);
            mHolder.smsCardType.setVisibility(View.GONE);
        }
        // Type 1 is a call row; every other type, not just 0, is drawn as an SMS.
        if (type == 1) {// call log entry
            mHolder.smsContainer.setVisibility(View.GONE);
            mHolder.callContainer.setVisibility(View.VISIBLE);
            mHolder.callContainer.setLongClickable(true);
            // The tag gives the long-press handler the row position, with -1 in place of a request
            // code.
            mHolder.callContainer.setTag(new IntPair(position, -1));
            // The long-press listener is the Context cast to InterceptRecordDetail, so any other
            // host makes this throw ClassCastException.
            mHolder.callContainer.setOnLongClickListener((InterceptRecordDetail)context);
            mHolder.callIcon.setBackgroundResource(iconForCallType(count));
            // For call rows the number field is passed as the label, so it is parsed as the block
            // reason index.
            CharSequence timeLineText = timeLineText(number, date);
            mHolder.callText.setText(timeLineText);
            mHolder.callType.setVisibility(View.GONE);
            mHolder.callName.setVisibility(View.GONE);
            mHolder.callTime.setVisibility(View.GONE);
                } else {
                    mHolder.smsContainer.setVisibility(View.VISIBLE);
                    mHolder.smsBubble.setVisibility(View.VISIBLE);
            mHolder.callContainer.setVisibility(View.GONE);
            // A count of 1 marks a received message; every other count is treated as sent and
            // shows a send state.
            if (count == 1) { // received message
                mHolder.padView.setVisibility(View.GONE);
                boolean isCardMessage=false;
                // An IOException from the card check leaves isCardMessage false. The finally block
                // releases card data whether or not the check succeeded.
                try {
                    isCardMessage = CardRecognition.isCardSms(number,
                            sourceNumber);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    CardRecognition.releaseAfterGetCardInfo();
                }
                
                if (isCardMessage) {
                    //show Save button
                    mHolder.rightButton.setVisibility(View.VISIBLE);
                    // The tag pairs the position with REQUEST_SAVE, 20, for the Context's click
                    // handler.
                    mHolder.rightButton.setTag(new IntPair(position,
                            REQUEST_SAVE));
                    mHolder.rightButton.setText(R.string.save);
                    mHolder.rightButton.setOnClickListener((View.OnClickListener)context);
                    mHolder.leftButton.setVisibility(View.GONE);
                    mHolder.smsStateIcon.setVisibility(View.GONE);
                    mHolder.smsStateText.setVisibility(View.GONE);
                } else {
                    mHolder.padView.setVisibility(View.GONE);
                    mHolder.leftButton.setVisibility(View.GONE);
                    mHolder.rightButton.setVisibility(View.INVISIBLE);
                    mHolder.smsStateIcon.setVisibility(View.GONE);
                    mHolder.smsStateText.setVisibility(View.GONE);

                }
            } else {// sent message
                // Count 5 is a failed send; it gets a Resend button and a red failure line.
                boolean   needResend = ( count ==5 ? true : false );
                mHolder.padView.setVisibility(View.INVISIBLE);
                if (needResend) {
                    LogUtil.debug("need resend");
                    mHolder.leftButton.setVisibility(View.VISIBLE);
                    mHolder.leftButton.setTag(new IntPair(position,
                            REQUEST_RESEND));
                    mHolder.leftButton.setText(R.string.resend);
                    mHolder.leftButton.setOnClickListener((View.OnClickListener)context);
                    mHolder.rightButton.setVisibility(View.GONE);
                    mHolder.smsStateIcon
                            .setBackgroundResource(R.drawable.sms_state_fail);
                    mHolder.smsStateText.setTextColor(Color.RED);
                    mHolder.smsStateText.setText(R.string.send_sms_state_fail);
                    mHolder.smsStateIcon.setVisibility(View.VISIBLE);
                    mHolder.smsStateText.setVisibility(View.VISIBLE);
                } else {
                    // Success styling is applied first as a default, then the switch below hides
                    // or replaces it for the other counts.
                    mHolder.smsStateText.setVisibility(View.VISIBLE);
                    mHolder.smsStateText.setTextColor(0xFF3AB54A);
                    mHolder.smsStateText.setText(R.string.send_sms_state_success);
                    mHolder.padView.setVisibility(View.INVISIBLE);
                    mHolder.leftButton.setVisibility(View.INVISIBLE);
                    mHolder.rightButton.setVisibility(View.GONE);

                    // INVISIBLE keeps a view's space while GONE removes it. Count 6 removes the
                    // state line, 2 shows the green success icon and text, and 4 or any other
                    // count, for example 3, leaves blank space where the state would be.
                    switch (count) {
                    case 1: // Received
                    case 6:// Queued
                        mHolder.smsStateIcon.setVisibility(View.GONE);
                        mHolder.smsStateText.setVisibility(View.GONE);
                        break;
                    case 2: // Sent
                        mHolder.leftButton.setVisibility(View.GONE);
                        mHolder.rightButton.setVisibility(View.GONE);
                        mHolder.smsStateIcon.setVisibility(View.VISIBLE);
                        mHolder.smsStateIcon.setBackgroundResource(R.drawable.sms_state_success);
                        mHolder.smsStateText.setVisibility(View.VISIBLE);
                        mHolder.smsStateText.setTextColor(0xFF3AB54A);
                        mHolder.smsStateText.setText(R.string.send_sms_state_success);
                        break;
                    case 4:// Sending
                        mHolder.leftButton.setVisibility(View.GONE);
                        mHolder.rightButton.setVisibility(View.GONE);
                        mHolder.smsStateIcon.setVisibility(View.INVISIBLE);
                        mHolder.smsStateText.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        mHolder.leftButton.setVisibility(View.GONE);
                        mHolder.rightButton.setVisibility(View.INVISIBLE);
                        mHolder.smsStateIcon.setVisibility(View.INVISIBLE);
                        mHolder.smsStateText.setVisibility(View.INVISIBLE);
                        break;
                    }
                }
            }
                    // The bubble drawable depends on both count and state through
                    // CommonHelper.getBubbleResource.
                    mHolder.smsBubble.setBackgroundResource(CommonHelper.getBubbleResource(count, state));
                    mHolder.smsBubble.setClickable(true);
            // A null or empty number becomes an empty string, so SpannableString is never built
            // from null.
            if (TextUtils.isEmpty(number)) {
                number = "";
            }
                    
            SpannableString smsInfo = new SpannableString(number);
                    // add links
            Linkify.addLinks(smsInfo, 5);
            // Received messages align left; for the rest, the gravity value comes from
            // CommonHelper.getNumberSegmentLength(number).
            if(count == 1){
                mHolder.smsTop.setGravity(Gravity.LEFT);
            }else{
                mHolder.smsTop.setGravity(CommonHelper
                        .getNumberSegmentLength(number));
            }
            mHolder.smsTop.setText(smsInfo);
            mHolder.smsTop.setMovementMethod(LinkMovementMethod.getInstance());
            mHolder.smsTop.setLongClickable(true);
            mHolder.smsTop.setTag(new IntPair(position, -1));
            mHolder.smsTop.setOnLongClickListener((InterceptRecordDetail)context);
            // The status line uses count as its type code, so a queued message with count 6 shows
            // the queued text here.
            mHolder.smsDown.setText(statusText(record.count, date, timeFormat));
        }
        return view;
         }
	
	
	/**
	 * Swaps the list without calling notifyDataSetChanged, so callers must notify the adapter for
	 * the list to redraw.
	 */
	public void setRecords(List records) {
		this.records = records;
	}



	/**
	 * Row ids are plain positions, so they do not follow an item when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return records != null ? records.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Each element is cast to CallLogEntry, so a list of another type fails here with
		// ClassCastException.
		return records != null ? (com.jallaren.cc.db.CallLogEntry) records.get(position) : null;
	}
	
}
