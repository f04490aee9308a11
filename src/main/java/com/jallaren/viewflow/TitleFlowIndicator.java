package com.jallaren.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Title strip above a ViewFlow. The selected page's title sits in the centre with a bar under it,
 * its neighbours' titles at the left and right edges; the titles slide along as the flow scrolls.
 * Tapping a side title moves the flow to that page; tapping the centre one tells the title
 * listener the selected position again.
 */
public class TitleFlowIndicator extends View {

	private static final int		SELECTED_COLOR	= Color.WHITE;
	private static final int		TITLE_COLOR		= Color.GRAY;
	private static final int		STRIP_COLOR		= 0xFF303030;

	private ViewFlow				viewFlow;
	private TitleProvider			titleProvider;
	private OnPageChangeListener	titleListener;

	private Paint					textPaint;
	private Paint					barPaint;
	/** Gap between a side title and the view's edge, and above and below the titles. */
	private int						gap;
	private int						barHeight;

	private int						selected		= 0;
	private int						scroll			= 0;

	public TitleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, metrics));
		barPaint = new Paint();
		barPaint.setColor(SELECTED_COLOR);
		gap = (int) (8 * metrics.density);
		barHeight = Math.max(1, (int) (3 * metrics.density));
		// The titles are light, so the strip brings its own dark ground unless the layout gives one.
		if (getBackground() == null)
			setBackgroundColor(STRIP_COLOR);
	}

	public void setTitleListener(OnPageChangeListener listener) {
		titleListener = listener;
	}

	public void setTitleProvider(TitleProvider provider) {
		titleProvider = provider;
		invalidate();
	}

	public void setViewFlow(ViewFlow flow) {
		viewFlow = flow;
		selected = flow.getSelectedItemPosition();
		scroll = flow.getScrollX();
		invalidate();
	}

	/**
	 * Follows the flow to a newly selected page and passes the position on to the title listener.
	 */
	public void onPageSelected(View view, int position) {
		selected = position;
		invalidate();
		if (titleListener != null)
			titleListener.onPageChanged(position);
	}

	/**
	 * Follows the flow's scroll offset.
	 */
	public void onPageScrolled(int position, int scroll) {
		this.scroll = scroll;
		invalidate();
	}

	/**
	 * The flow's scroll position in pages, e.g. 2.5 half way between page 2 and page 3.
	 */
	private float flowPosition() {
		if (viewFlow == null || viewFlow.getWidth() == 0)
			return selected;
		return scroll / (float) viewFlow.getWidth();
	}

	private int pageCount() {
		return viewFlow == null ? 0 : viewFlow.getChildCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
			int wanted = metrics.bottom - metrics.top + 2 * gap + barHeight + getPaddingTop() + getPaddingBottom();
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = pageCount();
		if (titleProvider == null || count == 0)
			return;

		int width = getWidth();
		int left = getPaddingLeft() + gap;
		int right = width - getPaddingRight() - gap;
		float centre = (left + right) / 2f;
		float position = flowPosition();
		int nearest = Math.round(position);
		Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
		float baseline = getPaddingTop() + gap - metrics.top;

		for (int i = Math.max(0, nearest - 2); i <= Math.min(count - 1, nearest + 2); i++) {
			float offset = i - position;
			if (Math.abs(offset) >= 2)
				continue;
			String title = titleProvider.getTitle(i);
			if (title == null)
				continue;
			float textWidth = textPaint.measureText(title);
			// At one page off centre a title touches the side edge; further off it slides out.
			float x = centre - textWidth / 2 + offset * (right - centre - textWidth / 2);
			textPaint.setColor(i == nearest ? SELECTED_COLOR : TITLE_COLOR);
			canvas.drawText(title, x, baseline, textPaint);
		}

		String current = titleProvider.getTitle(nearest);
		if (current != null) {
			float barWidth = textPaint.measureText(current);
			int bottom = getHeight() - getPaddingBottom();
			canvas.drawRect(centre - barWidth / 2, bottom - barHeight, centre + barWidth / 2, bottom, barPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewFlow == null || pageCount() == 0)
			return super.onTouchEvent(event);

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			return true;

		case MotionEvent.ACTION_UP:
			int width = getWidth();
			float x = event.getX();
			int position = viewFlow.getSelectedItemPosition();
			if (x < width / 3f) {
				if (position > 0)
					viewFlow.snapToPage(position - 1);
			} else if (x > width * 2 / 3f) {
				if (position < pageCount() - 1)
					viewFlow.snapToPage(position + 1);
			} else if (titleListener != null) {
				titleListener.onPageChanged(position);
			}
			return true;
		}
		return true;
	}
}
