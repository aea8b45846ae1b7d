/*
 * Detail screen for one item: it shows the "details" URL in a WebView and offers return, reload,
 * like, collect, comment and share buttons for the item "message_id". onCreate runs initView,
 * which reads the intent extras, binds the views, shows the loading dialog and queries the
 * like/collect status. It then runs initWebView, which applies the settings, registers the JS
 * bridge, installs the clients and loads the page. Links on the H5 host stay in the WebView, and
 * other links go to an external app. The comment, like and collect actions send users whose token
 * is the string "null" to LoginaActivity. Like and collect swap their icons at once and then post
 * the change. A comment is posted two seconds after it is entered, and share fetches the share
 * info before opening the share panel.
 */
package com.example.bjchaoyang.Fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.example.bjchaoyang.GsonBean.CommentHuiFuBean;
import com.example.bjchaoyang.GsonBean.DZCollectStatBean;
import com.example.bjchaoyang.GsonBean.FeedBackHuiGson;
import com.example.bjchaoyang.GsonBean.MessageDZCollectBean;
import com.example.bjchaoyang.GsonBean.ShareTargetInfo;
import com.example.bjchaoyang.GsonBean.tools.KeyMapDailog;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.JavaScriptInterface;
import com.example.bjchaoyang.LoginaActivity;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.common.GsonUtils;
import com.example.bjchaoyang.common.SpecialChannelEnum;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

public class DetailsActivity extends AppCompatActivity implements View.OnClickListener {

	private ImageView details_reload;
	private ImageView details_return;
	private WebView mWebView;
	/**
	 * Page URL from the intent extra "details"; it also becomes the share link.
	 */
	private String details;
	private ImageView message_dz;
	private ImageView message_undz;
	private ImageView message_uncollect;
	private ImageView message_collect;
	private ImageView message_share;
	/**
	 * Target id sent with the status, like/collect, comment and share requests.
	 */
	private String message_id;
	private LinearLayout comment_comment_linear;
	private LoadingDailog loadingDailog;
	private KeyMapDailog dialog;
	private TextView tv_title;
	/**
	 * True while showErrorPage has the error view in place, false after hideErrorPage.
	 */
	boolean mIsErrorPage;
	/**
	 * Inflated lazily by initErrorPage and reused for each error.
	 */
	private View mErrorView;
	/**
	 * Makes onPageFinished reload the page once more after the first load.
	 */
	private boolean firstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		initView();
		initWebView();
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Keeps the WebView's pause/resume in step with the activity.
		mWebView.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	private void initWebView() {
		WebSettings settings = mWebView.getSettings();
		settings.setDefaultTextEncodingName("utf-8"); // 网页内容的编码格式,避免网页出现中文乱码
		settings.setUseWideViewPort(true);//将图片调整到适合webView的大小
		settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		settings.setJavaScriptEnabled(true);
		//设置是否允许WebView使用缩放的功能
		settings.setSupportZoom(true);
		settings.setDomStorageEnabled(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// https 网页不加载 http 资源（网页带着 token 和 JS 接口）
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// 把图片加载放在最后（解决渲染的问题）
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			settings.setLoadsImagesAutomatically(true);
		} else {
			settings.setLoadsImagesAutomatically(false);
		}
		JavaScriptInterface javaScriptInterface = new JavaScriptInterface(this, JavaScriptInterface.COMMENT_DETAIL); //暴露给网页的对象


		mWebView.addJavascriptInterface(javaScriptInterface, "registerCommentForJS");

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

			//其他站点的链接交给外部应用打开，不在带 token 和 JS 接口的网页里加载
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load H5-host links itself, so the token-bearing
				// page and its JS bridge stay within that host.
				if (isH5Host(url)) {
					return false;
				}
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					// 没有应用能打开这个链接
				}
				// Every other URL is consumed here; when no app can open it, the exception is
				// swallowed and the tap does nothing.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Any load error swaps in the error view; the next onPageStarted removes it again.
				showErrorPage();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				hideErrorPage();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				//加载前执行，加载后再执行
				WebSettings webSettings = view.getSettings();
				boolean loadImage = webSettings.getLoadsImagesAutomatically();
				// Second half of the image deferral: images are enabled only once the page has
				// rendered.
				if (!loadImage) {
					webSettings.setLoadsImagesAutomatically(true);
				}

				// 首次加载完成后再刷新一次
				if (firstLoad) {
					mWebView.reload();
					firstLoad = false;
				}
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The loading dialog stays up until progress reaches 100, which happens again on
				// each reload.
				if (newProgress == 100) {
					loadingDailog.dismiss();
				}
			}
		});

		if (isH5Host(details)) {
			// The parameters are joined with "&", so details must already carry a query; for
			// example "...x.html?id=5" becomes "...x.html?id=5&accessToken=T&deviceId=D". URLs on
			// other hosts load without the credentials, and a null details loads nothing.
			mWebView.loadUrl(details + "&accessToken=" + UrlParams.getToken()+"&deviceId="+ UrlParams.getDeviceId());
		} else if (details != null) {
			mWebView.loadUrl(details);
		}
	}

	/**
	 * Compares only the host, ignoring case, scheme and port; a null or empty URL, or one without
	 * a host, returns false.
	 */
	private boolean isH5Host(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String baseHost = Uri.parse(Urls.H5_BASE_HOST).getHost();
		return host != null && host.equalsIgnoreCase(baseHost);
	}

	//显示错误页面并隐藏网页
	protected void showErrorPage() {
		// Requires the WebView's parent to be a LinearLayout with the WebView as its last child.
		LinearLayout webParentView = (LinearLayout) mWebView.getParent();
		initErrorPage();
		// Removes every child before the WebView, including an error view already shown, so
		// re-adding the reused mErrorView never meets a view that still has a parent.
		while (webParentView.getChildCount() > 1) {
			webParentView.removeViewAt(0);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// At index 0 with MATCH_PARENT, the error view takes the parent's space ahead of the
		// WebView.
		webParentView.addView(mErrorView, 0, params);
		mIsErrorPage = true;
	}

	//隐藏错误页面并显示网页
	protected void hideErrorPage() {
		LinearLayout webParentView = (LinearLayout) mWebView.getParent();
		mIsErrorPage = false;
		// Leaves only the last child, the WebView, so the error view is removed.
		while (webParentView.getChildCount() > 1) {
			webParentView.removeViewAt(0);
		}
	}

	//初始化错误页面
	protected void initErrorPage() {
		if (mErrorView == null) {
			mErrorView = View.inflate(this, R.layout.activity_error, null);
			//重新加载页面
			ImageView errorImg = (ImageView) mErrorView.findViewById(R.id.error_img);
			errorImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Retrying reloads the current page; onPageStarted then hides the error view.
					mWebView.reload();
				}
			});
			//拦截页面点击
			mErrorView.setOnClickListener(null);
		}
	}

	private void initView() {
		// Shown at once; the WebChromeClient dismisses it when progress reaches 100.
		loadingDailog = new LoadingDailog.Builder(this).setMessage("加载中...").setCancelable(true).setCancelOutside(true).create();
		loadingDailog.show();

		Intent intent = getIntent();
		details = intent.getStringExtra("details");
		message_id = intent.getStringExtra("message_id");

		details_return = (ImageView) findViewById(R.id.details_return);/*返回*/
		details_return.setOnClickListener(this);

		details_reload = (ImageView) findViewById(R.id.details_reload);/*刷新*/
		details_reload.setOnClickListener(this);


		String channelCode = intent.getStringExtra("channelCode");

		tv_title = (TextView) findViewById(R.id.tv_title);
		if (SpecialChannelEnum.SP.getCode().equals(channelCode)) {
			tv_title.setText("视频详情");
		} else {
			tv_title.setText("资讯详情");
		}


		mWebView = (WebView) findViewById(R.id.details_web);/*WebView*/


		message_dz = (ImageView) findViewById(R.id.message_dz);/*点赞*/
		message_dz.setOnClickListener(this);
		message_undz = (ImageView) findViewById(R.id.message_undz);/*取消点赞*/
		message_undz.setOnClickListener(this);


		message_collect = (ImageView) findViewById(R.id.message_collect);/*未收藏*/
		message_collect.setOnClickListener(this);
		message_uncollect = (ImageView) findViewById(R.id.message_uncollect);/*取消收藏*/
		message_uncollect.setOnClickListener(this);


		message_share = (ImageView) findViewById(R.id.message_share);/*分享*/
		message_share.setOnClickListener(this);


		comment_comment_linear = (LinearLayout) findViewById(R.id.comment_comment_linear);/*评论*/
		comment_comment_linear.setOnClickListener(this);


		// Needs message_id, so it runs after the intent extras are read.
		initSupportOrCollectView();
	}

	/**
	 * 初始化点赞、收藏相关view
	 */
	private void initSupportOrCollectView() {
		String url = Urls.APP_BASE_HOST + Urls.SUPPORT_COLLECT_STATUS;
		// Network errors are ignored, so the icons keep whatever visibility the layout gives them.
		OkHttpUtils
				.get()
				.addParams("targetId", message_id)
				.addHeader("accessToken", UrlParams.getToken())
				.url(url)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Request request, Exception e) {
					}

					@Override
					public void onResponse(String response) {

						Gson gson = new Gson();
						DZCollectStatBean dzCollectStatBean = gson.fromJson(response, DZCollectStatBean.class);
						int code = dzCollectStatBean.getCode();
						if (code == 200) {
							DZCollectStatBean.DataBean data = dzCollectStatBean.getData();
							// A status of 1 shows message_dz and hides message_undz; any other
							// value does the reverse. The collect pair follows the same rule.
							if (data.getSupportStatus() == 1) {
								message_dz.setVisibility(View.VISIBLE);
								message_undz.setVisibility(View.GONE);
							} else {
								message_undz.setVisibility(View.VISIBLE);
								message_dz.setVisibility(View.GONE);
							}
							if (data.getCollectStatus() == 1) {
								message_collect.setVisibility(View.VISIBLE);
								message_uncollect.setVisibility(View.GONE);
							} else {
								message_uncollect.setVisibility(View.VISIBLE);
								message_collect.setVisibility(View.GONE);
							}

						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.details_return:/*返回*/
				finish();
				break;

			case R.id.details_reload:/*刷新*/
				loadingDailog.show();
				mWebView.reload();
				break;

			case R.id.comment_comment_linear:/*评论*/
				// Login is detected by comparing the token with the literal string "null".
				if ("null".equals(UrlParams.getToken())) {
					Intent intent = new Intent(DetailsActivity.this, LoginaActivity.class);
					startActivity(intent);
				} else {
					//弹出评论去东西
					dialog = new KeyMapDailog("评论回复：", new KeyMapDailog.SendBackListener() {
						@Override
						public void sendBack(final String inputText) {

							// The Handler is created on the main thread, so after 2000 ms the
							// progress is hidden, the comment is sent and the dialog is closed on
							// that thread.
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									dialog.hideProgressdialog();
									sendHuiFu(inputText, message_id);
									dialog.dismiss();
								}
							}, 2000);
						}
					});
					dialog.show(getSupportFragmentManager(), "dialog");
				}
				break;

			case R.id.message_dz:/*点赞*/
				if ("null".equals(UrlParams.getToken())) {
					Intent intent = new Intent(DetailsActivity.this, LoginaActivity.class);
					startActivity(intent);
				} else {
					// The icons swap before the request and are not restored if it fails. The call
					// mapping is message_dz → op 2, action 1; message_undz → op 1, action 1;
					// collect → op 2, action 2; uncollect → op 1, action 2. targetType is always
					// 1.
					message_dz.setVisibility(View.GONE);
					message_undz.setVisibility(View.VISIBLE);
					dzOrCollect(2, 1, 1);
				}

				break;

			case R.id.message_undz:/*取消点赞*/
				if ("null".equals(UrlParams.getToken())) {
					Intent intent = new Intent(DetailsActivity.this, LoginaActivity.class);
					startActivity(intent);
				} else {
					message_dz.setVisibility(View.VISIBLE);
					message_undz.setVisibility(View.GONE);
					dzOrCollect(1, 1, 1);
				}
				break;

			case R.id.message_collect:/*收藏*/
				if ("null".equals(UrlParams.getToken())) {
					Intent intent = new Intent(DetailsActivity.this, LoginaActivity.class);
					startActivity(intent);
				} else {
					message_collect.setVisibility(View.GONE);
					message_uncollect.setVisibility(View.VISIBLE);
					dzOrCollect(2, 2, 1);
				}
				break;

			case R.id.message_uncollect:/*取消收藏*/
				if ("null".equals(UrlParams.getToken())) {
					Intent intent = new Intent(DetailsActivity.this, LoginaActivity.class);
					startActivity(intent);
				} else {
					message_collect.setVisibility(View.VISIBLE);
					message_uncollect.setVisibility(View.GONE);
					dzOrCollect(1, 2, 1);
				}
				break;

			case R.id.message_share:
				//分享
				share(this, message_id, "1", details+"&isappinstalled=0");
				break;
		}
	}

	/**
	 * 分享
	 *
	 * @param activity
	 * @param targetId
	 * @param targetType
	 * @param shareUrl
	 */
	private void share(final Activity activity, String targetId, String targetType, final String shareUrl) {

		// onError does nothing, so a network failure simply means no share panel opens.
		OkHttpUtils.get().addParams("targetId", targetId).addParams("targetType", targetType).addHeader("accessToken", UrlParams.getToken()).url(Urls.APP_BASE_HOST + Urls.GET_SHARE_INFO)
				.build().execute(new StringCallback() {
			@Override
			public void onError(Request request, Exception e) {
			}

			@Override
			public void onResponse(String response) {

				ShareTargetInfo shareTargetInfo = new Gson().fromJson(response, ShareTargetInfo.class);

				ShareTargetInfo.DataBean dataBean = null;
				// A non-200 code leaves dataBean null, so doShare falls back to its defaults.
				if (shareTargetInfo.getCode() == 200) {
					dataBean = shareTargetInfo.getData();
				}
				doShare(activity, shareUrl, dataBean);
			}

		});
	}

	/**
	 * Each field falls back on its own: the cover URL or else the app logo for the thumbnail, the
	 * title or else "分享", and the subtitle or else the fixed description.
	 */
	private void doShare(Activity activity, String shareUrl, ShareTargetInfo.DataBean dataBean) {
		UMImage image = null;
		if (dataBean != null && !TextUtils.isEmpty(dataBean.getCoverUrl())) {
			image = new UMImage(activity, dataBean.getCoverUrl());
		} else {
			image = new UMImage(activity, R.mipmap.logo);
		}

		UMWeb web = new UMWeb(shareUrl);
		web.setTitle(dataBean != null && !TextUtils.isEmpty(dataBean.getTitle()) ? dataBean.getTitle() : "分享");//标题
		web.setThumb(image);  //缩略图
		web.setDescription(dataBean != null && !TextUtils.isEmpty(dataBean.getSubTitle()) ? dataBean.getSubTitle() : "属于朝阳群众的APP");//描述


		// Offers three platforms and reports results through shareListener.
		new ShareAction(activity).withMedia(web)
				.setDisplayList(com.umeng.socialize.bean.SHARE_MEDIA.SINA,
						com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE,
						com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN)
				.setCallback(shareListener).open();

	}

	/**
	 * Only error and cancel give feedback; onStart and onResult do nothing. Toasts go through
	 * runOnUiThread.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(com.umeng.socialize.bean.SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
		}

		@Override
		public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, final Throwable t) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(DetailsActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
				}
			});
		}

		@Override
		public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(DetailsActivity.this, "取消了", Toast.LENGTH_LONG).show();
				}
			});
		}
	};

	/**
	 * 回复
	 *
	 * @param comment
	 * @param message_id
	 */
	private void sendHuiFu(String comment, String message_id) {
		// Posts a JSON body with targetType 1 and the accessToken header. A new OkHttpClient is
		// built for each call, and its callbacks run off the main thread, so every toast goes
		// through runOnUiThread.
		String url = Urls.APP_BASE_HOST + Urls.ADD_COMMENT;
		CommentHuiFuBean bean = new CommentHuiFuBean();
		bean.setComment(comment);
		bean.setTargetId(message_id);
		bean.setTargetType(1);

		Gson gson = new Gson();
		String json = gson.toJson(bean);

		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

		Request request = new Request.Builder().url(url).post(requestBody).addHeader("accessToken", UrlParams.getToken()).build();

		OkHttpClient okHttpClient = new OkHttpClient();

		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				Log.e("GGGGGGG", e.getMessage());
				DetailsActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(DetailsActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onResponse(Response response) throws IOException {
				String responseStr = response.body().string();
				final FeedBackHuiGson feedBackHuiGson = GsonUtils.parseJSON(responseStr, FeedBackHuiGson.class);
				// A body that GsonUtils cannot parse is routed to onFailure as "HTTP <status>",
				// which logs it and shows the failure toast.
				if (feedBackHuiGson == null) {//不是服务器的 JSON 应答（如网关的错误页）按失败处理
					onFailure(request, new IOException("HTTP " + response.code()));
					return;
				}
				int code = feedBackHuiGson.getCode();
				// Both branches show the server's msg, so success and rejection differ only in the
				// text the server returns.
				if (code == 200) {
					DetailsActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(DetailsActivity.this, feedBackHuiGson.getMsg(), Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					DetailsActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(DetailsActivity.this, feedBackHuiGson.getMsg(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}

	/**
	 * 点赞和收藏
	 *
	 * @param op
	 * @param actionType
	 * @param targetType
	 */
	private void dzOrCollect(int op, int actionType, int targetType) {
		// Same request shape as sendHuiFu. Here a failure only logs, with no toast, and the icons
		// swapped in onClick stay as they are.
		String url = Urls.APP_BASE_HOST + Urls.SUPPORT_OR_COLLECT;

		MessageDZCollectBean collectBean = new MessageDZCollectBean();

		collectBean.setActionType(actionType);
		collectBean.setTargetType(targetType);
		collectBean.setTargetId(message_id);
		collectBean.setOp(op);

		Gson gson = new Gson();
		String json = gson.toJson(collectBean);

		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

		final Request request = new Request.Builder().url(url).post(requestBody).addHeader("accessToken", UrlParams.getToken()).build();

		OkHttpClient okHttpClient = new OkHttpClient();
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				Log.e("GGGGGGG", e.getMessage());
			}

			@Override
			public void onResponse(Response response) throws IOException {
				String responseStr = response.body().string();
				final FeedBackHuiGson feedBackHuiGson = GsonUtils.parseJSON(responseStr, FeedBackHuiGson.class);
				if (feedBackHuiGson == null) {//不是服务器的 JSON 应答（如网关的错误页）按失败处理
					// An unparsable body ends up in the log only, because onFailure here does
					// nothing else.
					onFailure(request, new IOException("HTTP " + response.code()));
					return;
				}
				int code = feedBackHuiGson.getCode();
				if (code == 200) {
					DetailsActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(DetailsActivity.this, feedBackHuiGson.getMsg(), Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					DetailsActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(DetailsActivity.this, feedBackHuiGson.getMsg(), Toast.LENGTH_SHORT).show();
						}
					});

				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the share SDK, so share flows that come back through this activity
		// can finish.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
