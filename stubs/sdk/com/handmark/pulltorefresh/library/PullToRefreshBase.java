// Stand-in for the pull-to-refresh library's PullToRefreshBase: a vertical LinearLayout holding the refreshable view between a header and a footer label.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** OnRefreshListener2 under its plain name. */
	public interface OnRefreshListener2<V extends View> extends k<V> {
	}

	private final T refreshableView;
	private final LoadingLayout header;
	private final LoadingLayout footer;
	private final int touchSlop;
	private final float pullThreshold;
	private g mode = g.PULL_FROM_START;
	private j<T> onRefreshListener;
	private k<T> onRefreshListener2;
	private boolean refreshing;
	private float downY;
	/** 1 pulling down at the top, -1 pulling up at the bottom, 0 none. */
	private int pulling;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The release threshold is a fixed 48dp (96px at density 2), whereas the library waits
		// until the pull passes the loading layout's own height.
		pullThreshold = 48 * getResources().getDisplayMetrics().density;
		header = new LoadingLayout(context);
		footer = new LoadingLayout(context);
		refreshableView = createRefreshableView(context, attrs);
		super.addView(header.view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(footer.view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	/** Children declared in XML go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public final void setMode(g mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(j<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(k<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	/** getLoadingLayoutProxy() */
	public final a i() {
		return a(true, true);
	}

	/** getLoadingLayoutProxy(includeStart, includeEnd) */
	public final a a(boolean includeStart, boolean includeEnd) {
		// Any call without both flags returns only the header or only the footer, whatever the
		// mode is. The library's proxy adds a layout only when its flag is set and the mode shows
		// that end, so both flags false covers neither.
		if (includeStart && includeEnd) {
			return new a() {
				public void setLastUpdatedLabel(CharSequence label) {
					header.setLastUpdatedLabel(label);
					footer.setLastUpdatedLabel(label);
				}

				public void setRefreshingLabel(CharSequence label) {
					header.setRefreshingLabel(label);
					footer.setRefreshingLabel(label);
				}

				public void setLoadingDrawable(Drawable drawable) {
					header.setLoadingDrawable(drawable);
					footer.setLoadingDrawable(drawable);
				}
			};
		}
		return includeEnd ? footer : header;
	}

	/** onRefreshComplete() */
	public final void q() {
		refreshing = false;
		header.view.setVisibility(GONE);
		footer.view.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		trackPull(ev);
		return pulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackPull(ev);
		return mode != g.DISABLED;
	}

	private void trackPull(MotionEvent ev) {
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulling == 0 && !refreshing && Math.abs(dy) > touchSlop) {
				if (dy > 0 && mode.start() && !refreshableView.canScrollVertically(-1)) {
					pulling = 1;
				} else if (dy < 0 && mode.end() && !refreshableView.canScrollVertically(1)) {
					pulling = -1;
				}
			}
			if (pulling != 0) {
				// Only the refreshable view shifts, by half the finger's travel. Unlike the
				// library, the header shows no pull or release label during the drag.
				refreshableView.setTranslationY(dy / 2);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			refreshableView.setTranslationY(0);
			if (pulling != 0 && ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) >= pullThreshold) {
				startRefresh(pulling > 0);
			}
			pulling = 0;
			break;
		}
	}

	private void startRefresh(boolean fromStart) {
		refreshing = true;
		(fromStart ? header : footer).show();
		if (onRefreshListener != null) {
			onRefreshListener.a(this);
		} else if (onRefreshListener2 != null) {
			if (fromStart) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	/** A header or footer label: the refreshing label, the last-updated label under it, and the loading drawable at its left. */
	static final class LoadingLayout implements a {
		final TextView view;
		private CharSequence refreshingLabel = "加载中...";
		private CharSequence lastUpdatedLabel;

		LoadingLayout(Context context) {
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
			view.setPadding(pad, pad, pad, pad);
			view.setVisibility(GONE);
		}

		void show() {
			view.setText(lastUpdatedLabel == null ? refreshingLabel : refreshingLabel + "\n" + lastUpdatedLabel);
			view.setVisibility(VISIBLE);
		}

		public void setLastUpdatedLabel(CharSequence label) {
			lastUpdatedLabel = label;
			if (view.getVisibility() == VISIBLE) {
				show();
			}
		}

		public void setRefreshingLabel(CharSequence label) {
			refreshingLabel = label;
			if (view.getVisibility() == VISIBLE) {
				show();
			}
		}

		public void setLoadingDrawable(Drawable drawable) {
			view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
	}
}
