/*
 * A frame shown in place of an empty news list: a message text and a refresh button, whose click
 * goes to one retry listener. The views are looked up in onFinishInflate, so
 * setEmptyDataTextViewContent needs inflation to have finished.
 */
package com.news.newssdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarivik.news.R;

public class NewsListEmptyView extends FrameLayout implements View.OnClickListener {

	private TextView errorTextView;
	private Button refreshButton;

	private RetryListener retryListener;

	public NewsListEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		errorTextView = (TextView) findViewById(R.id.network_error_textview);
		refreshButton = (Button) findViewById(R.id.news_refreshbutton);
		refreshButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Tapping refresh with no listener set does nothing.
		if (retryListener != null) {
			retryListener.onRetry();
		}
	}

	/**
	 * 设置空列表显示内容 当内容为null或长度为0时，不显示任何内容 否则显示提示信息及相关按钮
	 * 
	 * @param title
	 */
	public void setEmptyDataTextViewContent(CharSequence title) {
		// Any CharSequence, including styled text such as a Spanned, is accepted as is.
		CharSequence value = title;
		// null and "" both hide the message and the button; any non-empty text shows both, with
		// that text.
		if (TextUtils.isEmpty(value)) {
			errorTextView.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
		} else {
			errorTextView.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.VISIBLE);
			errorTextView.setText(value);
		}
	}

	public RetryListener getOnRetryListener() {
		return retryListener;
	}

	public void setOnRetryListener(RetryListener listener) {
		this.retryListener = listener;
	}
}
