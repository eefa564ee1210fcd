/*
 * Hosts a web view wired to the SDK's JavaScript bridge, opens a bundled local test page, and lets
 * the user type an address and load it. initView looks up the views. initData builds the bridge,
 * registers handler groups, loads the page, and installs clients that copy the started URL into
 * the text field and drive the progress bar. initListener hooks the forward button. initData and
 * initListener read the fields set in initView, so initView has to run first.
 */
package com.drabevel.demo.activity.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zentafen.sdk.js.JsSdkManager;
import com.zentafen.sdk.view.KoalWebview;
import com.zentafen.sdk.view.jsbridge.WVJBWebViewClient;
import com.drabevel.demo.R;
import com.drabevel.uikit.KztUikitSdk;
import com.drabevel.uikit.fragment.KBaseFragment;

public class JssdkTestFragment extends KBaseFragment {

    private KoalWebview webView;
    private ProgressBar progressBar;
    private ImageView ivForward;
    private EditText etUrl;

    @Override
    protected void initView(Object savedInstanceState, View view) {
        webView = view.findViewById(R.id.webview);
        progressBar = view.findViewById(R.id.progress_circular);
        ivForward = view.findViewById(R.id.iv_forward);
        etUrl = view.findViewById(R.id.et_url);
    }

    @Override
    protected void initData(View view) {
        // Bridge setup and handler registration come before loadUrl, so the handlers are in place
        // before the test page starts loading.
        JsSdkManager jsSdkManager = KztUikitSdk.getInstance().getDrabeVel().setupJavascriptBridge(context, webView);
        jsSdkManager.registerUiasFunc();
        jsSdkManager.registerCertFunc();
        // A message with no matching handler is accepted and dropped, because this lambda never
        // invokes the callback.
        jsSdkManager.registerUnknownHandler((message, callback) -> {

        });
        webView.loadUrl("file:///android_asset/test/index.html");
        webView.setWebViewClient(new WVJBWebViewClient(webView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The field tracks the page that actually started loading, including the initial
                // local asset, and not only what the user typed.
                etUrl.setText(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }
        });
    }

    @Override
    protected void initListener(View view) {
        ivForward.setOnClickListener(v -> {
            String url = etUrl.getText().toString().trim();
            // Trimming first means whitespace-only input counts as empty, and a tap with empty
            // input does nothing.
            if (!TextUtils.isEmpty(url)) {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "https://" + url;
                }
                webView.loadUrl(url);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_jssdk_test;
    }
}
