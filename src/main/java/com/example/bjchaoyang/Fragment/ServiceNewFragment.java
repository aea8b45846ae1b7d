/*
 * Shows the service page inside a WebView. The fragment enables JavaScript, exposes two
 * JavaScriptInterface objects to page script, and loads the service page from the H5 host with
 * device query parameters. A WebViewClient routes each navigation: tel: links open the dialer,
 * links on the H5 host and scheme stay in the WebView, and any other link is handed to another app
 * through openExternally. isH5Page is the one test that both overloads of shouldOverrideUrlLoading
 * use to choose between loading in the app and opening externally.
 */
package com.example.bjchaoyang.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.JavaScriptInterface;
import com.example.bjchaoyang.R;

public class ServiceNewFragment extends Fragment {

    private WebView mWebView;
    private WebSettings mWebSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_new_fragment,container, false);

        mWebView = (WebView) view.findViewById(R.id.wv_services);
        mWebSettings = mWebView.getSettings();

        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This lets the page load some insecure subresources under WebView's compatibility
            // rules. The setting only exists from Lollipop, hence the version check.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Cancelling aborts the load on any certificate error, so such a page never
                // renders and nothing else is shown in its place.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            // This is the request-based overload. For H5 pages it returns the default result, so
            // the WebView loads the page itself. tel: links and links to other hosts are consumed
            // by returning true.
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                String uri = request.getUrl().toString();
                if (uri.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            request.getUrl());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no dialer on this device, as openExternally does for other links
                    }
                    return true;
                }
                if (!isH5Page(request.getUrl())) {
                    openExternally(request.getUrl());
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            // The string overload applies the same routing. Here an H5 page is loaded explicitly
            // with loadUrl and true is returned, so every URL counts as handled by this client.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("tel:")) {

                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no dialer on this device, as openExternally does for other links
                    }
                    return true;
                } else if (isH5Page(Uri.parse(url))) {
                    view.loadUrl(url);
                } else {
                    openExternally(Uri.parse(url));
                }
                return true;
            }

        });




        mWebSettings.setJavaScriptEnabled(true);
        // Each object is created with its own mode constant. The names passed to
        // addJavascriptInterface are the global names page script uses to call it, so the two must
        // not share a name.
        JavaScriptInterface serviceDetailInterface =new JavaScriptInterface(getActivity(), JavaScriptInterface.SERVICE_DETAIL);

        mWebView.addJavascriptInterface(serviceDetailInterface, "registerServiceDetailForJS");

        JavaScriptInterface serviceSearchInterface =new JavaScriptInterface(getActivity(), JavaScriptInterface.SERVICE_SEARCH);

        mWebView.addJavascriptInterface(serviceSearchInterface, "registerServiceSearchForJS");

        // Query values are concatenated as UrlParams returns them, with no encoding applied here.
        mWebView.loadUrl(Urls.H5_BASE_HOST + "/WeChat/service.html"+
                "?deviceType=" + UrlParams.getDeviceType() +
                "&sourceType=app" +
                "&deviceId=" + UrlParams.getDeviceId());

        return view;
    }

    /**
     * Compares host and scheme case-insensitively and ignores port and path. For example, a link
     * with the same host but http, where the base is https, counts as external. A null uri, or a
     * base with no host or scheme, yields false, so the link goes to openExternally.
     */
    private boolean isH5Page(Uri uri) {
        Uri base = Uri.parse(Urls.H5_BASE_HOST);
        return uri != null && base.getHost() != null
                && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(uri.getScheme());
    }

    /**
     * ACTION_VIEW lets the system pick an app for the URI. If no app can handle it, the exception
     * is swallowed and the tap does nothing.
     */
    private void openExternally(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no application can handle this link
        }
    }
}
