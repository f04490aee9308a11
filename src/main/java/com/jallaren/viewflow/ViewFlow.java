package com.jallaren.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager. Each child is one page, laid out at the flow's full size side by side; the
 * flow scrolls so that one page fills it. Pages change by a horizontal drag or fling and by
 * setSelection. The scroll listener hears of each new selection, the switch listener of each
 * change of the scroll offset.
 */
public class ViewFlow extends ViewGroup {

	/** Fling speed in dip per second above which a release moves to the neighbouring page. */
	private static final int		SNAP_VELOCITY		= 600;
	/** Longest page switch animation in milliseconds. */
	private static final int		MAX_SNAP_DURATION	= 400;
	/** Time between two animation steps in milliseconds. */
	private static final int		FRAME_DELAY			= 16;

	private Scroller				scroller;
	private VelocityTracker			velocityTracker;
	private int						touchSlop;
	private int						snapVelocity;
	private int						maxVelocity;

	private int						currentPage			= 0;
	private boolean					dragging			= false;
	private float					downX;
	private float					downY;
	private float					lastX;

	private OnPageSelectedListener	scrollListener;
	private OnPageScrollListener	switchListener;

	/**
	 * Moves the pages one animation step and posts itself again until the switch is done. It runs
	 * from the message queue rather than from drawing, so the pages move even when nothing draws.
	 */
	private final Runnable			scrollStep			= new Runnable() {
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				postDelayed(this, FRAME_DELAY);
			}
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		maxVelocity = configuration.getScaledMaximumFlingVelocity();
		snapVelocity = (int) (SNAP_VELOCITY * context.getResources().getDisplayMetrics().density);
	}

	public void setScrollListener(OnPageSelectedListener listener) {
		scrollListener = listener;
	}

	public void setSwitchListener(OnPageScrollListener listener) {
		switchListener = listener;
	}

	/**
	 * Shows the page at position at once, without animation. The scroll listener is told only
	 * when the position differs from the selected one.
	 */
	public void setSelection(int position) {
		position = Math.max(0, Math.min(position, getChildCount() - 1));
		scroller.forceFinished(true);
		dragging = false;
		boolean changed = position != currentPage;
		currentPage = position;
		scrollTo(position * getWidth(), 0);
		if (changed)
			notifySelected();
	}

	/**
	 * Puts view in the place of the page at index.
	 */
	public void setPageView(View view, int index) {
		if (index >= 0 && index < getChildCount()) {
			removeViewAt(index);
			addView(view, index);
		} else {
			addView(view);
		}
	}

	/**
	 * True while the user drags the pages or a page switch animation runs.
	 */
	public boolean isScrolling() {
		return dragging || (!scroller.isFinished() && scroller.timePassed() < scroller.getDuration());
	}

	public int getSelectedItemPosition() {
		return currentPage;
	}

	/**
	 * Selects the page at position and scrolls to it with an animation.
	 */
	void snapToPage(int position) {
		position = Math.max(0, Math.min(position, getChildCount() - 1));
		boolean changed = position != currentPage;
		currentPage = position;
		int dx = position * getWidth() - getScrollX();
		scroller.forceFinished(true);
		if (dx != 0) {
			int width = Math.max(1, getWidth());
			int duration = Math.min(MAX_SNAP_DURATION, Math.abs(dx) * MAX_SNAP_DURATION / width + 100);
			scroller.startScroll(getScrollX(), 0, dx, 0, duration);
			removeCallbacks(scrollStep);
			post(scrollStep);
		}
		if (changed)
			notifySelected();
	}

	private void notifySelected() {
		if (scrollListener != null)
			scrollListener.onPageSelected(getChildAt(currentPage), currentPage);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int count = getChildCount();

		if (heightMode == MeasureSpec.EXACTLY) {
			int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			for (int i = 0; i < count; i++)
				getChildAt(i).measure(childWidthSpec, childHeightSpec);
		} else {
			// Without an exact height the flow takes its tallest page, within the limit given.
			int tallest = 0;
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				child.measure(childWidthSpec, heightMeasureSpec);
				tallest = Math.max(tallest, child.getMeasuredHeight());
			}
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(tallest, height) : tallest;
			int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			for (int i = 0; i < count; i++)
				getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE)
				child.layout(i * width, 0, (i + 1) * width, height);
		}
		if (currentPage >= count)
			currentPage = Math.max(0, count - 1);
		if (!dragging && scroller.isFinished())
			scrollTo(currentPage * width, 0);
	}


	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (switchListener != null)
			switchListener.onPageScrolled(currentPage, l);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			lastX = downX;
			// A touch during a switch animation catches the pages where they are.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
				dragging = true;
			} else {
				dragging = false;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			if (!dragging && dx > touchSlop && dx > dy) {
				dragging = true;
				lastX = ev.getX();
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The gesture ended on a child without becoming a drag.
			recycleTracker();
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0)
			return false;
		trackVelocity(ev);

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
				dragging = true;
			}
			downX = ev.getX();
			downY = ev.getY();
			lastX = downX;
			break;

		case MotionEvent.ACTION_MOVE:
			float x = ev.getX();
			if (!dragging) {
				float dx = Math.abs(x - downX);
				if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
					dragging = true;
					lastX = x;
				}
			}
			if (dragging) {
				int maxScroll = (getChildCount() - 1) * getWidth();
				int target = getScrollX() + (int) (lastX - x);
				target = Math.max(0, Math.min(target, maxScroll));
				lastX = x;
				scrollTo(target, 0);
			}
			break;

		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000, maxVelocity);
				endDrag((int) velocityTracker.getXVelocity());
			}
			recycleTracker();
			break;

		case MotionEvent.ACTION_CANCEL:
			if (dragging)
				endDrag(0);
			recycleTracker();
			break;
		}
		return true;
	}

	/**
	 * Ends a drag: a fast fling moves one page in its direction, a slow release moves to the
	 * page that shows most.
	 */
	private void endDrag(int velocity) {
		dragging = false;
		int width = getWidth();
		int target = currentPage;
		if (velocity > snapVelocity && currentPage > 0) {
			target = currentPage - 1;
		} else if (velocity < -snapVelocity && currentPage < getChildCount() - 1) {
			target = currentPage + 1;
		} else if (width > 0) {
			target = (getScrollX() + width / 2) / width;
		}
		snapToPage(target);
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
	}

	private void recycleTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
