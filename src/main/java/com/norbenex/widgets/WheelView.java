/*
 * Draws the rows around currentItem shifted by a pixel scrollingOffset, so all motion is an offset
 * plus whole-row index changes. Drags pass pixel deltas to doScroll. On release either a Scroller
 * fling or a snap starts, and scrollTask replays the scroller's position as deltas through
 * doScroll each frame until snap finishes. Every index change, from touch, animation or
 * setCurrentItem, is reported to the listeners.
 */
package com.norbenex.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.norbenex.adapter.ListDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows visibleItems rows of the adapter's texts with the current one in the
 * highlighted middle band; drag or fling to move, it snaps to a row on release.
 */
public class WheelView extends View {

	/**
	 * Supplies the count, text and maximum length; null counts as zero rows.
	 */
	private ListDataSource adapter;
	/**
	 * Sets the measured height, with the current row in the middle; e.g. 5 shows two rows above
	 * and two below.
	 */
	private int visibleItems = 5;
	private int currentItem = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint();
	/**
	 * 40 dp per row, used for the size, the highlighted band and turning the offset into rows.
	 */
	private int itemHeight;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int minFlingVelocity;
	/** Pixels the rows are moved from their rest position (positive = moved down). */
	private int scrollingOffset;
	private int lastY;
	/**
	 * Each fling or snap starts its scroller at 0, so this is reset to 0 first and then turned
	 * into per-frame deltas.
	 */
	private int lastScrollerY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		textPaint.setTextSize(17 * density);
		textPaint.setColor(0xFF888888);
		textPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(19 * density);
		currentPaint.setColor(0xFF222222);
		currentPaint.setFakeBoldText(true);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		bandPaint.setColor(0x1A000000);
		bandPaint.setStrokeWidth(density);
		itemHeight = (int) (40 * density);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public void setAdapter(ListDataSource adapter) {
		this.adapter = adapter;
		int count = getCount();
		if (currentItem >= count) {
			// An empty adapter leaves 0, and this clamp does not notify listeners.
			currentItem = Math.max(count - 1, 0);
		}
		scroller.forceFinished(true);
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		scroller.forceFinished(true);
		scrollingOffset = 0;
		// index is not range-checked here, and listeners are told only when it actually differs.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChanged(old, index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void notifyChanged(int oldValue, int newValue) {
		// The loop runs over a copy, so a listener may add listeners during the callback.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	/** The row's text, cut to the adapter's maximum length when it gives one. */
	private String itemText(int index) {
		String text = adapter.getText(index);
		if (text == null) {
			return "";
		}
		int max = adapter.getMaxLength();
		// e.g. a maximum of 4 cuts Guangdong to Guan; 0 or less means no limit.
		return max > 0 && text.length() > max ? text.substring(0, max) : text;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int textWidth = 0;
		for (int i = 0; i < getCount(); i++) {
			textWidth = Math.max(textWidth, (int) currentPaint.measureText(itemText(i)));
		}
		// The widest text in the larger current paint, plus one row height of spare width.
		int width = textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int centerY = getHeight() / 2;
		float centerX = getWidth() / 2f;
		canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, bandPaint);
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, bandPaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, bandPaint);
		// One extra row on each side covers rows partly scrolled into view; 5 visible rows draw
		// from current minus 3 to current plus 3.
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= getCount()) {
				continue;
			}
			int rowCenter = centerY + (i - currentItem) * itemHeight + scrollingOffset;
			// A row is bold only while its centre is within half a row of the middle, so the
			// highlight moves during a drag.
			Paint paint = Math.abs(rowCenter - centerY) < itemHeight / 2 ? currentPaint : textPaint;
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Subtracting half of ascent plus descent centres the glyphs vertically on rowCenter.
			canvas.drawText(itemText(i), centerX, rowCenter - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are consumed but ignored when the view is disabled or has no rows.
		if (!isEnabled() || getCount() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			scroller.forceFinished(true);
			// A touch stops any running fling or snap frames.
			removeCallbacks(scrollTask);
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			doScroll(y - lastY);
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			lastScrollerY = 0;
			if (Math.abs(velocity) > minFlingVelocity) {
				// The fling starts at 0 with very large bounds; doScroll enforces the real ends
				// and reports when it reaches one.
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postOnAnimation(scrollTask);
			} else {
				snap();
			}
			break;
		}
		return true;
	}

	/**
	 * Moves the rows by delta pixels; whole rows passed change the current item. Returns true
	 * when an end of the list stopped the move.
	 */
	private boolean doScroll(int delta) {
		int count = getCount();
		scrollingOffset += delta;
		// A positive offset reveals earlier rows; e.g. with itemHeight 120, currentItem 5 and
		// offset 250: 250/120 = 2, so pos is 3 and the offset becomes 250 - 240 = 10.
		int pos = currentItem - scrollingOffset / itemHeight;
		pos = Math.max(0, Math.min(pos, count - 1));
		scrollingOffset -= (currentItem - pos) * itemHeight;
		boolean stopped = false;
		// At the first row the rows can move at most half a row past rest, and the last row works
		// the same way in the other direction.
		if (pos == 0 && scrollingOffset > itemHeight / 2) {
			scrollingOffset = itemHeight / 2;
			stopped = true;
		}
		if (pos == count - 1 && scrollingOffset < -itemHeight / 2) {
			scrollingOffset = -itemHeight / 2;
			stopped = true;
		}
		if (pos != currentItem) {
			int old = currentItem;
			currentItem = pos;
			notifyChanged(old, pos);
		}
		invalidate();
		return stopped;
	}

	/** Scrolls to the nearest row's rest position. */
	private void snap() {
		int distance = -scrollingOffset;
		// Within half a row it goes back to rest; beyond that it completes the move to the next
		// row, e.g. an offset of 70 with itemHeight 120 scrolls 50 more, and doScroll turns 120
		// into the next row at offset 0. The end limit of exactly half a row falls into the first
		// case.
		if (scrollingOffset > itemHeight / 2) {
			distance = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2) {
			distance = -itemHeight - scrollingOffset;
		}
		if (distance != 0) {
			lastScrollerY = 0;
			// A 200 ms animation that scrollTask replays as deltas.
			scroller.startScroll(0, 0, 0, distance, 200);
			postOnAnimation(scrollTask);
		}
	}

	/** One animation frame of a fling or snap. */
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				boolean stopped = doScroll(y - lastScrollerY);
				lastScrollerY = y;
				// After a snap finishes, snap finds a distance of 0 and starts nothing, so the
				// chain of frames ends.
				if (stopped || scroller.isFinished()) {
					scroller.forceFinished(true);
					snap();
				} else {
					postOnAnimation(this);
				}
			}
		}
	};
}
