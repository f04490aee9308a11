/*
 * Shows one shared popup menu of up to five labelled icon buttons, which is reused across several
 * screens. show() drives every step. configure() binds the five parts and stores the menu type as
 * the content view's tag. layoutButtons() sets texts, icons, visibility and IntPair tags for the
 * type and mode. show() then measures the tag view, the bottom limit view and the screen, and
 * places the window with computeXPos() and computeYPos(). The type tag, the part fields and the
 * position fields are shared state set in that order, and every part's click is routed to the
 * hosting Context, which must implement OnClickListener.
 */
package com.jallaren.cc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.communi.SendMessageActivity;
import com.jallaren.cc.communi.SysContactsRecordDetail;
import com.jallaren.cc.communi.IntPair;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.intercepted.InterceptRecordDetail;
import com.jallaren.cc.privacy.PrivacyConversation;
import com.jallaren.LogUtil;

/**
 * As a general adapter for pop window, can be used by call record items,
 * sms record items, conversation items and attachment items
 *
 */
public class RecordPopupMenu {

	/**
	 * Lazily created singleton that keeps the Context passed to the first getInstance call until
	 * clearInstance() or release() drops this reference.
	 */
	private static RecordPopupMenu instance;
	private PopupWindow popupWindow;
	private View contentView;
	/**
	 * The five clickable button containers from the inflated layout. bindParts() binds them again
	 * on every show, and the setup methods fill them.
	 */
	private LinearLayout part1, part2, part3, part4, part5;
	private Context context;
	private Preferences mPref;
	/**
	 * Display size and measured popup size. show() refreshes them only when an anchor view is
	 * found, and computeXPos() and computeYPos() read them.
	 */
	int screenWidth;
	int screenHeight;
	int rootWidth;
	int rootHeight;
	private final int attachmentAnimStyle = R.style.AttachmentPopMenuAnimation;
	private final int smsAnimStyle = R.style.SmsPopMenuAnim;
	private final int callLogAnimStyle = R.style.CallLogPopMenuAnim;
	private final int wrapWidth = LayoutParams.WRAP_CONTENT;
	private final int matchWidth = LayoutParams.MATCH_PARENT;
	private final int matchHeight = LayoutParams.MATCH_PARENT;
	private final int wrapHeight = LayoutParams.WRAP_CONTENT;
	/**
	 * Bounds of the tag view in window coordinates, built from anchorLocation plus the view's
	 * width and height.
	 */
	private Rect anchorRect; 

	/**
	 * Window coordinates, each an int[2] of x and y filled by getLocationInWindow(): one for the
	 * tag view and one for the bottom bar or send part.
	 */
	private int anchorLocation[];
	private int bottomLocation[];
	/**
	 * Built by configure(). The record, SMS and forward menus apply this same buttonParams object
	 * to all five parts.
	 */
	private LinearLayout.LayoutParams buttonParams;
	private LinearLayout.LayoutParams iconParams;

	/**
	 * Inflates the menu layout only once, so texts, icons and visibility left by one menu persist
	 * until the next setup overwrites them.
	 */
	private RecordPopupMenu(Context context) {
		this.context = context;
		mPref = new Preferences();
		popupWindow = new PopupWindow(this.context);
		LayoutInflater inflater = LayoutInflater.from(this.context);
		contentView = inflater.inflate(
				R.layout.intercept_record_popup_window_menu, null);
	}

	/**
	 * Returns the existing instance even when given a different Context, so a new screen must call
	 * clearInstance() or release() first to get its own listeners bound.
	 */
	public static RecordPopupMenu getInstance(Context context) {
		if (instance == null)
			instance = new RecordPopupMenu(context);
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * Stores the type as a boxed Integer that layoutButtons(), computeXPos() and computeYPos()
	 * read back and unbox, so configure() must run before them.
	 */
	private void configure(int type) {
		bindParts(contentView);

		contentView.setTag(Integer.valueOf(type));
		popupWindow.setContentView(contentView);
		popupWindow.setHeight(wrapHeight);
		popupWindow.setWidth(matchWidth);
		popupWindow.setOutsideTouchable(true);
		// set popup window background

		popupWindow.setBackgroundDrawable(context.getResources()
				.getDrawable(R.color.nq_blue));
		// An alpha of 204 out of 255 makes the background about 80 percent opaque.
		popupWindow.getBackground().setAlpha(204);
		
		// Weight 1 lets the parts split their parent evenly when it is a LinearLayout. A part set
		// INVISIBLE still takes its share, while one set GONE gives it up.
		buttonParams = new LinearLayout.LayoutParams(matchWidth, wrapHeight);
		buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		buttonParams.weight = 1f;

		iconParams = new LinearLayout.LayoutParams(matchWidth, wrapHeight);
		iconParams.gravity = Gravity.CENTER_HORIZONTAL;
	}

	/**
	 * Routes each part's click to the hosting Context; a Context that does not implement
	 * OnClickListener fails here with ClassCastException.
	 */
	private void bindParts(View contentView) {
		part1 = (LinearLayout) contentView.findViewById(R.id.part_1);
		part1.setOrientation(LinearLayout.VERTICAL);
		part1.setOnClickListener((OnClickListener) context);

		part2 = (LinearLayout) contentView.findViewById(R.id.part_2);
		part2.setOrientation(LinearLayout.VERTICAL);
		part2.setOnClickListener((OnClickListener) context);

		part3 = (LinearLayout) contentView.findViewById(R.id.part_3);
		part3.setOrientation(LinearLayout.VERTICAL);
		part3.setOnClickListener((OnClickListener) context);

		part4 = (LinearLayout) contentView.findViewById(R.id.part_4);
		part4.setOrientation(LinearLayout.VERTICAL);
		part4.setOnClickListener((OnClickListener) context);

		part5 = (LinearLayout) contentView.findViewById(R.id.part_5);
		part5.setOrientation(LinearLayout.VERTICAL);
		part5.setOnClickListener((OnClickListener) context);
		
		TextView butt1 = (TextView) contentView.findViewById(R.id.butt_1_text);
		butt1.setTextColor(Color.WHITE);
		TextView butt2 = (TextView) contentView.findViewById(R.id.butt_2_text);
		butt2.setTextColor(Color.WHITE);
		TextView butt3 = (TextView) contentView.findViewById(R.id.butt_3_text);
		butt3.setTextColor(Color.WHITE);
		TextView butt4 = (TextView) contentView.findViewById(R.id.butt_4_text);
		butt4.setTextColor(Color.WHITE);
		TextView butt5 = (TextView) contentView.findViewById(R.id.butt_5_text);
		butt5.setTextColor(Color.WHITE);
	}

	/**
	 * Dispatches on the stored type: 1 SMS, 2 records, 3 attachment, 4 forward. Any other type
	 * leaves the buttons as the previous menu set them.
	 */
	private void layoutButtons(View contentView, int mode) {
		int type = (Integer) contentView.getTag();
		switch (type) {
		case 1:
			setupSmsButtons(contentView, mode);
			break;
		case 2:
			setupRecordButtons(contentView, mode);
			break;
		case 3:
			// attachment menu
			setupSendButtons(contentView);
			break;
		case 4:
			setupForwardButtons(contentView, mode);
			break;
		}

		// Measures the content view so show() can read its measured width and height when
		// positioning the window.
		contentView.setLayoutParams(new LayoutParams(matchWidth, wrapHeight));
		contentView.measure(matchWidth, wrapHeight);
	}

	/**
	 * Types 1, 2 and 4 centre the popup: a 720 px screen and a 680 px measured width give (720 -
	 * 680) >> 1 = 20. Type 3 starts at the tag view's left edge, and any other type gives 0.
	 */
	private int computeXPos(View contentView) {
		int type = (Integer) contentView.getTag();
		int xPos = 0;
		switch (type) {
		case 1:
		case 2:
		case 4:
			xPos = (screenWidth - rootWidth) >> 1;
			break;
		case 3:
			xPos = anchorLocation[0];
			break;
		}
		return xPos;
	}

	/**
	 * The first value is always -1; the second is the function code passed in, which is 10, 11 or
	 * 12 across this class.
	 */
	private IntPair newPartTag(int funcType) {
		return new IntPair(-1, funcType);
	}

	/**
	 * Mode 1 shows at most two parts and mode 2 shows four or five. Any other mode leaves all five
	 * visible with whatever content they held before.
	 */
	private void setupRecordButtons(View contentView, int mode) {
		contentView.setPadding(0, 10, 0, 10);
		TextView butt1 = (TextView) contentView.findViewById(R.id.butt_1_text);
		ImageView buttIcon1 = (ImageView) contentView.findViewById(R.id.butt_1_icon);
		
		TextView butt2 = (TextView) contentView.findViewById(R.id.butt_2_text);
		ImageView buttIcon2 = (ImageView) contentView.findViewById(R.id.butt_2_icon);
		
		TextView butt3 = (TextView) contentView.findViewById(R.id.butt_3_text);
		ImageView buttIcon3 = (ImageView) contentView.findViewById(R.id.butt_3_icon);
		
		TextView butt4 = (TextView) contentView.findViewById(R.id.butt_4_text);
		ImageView buttIcon4 = (ImageView) contentView.findViewById(R.id.butt_4_icon);

		TextView butt5 = (TextView) contentView.findViewById(R.id.butt_5_text);
		ImageView buttIcon5 = (ImageView) contentView.findViewById(R.id.butt_5_icon);

		part1.setLayoutParams(buttonParams);
		part1.setVisibility(View.VISIBLE);
		part2.setLayoutParams(buttonParams);
		part2.setVisibility(View.VISIBLE);
		part3.setLayoutParams(buttonParams);
		part3.setVisibility(View.VISIBLE);
		part4.setLayoutParams(buttonParams);
		part4.setVisibility(View.VISIBLE);
		part5.setLayoutParams(buttonParams);
		part5.setVisibility(View.VISIBLE);
		
		// When the preference hides private space, part 1 is GONE. The delete button in part 2
		// then shares the row with the three INVISIBLE parts, each taking a quarter.
		if (mode == 1) {
			if (!mPref.getIsHidePrivateSpace()) {
				butt1.setText(R.string.import_contact_record_to_private_space);
				buttIcon1.setImageResource(R.drawable.ic_popup_menu_secret);
				part1.setTag(newPartTag(11));
			}else {
				part1.setVisibility(View.GONE);
			}
			
			butt2.setText(R.string.delete);
			buttIcon2.setImageResource(R.drawable.ic_popup_menu_delete);
			part2.setTag(newPartTag(11));
			
			part3.setVisibility(View.INVISIBLE);
			part4.setVisibility(View.INVISIBLE);
			part5.setVisibility(View.INVISIBLE);

		} else if (mode == 2) {
			butt1.setText(R.string.sms_forward);
			buttIcon1.setImageResource(R.drawable.ic_popup_menu_forward);
			part1.setVisibility(View.VISIBLE);
			part1.setTag(newPartTag(10));

			butt2.setText(R.string.share_sms);
			buttIcon2.setImageResource(R.drawable.ic_popup_menu_share);
			part2.setVisibility(View.VISIBLE);
			part2.setTag(newPartTag(10));
			
			//Whether to show import contact record to private space menu based on 
			//whether private space is hidden or not.
			if (!mPref.getIsHidePrivateSpace()) {
				butt3.setText(R.string.import_contact_record_to_private_space);
				buttIcon3.setImageResource(R.drawable.ic_popup_menu_secret);
				part3.setVisibility(View.VISIBLE);
				part3.setTag(newPartTag(10));
			} else {
				part3.setVisibility(View.GONE);
			}

			butt4.setText(R.string.delete);
			buttIcon4.setImageResource(R.drawable.ic_popup_menu_delete);
			part4.setVisibility(View.VISIBLE);
			part4.setTag(newPartTag(10));

			butt5.setText(R.string.copy_sms);
			buttIcon5.setImageResource(R.drawable.ic_popup_menu_delete);
			part5.setVisibility(View.VISIBLE);
			part5.setTag(newPartTag(10));
		}
	}
	
	/**
	 * Types 1, 2 and 4 go just under the tag view unless the popup's bottom, less 10 px of slack,
	 * would pass the top of the bottom bar, in which case they go above it. Example: tag top 820,
	 * bottom 900, popup height 150, bar at 1000: 900 + 150 - 10 = 1040 > 1000, so y = 820 - 150 =
	 * 670.
	 */
	private int computeYPos(View contentView) {
		int type = (Integer) contentView.getTag();
		int yPos = 0;
		
		switch (type) {
		case 1:
		case 2:
		case 4:
			// if the popup window would reach past the bottom bar, show it above the tag view
			 yPos = anchorRect.bottom;
			if (anchorRect.bottom + rootHeight - 10 > bottomLocation[1]) {
				// When the tag's top is at or above 0 there is no room above it, so y becomes
				// twice the popup height instead.
				if (anchorRect.top > 0)
					yPos = anchorRect.top - rootHeight;
				else
					yPos = rootHeight + rootHeight;
			}
		 
			break;		
		case 3:
			 // The attachment popup sits directly on top of the send part: a send part at y 1100
			 // and a popup height of 120 give y 980.
			 yPos = bottomLocation[1] - rootHeight;
		break;
		}
		return yPos;
	}

	/**
	 * Follows the record menu's slot pattern. Mode 1 keeps only delete in part 1, with parts 2 to
	 * 5 INVISIBLE so it keeps a fifth of the row. Mode 2 fills all five parts with function code
	 * 10.
	 */
	private void setupSmsButtons(View contentView, int mode) {
		contentView.setPadding(0, 10, 0, 10);
		TextView butt1 = (TextView) contentView.findViewById(R.id.butt_1_text);
		ImageView buttIcon1 = (ImageView) contentView.findViewById(R.id.butt_1_icon);
		
		TextView butt2 = (TextView) contentView.findViewById(R.id.butt_2_text);
		ImageView buttIcon2 = (ImageView) contentView.findViewById(R.id.butt_2_icon);
		
		TextView butt3 = (TextView) contentView.findViewById(R.id.butt_3_text);
		ImageView buttIcon3 = (ImageView) contentView.findViewById(R.id.butt_3_icon);
		
		TextView butt4 = (TextView) contentView.findViewById(R.id.butt_4_text);
		ImageView buttIcon4 = (ImageView) contentView.findViewById(R.id.butt_4_icon);

		TextView butt5 = (TextView) contentView.findViewById(R.id.butt_5_text);
		ImageView buttIcon5 = (ImageView) contentView.findViewById(R.id.butt_5_icon);

		part1.setLayoutParams(buttonParams);
		part1.setVisibility(View.VISIBLE);
		part2.setLayoutParams(buttonParams);
		part2.setVisibility(View.VISIBLE);
		part3.setLayoutParams(buttonParams);
		part3.setVisibility(View.VISIBLE);
		part4.setLayoutParams(buttonParams);
		part4.setVisibility(View.VISIBLE);
		part5.setLayoutParams(buttonParams);
		part5.setVisibility(View.VISIBLE);
		
		if (mode == 1) {
			butt1.setText(R.string.delete);
			buttIcon1.setImageResource(R.drawable.ic_popup_menu_delete);
			butt1.setVisibility(View.VISIBLE);
			buttIcon1.setVisibility(View.VISIBLE);
			part1.setOnClickListener((OnClickListener) context);
			part1.setTag(newPartTag(11));
			
			part2.setVisibility(View.INVISIBLE);
			part3.setVisibility(View.INVISIBLE);
			part4.setVisibility(View.INVISIBLE);
			part5.setVisibility(View.INVISIBLE);
		
		} else if (mode == 2) {
			butt1.setText(R.string.sms_forward);
			buttIcon1.setImageResource(R.drawable.ic_popup_menu_forward);
			butt1.setVisibility(View.VISIBLE);
			buttIcon1.setVisibility(View.VISIBLE);
			part1.setOnClickListener((OnClickListener) context);
			part1.setTag(newPartTag(10));

			butt2.setText(R.string.restore_sms_to_inbox);
			buttIcon2.setImageResource(R.drawable.ic_popup_menu_restore);
			part2.setOnClickListener((OnClickListener) context);
			part2.setTag(newPartTag(10));
			butt3.setText(R.string.delete);
			buttIcon3.setImageResource(R.drawable.ic_popup_menu_delete);
			part3.setOnClickListener((OnClickListener) context);
			part3.setTag(newPartTag(10));

			butt4.setText(R.string.report_sms);
			buttIcon4.setImageResource(R.drawable.ic_popup_menu_share);
			part4.setOnClickListener((OnClickListener) context);
			part4.setTag(newPartTag(10));
			
			butt5.setText(R.string.copy_sms);
			buttIcon5.setImageResource(R.drawable.ic_popup_menu_delete);
			part5.setVisibility(View.VISIBLE);
			part5.setTag(newPartTag(10));
		}
	}

	/**
	 * Uses local wrap-content params with no weight, so the two attachment buttons size to their
	 * content instead of sharing the row. The buttonParams field is left untouched.
	 */
	private void setupSendButtons(View contentView) {
		contentView.setPadding(10, 10, 10, 10);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				wrapWidth, wrapHeight);
		buttonParams.gravity = Gravity.CENTER_HORIZONTAL;

		// Parts 1, 4 and 5 are GONE; only parts 2 and 3 (contact card and sign) are offered.
		View part1 = contentView.findViewById(R.id.part_1);
		part1.setLayoutParams(buttonParams);
		part1.setVisibility(View.GONE);
		View part2 = contentView.findViewById(R.id.part_2);
		part2.setLayoutParams(buttonParams);
		part2.setVisibility(View.VISIBLE);
		View part3 = contentView.findViewById(R.id.part_3);
		part3.setLayoutParams(buttonParams);
		part3.setVisibility(View.VISIBLE);
		View part4 = contentView.findViewById(R.id.part_4);
		part4.setLayoutParams(buttonParams);
		part4.setVisibility(View.GONE);
		part5.setVisibility(View.GONE);

		// set Text and Android action
		TextView butt2 = (TextView) contentView.findViewById(R.id.butt_2_text);
		ImageView buttIcon2 = (ImageView) contentView.findViewById(R.id.butt_2_icon);
		TextView butt3 = (TextView) contentView.findViewById(R.id.butt_3_text);
		ImageView buttIcon3 = (ImageView) contentView.findViewById(R.id.butt_3_icon);
	

		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				wrapWidth, wrapHeight);
		textParams.leftMargin =15;
		textParams.rightMargin = 10;
	
		butt2.setLayoutParams(textParams);
		butt2.setText(R.string.insert_contact_card);
		buttIcon2.setLayoutParams(textParams);
		buttIcon2.setImageResource(R.drawable.send_person_card);
		part2.setOnClickListener((OnClickListener) context);
		part2.setTag(newPartTag(12));
		// A part's text and icon share one params object. A new object is built for part 3, so its
		// 5 px left and 15 px right margins leave part 2's 15 and 10 unchanged.
		textParams = new LinearLayout.LayoutParams(wrapWidth, wrapHeight);
		textParams.leftMargin = 5;
		textParams.rightMargin = 15;
		butt3.setLayoutParams(textParams);
		butt3.setText(R.string.insert_sign);
		buttIcon3.setLayoutParams(textParams);
		buttIcon3.setImageResource(R.drawable.send_person_sign);
		part3.setOnClickListener((OnClickListener) context);
		// Both attachment parts carry function code 12.
		part3.setTag(newPartTag(12));
	}
	
	
	 /**
	  * Icons for all five slots are set before the mode check. Mode 1 then switches slot 1 to
	  * delete and hides the rest, and mode 2 sets all five labels.
	  */
	 private void setupForwardButtons(View contentView,int mode){
	     TextView butt1 = (TextView) contentView.findViewById(R.id.butt_1_text);
	     ImageView buttIcon1 = (ImageView) contentView.findViewById(R.id.butt_1_icon);
	     buttIcon1.setImageResource(R.drawable.ic_popup_menu_forward);
	     TextView butt2 = (TextView) contentView.findViewById(R.id.butt_2_text);
	     ImageView buttIcon2 = (ImageView) contentView.findViewById(R.id.butt_2_icon);
	     buttIcon2.setImageResource(R.drawable.ic_popup_menu_share);
	     TextView butt3 = (TextView) contentView.findViewById(R.id.butt_3_text);
	     ImageView buttIcon3 = (ImageView) contentView.findViewById(R.id.butt_3_icon);
	     buttIcon3.setImageResource(R.drawable.ic_popup_menu_restore);
	     TextView butt4 = (TextView) contentView.findViewById(R.id.butt_4_text);
	     ImageView buttIcon4 = (ImageView) contentView.findViewById(R.id.butt_4_icon);
	     buttIcon4.setImageResource(R.drawable.ic_popup_menu_delete);
	     TextView butt5 = (TextView) contentView.findViewById(R.id.butt_5_text);
	     ImageView buttIcon5 = (ImageView) contentView.findViewById(R.id.butt_5_icon);
	     buttIcon5.setImageResource(R.drawable.ic_popup_menu_delete);

			part1.setLayoutParams(buttonParams);
			part1.setVisibility(View.VISIBLE);
			part2.setLayoutParams(buttonParams);
			part2.setVisibility(View.VISIBLE);
			part3.setLayoutParams(buttonParams);
			part3.setVisibility(View.VISIBLE);
			part4.setLayoutParams(buttonParams);
			part4.setVisibility(View.VISIBLE);
			part5.setLayoutParams(buttonParams);

			part5.setVisibility(View.VISIBLE);
		
			if (mode == 1) {
				butt1.setText(R.string.delete);
				buttIcon1.setImageResource(R.drawable.ic_popup_menu_delete);
				part1.setOnClickListener((OnClickListener) context);
				part1.setTag(newPartTag(11));
				part2.setVisibility(View.INVISIBLE);
				part3.setVisibility(View.INVISIBLE);
				part4.setVisibility(View.INVISIBLE);
				part5.setVisibility(View.INVISIBLE);
			} else if (mode == 2) {
				butt1.setText(R.string.sms_forward);
				part1.setOnClickListener((OnClickListener) context);
				part1.setTag(newPartTag(10));

				butt2.setText(R.string.share_sms);
				part2.setOnClickListener((OnClickListener) context);
				part2.setTag(newPartTag(10));

				butt3.setText(R.string.restore_sms_to_inbox);
				part3.setOnClickListener((OnClickListener) context);
				part3.setTag(newPartTag(10));

				butt4.setText(R.string.delete);
				part4.setOnClickListener((OnClickListener) context);
				part4.setTag(newPartTag(10));

				 butt5.setText(R.string.copy_sms);
			     buttIcon5.setImageResource(R.drawable.ic_popup_menu_delete);
				part5.setVisibility(View.VISIBLE);
				part5.setTag(newPartTag(10));

			}
		}
	 
	/**
	 * Finds the view that marks the popup's bottom limit. Three activity types supply it through
	 * getBottomBar(), SendMessageActivity through the view with bottomPartId, and any other
	 * Context gives null.
	 */
	private View findAnchorView(View tagView, int bottomPartId) {
		Context tagContext = tagView.getContext();
		View anchorView = null;
		if (tagContext instanceof InterceptRecordDetail) {
			anchorView = ((InterceptRecordDetail) tagContext).getBottomBar();
		} else if (tagContext instanceof SysContactsRecordDetail) {
			anchorView = ((SysContactsRecordDetail) tagContext).getBottomBar();
		} else if (tagContext instanceof PrivacyConversation) {
			anchorView = ((PrivacyConversation) tagContext)
					.getBottomBar();
		} else if (tagContext instanceof SendMessageActivity) {
			anchorView = ((SendMessageActivity) tagContext)
					.findViewById(bottomPartId);
		}
		return anchorView;
	}

	/**
	 * The type chooses the button set and the positioning rule, and the mode chooses the variant
	 * and the animation.
	 */
	public void show(View tagView, int type, int mode) {
		int bottomPartId = R.id.bottom_bar;
		// Only type 3 measures against the send part, and this id is used only when the tag view
		// belongs to SendMessageActivity.
		if (type == 3) {
			bottomPartId = R.id.send_part;
		}
		LogUtil.debug("bottomPartId="+bottomPartId);
		// Mode 1 gets the call log animation and mode 2 the SMS one; any other mode falls back to
		// the attachment animation.
		int animStyle = attachmentAnimStyle;
		if(mode == 1)
			animStyle = callLogAnimStyle;
		else if (mode == 2)
			animStyle = smsAnimStyle;

		// Configure
		configure(type);
		// config the pop menu animation
		popupWindow.setAnimationStyle(animStyle);
		// Buttons are laid out before any measurement, so the measured size read below reflects
		// this menu's visible parts.
		layoutButtons(contentView, mode);

		// Find the window coords of the tag view
		anchorLocation = new int[2];
		tagView.getLocationInWindow(anchorLocation);
		LogUtil.debug("tag view location " + anchorLocation[0] + " and "
				+ anchorLocation[1]);

		bottomLocation = new int[2];
		View anchorView = findAnchorView(tagView, bottomPartId);

		// Without an anchor view nothing is shown and the position fields keep their old values,
		// although the content view has already been reconfigured.
		if (anchorView != null) {
			anchorView.getLocationInWindow(bottomLocation);
			LogUtil.debug("Bootom Part location " + bottomLocation[0]
					+ " and " + bottomLocation[1]);

			anchorRect = new Rect(anchorLocation[0], anchorLocation[1],
					anchorLocation[0] + tagView.getWidth(), anchorLocation[1]
							+ tagView.getHeight());

			// All measurements below are related to the device
			WindowManager wm = (WindowManager) tagView.getContext()
					.getSystemService(Context.WINDOW_SERVICE);

			// Display size in pixels; only the width feeds the x position.
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();

			// get the width and height of the contentView which should
			// pre-calculated
			rootWidth = contentView.getMeasuredWidth();
			LogUtil.debug("root width is " + rootWidth);
			rootHeight = contentView.getMeasuredHeight();
			LogUtil.debug("root height is " + rootHeight);

			int xPos;
			int yPos;

			xPos = computeXPos(contentView);

			yPos = computeYPos(contentView);

			LogUtil.debug("yPos is " + yPos);
			LogUtil.debug("xPos=" + xPos + "  yPos=" + yPos);
			// find the view's location and show the popmenu at
			// the specific location

			try {
				// With NO_GRAVITY, xPos and yPos are offsets from the window's top-left corner.
				// Any exception is logged and dropped, so a failed show leaves the popup hidden
				// without telling the caller.
				popupWindow.showAtLocation(tagView, Gravity.NO_GRAVITY, xPos,
						yPos);
			} catch (Exception e) {
				LogUtil.debug("popupWindow error!!!!");
			}
		}
	}

	/**
	 * Does nothing when the popup is not showing.
	 */
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
	}

	public boolean isShowing() {
		return popupWindow != null ? popupWindow.isShowing() : false;
	}

	/**
	 * Like clearInstance(), only drops the static reference. A popup still on screen is not
	 * dismissed, and the old instance keeps its Context.
	 */
	public void release() {
		instance = null;
	}
}
