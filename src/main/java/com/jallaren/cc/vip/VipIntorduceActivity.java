package com.jallaren.cc.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.contacts.ContactUtils;
import com.jallaren.cc.vip.view.MyGallery;

/**
 * Full-screen gallery of introduction pages. The activity is also the click listener for each
 * page's close icon, and any click on it finishes the screen.
 */
public class VipIntorduceActivity extends Activity implements View.OnClickListener{
	
    private AdapterView.OnItemSelectedListener itemSelectedListener = new IntroduceSelectionListener(this);
    
    private int introduceType;

	/**
	 * Currently selected gallery position.
	 */
	int currentPosition;
	
	/**
	 * Navigation arrows.
	 */
	ImageView leftArrow;
	ImageView rightArrow;
	
	/**
	 * Introduction gallery.
	 */
	MyGallery gallery;
	
	/**
	 * Initializes the views.
	 */
	private void initViews() {
		
		setContentView(R.layout.vip_multiple_item_layout);
		
		findViewById(R.id.left).setOnClickListener(new PreviousArrowClickListener(this));
		findViewById(R.id.right).setOnClickListener(new NextArrowClickListener(this));
		leftArrow = (ImageView) findViewById(R.id.left_arrow);
		rightArrow = (ImageView) findViewById(R.id.right_arrow);
		
		gallery = (MyGallery) findViewById(R.id.gallery);
		
		gallery.setBackgroundResource(R.color.grey_transparent_background);
		gallery.setPadding(20, 20, 20, 20);
		gallery.setFadingEdgeLength(0);
		gallery.setSpacing(0);
		// dispatchDisplayHint is only called on API level 8 and above.
		if(ContactUtils.isApiLevelAtLeast8()){
			gallery.dispatchDisplayHint(0);
		}
		
		gallery.setOnItemSelectedListener(itemSelectedListener);
		try {
			IntroduceAdapter adapter = new IntroduceAdapter(VipIntorduceActivity.this);
			gallery.setAdapter(adapter);
		    // introduce_type is used directly as the starting page, so it should be in 0..4 to
		    // match the adapter's five pages. An IllegalArgumentException here is only logged.
		    gallery.setSelection(introduceType);
	    } catch (IllegalArgumentException e) {
	        e.printStackTrace();
        }
	}
	
	/**
	 * Updates the arrow visibility for the selected position.
	 * 
	 * @param position
	 *            selected position
	 */
	final void updateArrows(int position) {
		LogUtil.debug("position" + position);
		if (position == 0) {
			leftArrow.setVisibility(View.INVISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		} else if (position == 4) {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.INVISIBLE);
		} else {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Reads the introduce type from the intent extras.
     */
    private void readIntent() {
    	Intent intent = getIntent();
    	Bundle bundle = intent.getExtras();
    	// A missing introduce_type reads as 0, which opens the first page.
    	introduceType = bundle != null ? bundle.getInt("introduce_type") : 0;
    }
    
    
    @Override
	public void onClick(View view) {
		// Reached from the close icon on every gallery page.
		finish();
	}

	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        // The intent must be read before initViews, because initViews selects introduceType.
        readIntent();
        
        setContentView(R.layout.vip_multiple_item_layout);
        
        initViews();
    }
    
    @Override
	public boolean onTouchEvent(MotionEvent event) {

		int width = gallery.getMeasuredWidth();
		int height = gallery.getMeasuredHeight();

		LogUtil.debug("width:" + width + ",height:" + height);

		int[] location = new int[2];
		gallery.getLocationInWindow(location);
		LogUtil.debug("location[0]:" + location[0] + ";location[1]:" + location[1]);

		// Only the vertical band is checked, in window coordinates. For example, a gallery at y
		// 100 with height 300 keeps touches in 100..400, and any other touch finishes the
		// activity.
		int y_min = location[1];
		int y_max = location[1] + height;

		int y_current = (int) event.getY();
		if (y_current < y_min || y_current > y_max) {
			finish();
		}
		return super.onTouchEvent(event);
	}
}
