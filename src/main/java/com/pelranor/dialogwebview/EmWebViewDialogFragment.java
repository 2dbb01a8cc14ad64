package com.pelranor.dialogwebview;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.common.WebViewManage;

/**
 * A dialog with a title bar, a close button and a WebView on one url. WebViewManage shows one at a
 * time and is told when it closes.
 */
public class EmWebViewDialogFragment extends DialogFragment {
	private String mTitle = "";
	private String mUrl = "";
	/**
	 * Keeps WebViewManage from hearing of one close twice if onDismiss runs again.
	 */
	private boolean mClosed = false;

	/**
	 * Call this before the dialog shows, because onCreateView reads both fields.
	 */
	public void initWithUrl(String title, String url) {
		mTitle = title;
		mUrl = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This must come before the dialog gets its content, which happens after onCreateView
		// returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout bar = new LinearLayout(getActivity());
		TextView title = new TextView(getActivity());
		title.setText(mTitle);
		// Width 0 with weight 1 lets the title take all the space left of the close button.
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button close = new Button(getActivity());
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		bar.addView(close);

		WebView webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		// Without a WebViewClient, links would open in an outside browser instead of in this view.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(mUrl);

		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		// Child order is relied on: the bar comes first, with the close button as its second
		// child, then the WebView.
		root.addView(bar);
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return root;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The window size is set here, once the dialog is shown, so the page fills the screen.
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (!mClosed) {
			mClosed = true;
			WebViewManage.OnWebViewClosed();
		}
	}
}
