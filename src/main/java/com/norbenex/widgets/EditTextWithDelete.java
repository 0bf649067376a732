/*
 * Wraps an EditText from an inflated layout with a clear button that shows only while the field
 * has focus and holds text. The focus listener and the text watcher share isFocus to decide the
 * button's visibility, the button empties the field, and every text change, a clear included, is
 * passed to an optional TextChangeListener. The setters forward straight to the inner EditText.
 */
package com.norbenex.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.norbenex.R;

public class EditTextWithDelete extends RelativeLayout {
	ImageButton deleteBtn;
	EditText deleteEdit;
	private LayoutInflater mInflater;
	TextChangeListener listener;
	public EditTextWithDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		init();
	}
	
	/**
	 * Records focus for the text watcher, then shows the button only if the field is focused and
	 * not empty.
	 */
	OnFocusChangeListener focusListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			isFocus = hasFocus;
			if (hasFocus && getText().length()!=0) {
				deleteBtn.setVisibility(View.VISIBLE);
			}else{
				deleteBtn.setVisibility(View.GONE);
			}
		}
	};
	private void init(){
		// Inflating with this view as root attaches the layout's children here and returns this
		// view, so the lookups search the children just added.
		RelativeLayout view = (RelativeLayout) mInflater.inflate(R.layout.widgets_edit_delete, this);
		deleteEdit = (EditText) view.findViewById(R.id.delete_edit);
		deleteEdit.addTextChangedListener(mTextwatcher);
		deleteEdit.setOnFocusChangeListener(focusListener);
		deleteBtn = (ImageButton) view.findViewById(R.id.delete_btn);
		deleteBtn.setOnClickListener(mOnClickListener);
	}
	TextWatcher mTextwatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (listener!=null) {
				listener.getValue(s.toString());
			}
			// Visibility follows the same rule as on focus, so typing into an empty focused field
			// shows the button and emptying it hides it.
			if (s.length() != 0 && isFocus) {
				deleteBtn.setVisibility(View.VISIBLE);
			} else {
				deleteBtn.setVisibility(View.GONE);
			}
		}
	};
	boolean isFocus;
	OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Setting empty text runs the watcher, which reports the empty value and hides this
			// button.
			deleteEdit.setText("");
		}
	};

	public void setHit(int id){
		deleteEdit.setHint(id);
	}
	public void setText(String text) {
		deleteEdit.setText(text);
	}

	public void setTextColor(int textColor) {
		deleteEdit.setTextColor(textColor);
	}

	public void setTextSize(float textSize) {
		deleteEdit.setTextSize(textSize);
	}
	public void setChangeListener(TextChangeListener listener){
		this.listener = listener;
	}
	public String getText(){
		return deleteEdit.getText().toString();
	}
	public void setInputType(int inputType) {
		deleteEdit.setInputType(inputType);
	}
	public void isPassword() {
		deleteEdit.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
	}

	public interface TextChangeListener {
		void getValue(String content);
	}
}
