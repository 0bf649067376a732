/*
 * Draws the switch from three optional bitmaps set by setImageResource. When they are missing it
 * draws a rounded track and a white knob instead. Its size comes from the on background, or 56 by
 * 28 dp by default. All touches are consumed, and each lift calls performClick, which flips the
 * state, redraws, calls the listener and then runs the normal click handling.
 */
package com.norbenex.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch: a background with the slip button at the right when on and at the left when
 * off. A tap toggles it and tells the listener; setSwitchState/updateSwitchState do not.
 */
public class MySlipSwitch extends View {

	public interface OnSwitchListener {
		void onSwitched(boolean isSwitchOn);
	}

	private Bitmap switchOnBkg;
	private Bitmap switchOffBkg;
	private Bitmap slipSwitchButton;
	private boolean isSwitchOn = false;
	private OnSwitchListener onSwitchListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MySlipSwitch(Context context) {
		super(context);
	}

	public MySlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySlipSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageResource(int switchOnBkg, int switchOffBkg, int slipSwitchButton) {
		this.switchOnBkg = BitmapFactory.decodeResource(getResources(), switchOnBkg);
		this.switchOffBkg = BitmapFactory.decodeResource(getResources(), switchOffBkg);
		this.slipSwitchButton = BitmapFactory.decodeResource(getResources(), slipSwitchButton);
		// A new layout is requested because the measured size comes from the on background bitmap.
		requestLayout();
		invalidate();
	}

	public void setSwitchState(boolean switchState) {
		isSwitchOn = switchState;
		invalidate();
	}

	public void updateSwitchState(boolean switchState) {
		isSwitchOn = switchState;
		invalidate();
	}

	public boolean getSwitchState() {
		return isSwitchOn;
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		onSwitchListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = switchOnBkg != null ? switchOnBkg.getWidth() : (int) (56 * density);
		int height = switchOnBkg != null ? switchOnBkg.getHeight() : (int) (28 * density);
		// resolveSize keeps this natural size unless the parent's spec forces or caps it.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		Bitmap bkg = isSwitchOn ? switchOnBkg : switchOffBkg;
		if (bkg != null) {
			// The bitmap is stretched to fill the view's bounds.
			canvas.drawBitmap(bkg, null, new RectF(0, 0, width, height), paint);
		} else {
			paint.setColor(isSwitchOn ? 0xFF4CB848 : 0xFFCCCCCC);
			canvas.drawRoundRect(new RectF(0, 0, width, height), height / 2f, height / 2f, paint);
		}
		if (slipSwitchButton != null) {
			// The button bitmap keeps its own size, so it sits flush against one edge and is
			// centred vertically.
			float left = isSwitchOn ? width - slipSwitchButton.getWidth() : 0;
			canvas.drawBitmap(slipSwitchButton, left, (height - slipSwitchButton.getHeight()) / 2f, paint);
		} else {
			float inset = height / 10f;
			// e.g. for 56 by 28 px: the inset is 2.8, the knob is 22.4 px wide, and when on its
			// left edge is at 30.8, ending 2.8 px from the right edge.
			float left = isSwitchOn ? width - height + inset : inset;
			paint.setColor(0xFFFFFFFF);
			canvas.drawRoundRect(new RectF(left, inset, left + height - 2 * inset, height - inset),
					height / 2f, height / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		// Returning true claims the whole gesture so that ACTION_UP arrives; the state flips on
		// any lift, wherever the finger ends.
		return true;
	}

	@Override
	public boolean performClick() {
		isSwitchOn = !isSwitchOn;
		invalidate();
		if (onSwitchListener != null) {
			onSwitchListener.onSwitched(isSwitchOn);
		}
		// super runs any OnClickListener and the accessibility click handling after the state has
		// already changed.
		return super.performClick();
	}
}
