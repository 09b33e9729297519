/*
 * Shows a quiz page in a WebView, addressed by quiz type, group id and the current user's number,
 * or an empty placeholder when there is no group id. loadQuizz may be called before or after the
 * view exists. Its values are stored, and initView loads them once the WebView has been created.
 * showWebView likewise records a flag, so a view created later starts out visible. View changes
 * are posted through the attached activity's runOnUiThread.
 */
package com.zenvetia.staffapp.ui.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.net.NetEnv;
import com.zenvetia.staffapp.util.AccountUtils;

/**
 * 视频课练习
 */
public class VideoQuizzFragment extends Fragment {

    private WebView webView;
    private View rootView;
    private RelativeLayout emptyLayout;
    private Activity activity;
    /**
     * quizzType and groupId are kept so that a loadQuizz call made before onCreateView can be
     * replayed in initView.
     */
    private int quizzType;
    private String groupId;
    /**
     * Set by showWebView and read in initView to pick between the WebView and the empty layout.
     */
    private boolean webViewShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_online_discuss_content, null);
        initView(rootView);
        return rootView;
    }

    /**
     * 初始化控件
     *
     * @param view view
     */
    private synchronized void initView(View view) {

        webView = (WebView) view.findViewById(R.id.webview_discuss);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.layout_emptyDiscuss);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The default shouldOverrideUrlLoading returns false, so links open inside this WebView
        // rather than in an outside browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // This runs only after an earlier loadQuizz stored a positive type and a non-empty group
        // id. A type of 0 skips the load.
        if (quizzType > 0 && !TextUtils.isEmpty(groupId)) {
            loadQuizzUrl();
        }

        if (webViewShown && !TextUtils.isEmpty(groupId)) {
            showWebView();
        } else {
            // onAttach runs before onCreateView, so activity is set here whenever the host is an
            // Activity.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public synchronized void loadQuizz(int quizzType, String groupId) {
        this.quizzType = quizzType;
        this.groupId = groupId;
        loadQuizzUrl();
    }

    private void loadQuizzUrl() {
        // Before the view exists, only the stored values matter, and initView loads them later.
        if (webView != null) {
            if (TextUtils.isEmpty(groupId)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                // With quizzType 2 and groupId "g1", the query contains field1=2&groupId=g1
                // together with the fixed system, channel and paper-type parameters and the user
                // number.
                final String quizzLink = NetEnv.getTikuDomain() + "/tiku-war-ws/quizzesInterface/readyQuizzes.action?field1=" + quizzType + "&groupId=" + groupId + "&systemNumber=PORTAL&channelSource=CS_APP_ANDROID&paperTypeCode=QUIZZES&userNumber=" + AccountUtils.getUserNumber(getContext());
                Log.e("VideoQuizz", quizzLink);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(quizzLink);
                    }
                });
            }
        }
    }

    public void showWebView() {
        webViewShown = true;
        // Before the view is created, only the flag is set. initView reads it and shows the
        // WebView then.
        if (activity != null && webView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The check is repeated because the runnable may run after the view has
                    // changed.
                    if (webView == null) return;
                    webView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is assigned only when the context is an Activity. The UI calls above depend on
        // it being set.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }
}
