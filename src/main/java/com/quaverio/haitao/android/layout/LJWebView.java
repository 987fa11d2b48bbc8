package com.quaverio.haitao.android.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView with a loading indicator over it: a thin bar along the top that fills with the page's
 * progress (the default), or a spinning circle in the middle ({@link #Circle}). The indicator shows
 * from loadUrl until the page reports full progress. The progress comes from a WebChromeClient of
 * this view; the WebViewClient given to setWebViewClient reaches the WebView unchanged.
 */
public class LJWebView extends FrameLayout {

	/** Progress style: a spinning circle in the middle. */
	public static final int Circle = 1;
	// 默认样式：顶部横条
	private static final int BAR = 0;

	private WebView mWebView;
	private ProgressBar mBar;
	private ProgressBar mCircle;
	private int mProgressStyle = BAR;

	public LJWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWebView = new WebView(context);
		addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		mBar.setMax(100);
		mBar.setVisibility(View.GONE);
		int barHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
		addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.TOP));

		mCircle = new ProgressBar(context);
		mCircle.setVisibility(View.GONE);
		addView(mCircle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				showProgress(newProgress);
			}
		});
	}

	/** {@link #Circle} for the spinning circle; any other value for the top bar. */
	public void setProgressStyle(int style) {
		mProgressStyle = style;
		boolean showing = mBar.getVisibility() == View.VISIBLE
				|| mCircle.getVisibility() == View.VISIBLE;
		if (showing) {
			showProgress(mBar.getProgress());
		}
	}

	/** Height in pixels of the top bar. */
	public void setBarHeight(int height) {
		LayoutParams lp = (LayoutParams) mBar.getLayoutParams();
		lp.height = height;
		mBar.setLayoutParams(lp);
	}

	public void setUseWideViewPort(boolean use) {
		mWebView.getSettings().setUseWideViewPort(use);
	}

	public void setSupportZoom(boolean support) {
		mWebView.getSettings().setSupportZoom(support);
	}

	public void setBuiltInZoomControls(boolean enabled) {
		mWebView.getSettings().setBuiltInZoomControls(enabled);
	}

	public void setJavaScriptEnabled(boolean enabled) {
		mWebView.getSettings().setJavaScriptEnabled(enabled);
	}

	public void setCacheMode(int mode) {
		mWebView.getSettings().setCacheMode(mode);
	}

	public void setWebViewClient(WebViewClient client) {
		mWebView.setWebViewClient(client);
	}

	public void loadUrl(String url) {
		showProgress(0);
		mWebView.loadUrl(url);
	}

	private void showProgress(int progress) {
		boolean loading = progress < 100;
		mBar.setProgress(progress);
		mBar.setVisibility(loading && mProgressStyle != Circle ? View.VISIBLE : View.GONE);
		mCircle.setVisibility(loading && mProgressStyle == Circle ? View.VISIBLE : View.GONE);
	}
}
