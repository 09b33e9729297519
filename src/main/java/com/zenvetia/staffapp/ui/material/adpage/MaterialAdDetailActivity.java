/*
 * Shows one MaterialAdEntity's site in a full-screen ObservableWebView, taking the entity from the
 * launching Intent's "MaterialAdEntity" extra. onCreate binds the views, postpones the enter
 * transition when there is an entity, configures the WebView and starts the load, then installs
 * the listeners. onPageFinished later resumes the transition. A scroll gesture that ends moving up
 * hides the floating panel, and one that ends moving down shows it again.
 */
package com.zenvetia.staffapp.ui.material.adpage;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.usercenter.material.adpage.entity.MaterialAdEntity;
import com.zenvetia.usercenter.material.adpage.widget.ObservableScrollViewCallbacks;
import com.zenvetia.usercenter.material.adpage.widget.ObservableWebView;
import com.zenvetia.usercenter.material.adpage.widget.ScrollState;

public class MaterialAdDetailActivity extends AppCompatActivity {

    @BindView(R.id.web_cj_ad)
    ObservableWebView mAdWebView;
    @BindView(R.id.float_right_tv1)
    TextView mFloatTv1;
    @BindView(R.id.float_right_tv2)
    TextView mFloatTv2;
    @BindView(R.id.float_right_tv3)
    TextView mFloatTv3;
    @BindView(R.id.float_right_tv4)
    TextView mFloatTv4;
    @BindView(R.id.float_right_tv5)
    TextView mFloatTv5;
    @BindView(R.id.tv_group_army)
    TextView mGroupArmyTv;
    @BindView(R.id.tv_maker)
    TextView mMakerTv;
    @BindView(R.id.float_view)
    View mFloatView;
    /**
     * Parcelable read from the launching Intent in onCreate; it is null when the extra is absent,
     * and then no page is loaded.
     */
    MaterialAdEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_detail);
        // Must run after setContentView so the @BindView fields find their views, since every
        // later step uses mAdWebView or mFloatView.
        ButterKnife.bind(this);

        entity = getIntent().getParcelableExtra("MaterialAdEntity");

        // The enter transition waits for the page and resumes only in onPageFinished. If entity is
        // null nothing loads, so the transition is not postponed. The framework call needs API 21;
        // the support call covers older versions.
        if (entity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
        } else if (entity != null) {
            supportPostponeEnterTransition();
        }

        configureWebView();

        setupListeners();
    }

    /**
     * Fits wide pages to the screen width through a wide viewport plus overview mode, and allows
     * pinch zoom without the on-screen zoom buttons. It also turns off the cache, so every load
     * goes to the network. The load starts only when entity is non-null.
     */
    private void configureWebView() {
        WebSettings settings = mAdWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if(entity != null) {
            mAdWebView.loadUrl(entity.getSiteUrl());
        }
    }

    /**
     * Installs three listeners on the WebView: scroll callbacks that toggle the floating panel, a
     * WebViewClient that keeps navigation in place and resumes the enter transition, and a
     * WebChromeClient that only logs titles.
     */
    private void setupListeners() {
        mAdWebView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                Log.d("dev-web", "webview onScrollChanged scrollY: " + scrollY + "firstScroll: "+ firstScroll + " dragging: " + dragging);
            }

            @Override
            public void onDownMotionEvent() {
                Log.d("dev-web", "webview onDownMotionEvent");
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                // The state can be null, so it is checked before name(); states other than UP and
                // DOWN leave the panel as it is.
                if (scrollState != null) {
                    Log.d("dev-web", "webview onUpOrCancelMotionEvent: " + scrollState.name());
                    if(scrollState == ScrollState.UP) {
                        mFloatView.setVisibility(View.GONE);
                    } else if(scrollState == ScrollState.DOWN) {
                        mFloatView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mAdWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps every followed link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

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
                // Same version split as in onCreate: the framework resume needs API 21, and the
                // support call covers older releases. This runs once per finished page, including
                // pages reached by following links.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startPostponedEnterTransition();
                } else {
                    supportStartPostponedEnterTransition();
                }
            }
        });
        mAdWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.d("dev-web-t", title);
            }
        });

    }
}
