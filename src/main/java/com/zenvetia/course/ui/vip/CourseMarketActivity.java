/*
 * Shows a web page under a fixed action bar title. onCreate sets the title, configures the WebView
 * through setupWebView, and then loads the URL from the launching Intent's "LINK" extra.
 */
package com.zenvetia.course.ui.vip;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenvetia.course.R;
import com.zenvetia.core.ui.base.BaseActivity;

public class CourseMarketActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.course_activity_course_market);
        super.onCreate(savedInstanceState);
        TextView titleText = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        titleText.setText("示例学堂");

        WebView coursemarketwebview = (WebView) findViewById(R.id.wv_course_market);
        setupWebView(coursemarketwebview);
        // The URL comes only from the "LINK" extra. setupWebView has already run, so its client
        // and settings apply to this first load.
        String link = getIntent().getStringExtra("LINK");
        coursemarketwebview.loadUrl(link);
    }

    private void setupWebView(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只在本页面内打开 http/https 链接，其他协议一律拦截
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return false;
                } else {
                    return true;
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        // JavaScript is on for every page shown here, including links that are followed through
        // the client above.
        webSettings.setJavaScriptEnabled(true);
        // The wide viewport and overview mode start the page zoomed out to fit the screen width.
        // Pinch zoom stays available, but the on-screen zoom buttons are hidden.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
    }
}
