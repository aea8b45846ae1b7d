/*
 * Shows one of two H5 pages in a WebView inside a pull-to-refresh layout, choosing the page from
 * the "channelCode" fragment argument. onCreateView runs initView and then initWebView. initView
 * reads the argument, shows the loading dialog and binds the views. initWebView then configures
 * the WebView, registers two JavaScript bridges, loads the chosen page and installs a client that
 * dismisses the dialog when a page finishes. A pull-to-refresh shows the dialog again and reloads,
 * so the same onPageFinished dismissal closes it.
 */
package com.example.bjchaoyang.Fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.tu.loadingdialog.LoadingDailog;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.JavaScriptInterface;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.common.SpecialChannelEnum;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class CyyxFragment extends Fragment {
	private WebView mWebView;
	private LoadingDailog loadingDailog;
	private SmartRefreshLayout mRefreshLayout;
	/**
	 * Loaded only when mChannelCode equals the CYYX channel code; every other code, including the
	 * empty default, gets web_url_sp.
	 */
	private String web_url_cyyx = Urls.H5_BASE_HOST + "/zixun.html?deviceType=android";
	private String web_url_sp = Urls.H5_BASE_HOST + "/video.html?deviceType=android";
	/**
	 * Read from the arguments in initView, and "" when the key is absent.
	 */
	private String mChannelCode;


	/**
	 * Returns null until onCreateView has run initView.
	 */
	public WebView getMWebView() {
		return mWebView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_cyyx, null);
		// initView must come first, because initWebView needs both mWebView and mChannelCode.
		initView(view);
		initWebView();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initWebView() {
		if (null != mWebView) {
			WebSettings webSettings = mWebView.getSettings();
			//如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
			webSettings.setJavaScriptEnabled(true);

			//支持通过JS打开新窗口
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			//设置DOM Storage缓存
			webSettings.setDomStorageEnabled(true);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);//https 网页不加载 http 资源（网页带着 JS 接口）
			}
			// The comment bridge is built in VIDEO_NEWS_DETAIL mode, while the share bridge uses
			// the one-argument constructor; the string names are the globals page scripts call.
			JavaScriptInterface javaScriptInterface = new JavaScriptInterface(getActivity(), JavaScriptInterface.VIDEO_NEWS_DETAIL);

			mWebView.addJavascriptInterface(javaScriptInterface, "registerCommentForJS");
			mWebView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "registerCYYXShareForJS");

			//加载网页路径
			if (SpecialChannelEnum.CYYX.getCode().equals(mChannelCode)) {
				mWebView.loadUrl(web_url_cyyx);
			} else {
				mWebView.loadUrl(web_url_sp);
			}

			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					super.onReceivedSslError(view, handler, error);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// The dialog is cancelable and closes on an outside touch, so it may already
					// be gone when the page finishes.
					if (loadingDailog != null && loadingDailog.isShowing()) {
						loadingDailog.dismiss();
					}
				}
			});
		}
	}

	private void initView(View view) {
		Bundle arguments = getArguments();
		// getArguments() must be non-null here, so this fragment must be created with an arguments
		// Bundle.
		mChannelCode = arguments.getString("channelCode", "");

		// The dialog is built once and reused by each refresh.
		if (loadingDailog == null) {
			loadingDailog = new LoadingDailog.Builder(getContext()).setMessage("加载中...").setCancelable(true).setCancelOutside(true).create();
		}
		loadingDailog.show();
		mWebView = (WebView) view.findViewById(R.id.cyyx_webview);
		mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
		//WebView不支持下拉加载。
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				if (loadingDailog != null) {
					loadingDailog.show();
				}

				mWebView.reload();
				// The header closes as soon as the reload starts; the loading dialog covers the
				// actual wait.
				refreshlayout.finishRefresh();
			}
		});
		// Load-more is closed at once, so the gesture never fetches anything.
		mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				refreshlayout.finishLoadmore();
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
