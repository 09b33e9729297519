/*
 * Shows a quiz page in a WebView for a paper and a group. It switches to an empty-state layout
 * when there is no group, when a page load reports an error, or until the quiz is marked as shown.
 * Callers may call setQuizzes and showQuizzes before the view exists: the values and the showQuizz
 * flag are stored, and initViews replays them once onCreateView has inflated the layout. The
 * Activity captured in onAttach is used to post visibility changes to the UI thread.
 */
package com.zenvetia.course.ui.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.course.R;

public class VideoQuizzFragment extends Fragment {

    private static final String TAG = "VideoQuizzFragment";
    private WebView webView;
    private View mainView;
    private RelativeLayout rl_empty;
    private int status;
    private int paperId;
    private String groupId;
    /**
     * Set by onReceivedError, reset right before each loadUrl, and read in onPageFinished.
     */
    private boolean isloadFailed;
    private Activity act;
    /**
     * Remembers a showQuizzes call made before the views exist, so initViews can apply it.
     */
    private boolean showQuizz = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the XML root's layout params are not resolved against
        // container.
        mainView = inflater.inflate(R.layout.fragment_video_quizz, null);
        initViews(mainView);
        return mainView;
    }


    /**
     * Synchronized with setQuizzes(int, String) on this fragment, so storing the ids and creating
     * the views do not interleave.
     */
    private synchronized void initViews(View view) {
        webView = (WebView) view.findViewById(R.id.fragment_onlive_quizz_webview);
        rl_empty = (RelativeLayout) view.findViewById(R.id.fragment_onlive_quizz_rl_empty);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The flag is cleared before each new load, so an error marks only the page being
                // loaded. On the platform, this overload is only called from API 23
                // on.
                isloadFailed = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When the load reported an error, the WebView is hidden and the empty layout
                // shown. A successful load leaves visibility as it was.
                if (isloadFailed) {
                    if (act == null) return;
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.setVisibility(View.GONE);
                            rl_empty.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });

        // Replays a setQuizzes call that arrived while webView was still null, in which case the
        // private setQuizzes returned early.
        if (paperId > 0 && !TextUtils.isEmpty(groupId)) {
            setQuizzes();
        }
        // Without both a showQuizzes call and a group id, the empty layout is shown even while a
        // page loads in the hidden WebView.
        if(showQuizz && !TextUtils.isEmpty(groupId)){
            showQuizzes();
        }else {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.setVisibility(View.GONE);
                    rl_empty.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Stores the ids first, so that if the views are not yet created, initViews can load them
     * later.
     */
    public synchronized void setQuizzes(int paperId, String groupId) {
        this.paperId = paperId;
        this.groupId = groupId;
        setQuizzes();
    }

    /**
     * Needs webView. An empty group id shows the empty layout instead of loading a page.
     */
    private void setQuizzes() {
        if (webView == null) return;
        if (TextUtils.isEmpty(groupId)) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.setVisibility(View.GONE);
                    rl_empty.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // The query carries the paper id as field1, the group id, fixed system, channel and
            // paper type codes, and the current user id from AccountUtils.
            String loadUrl = NetEnv.getZenvetiaQuizzes() + "/tiku-war-ws/quizzesInterface/readyQuizzes.action"
                    + "?field1=" + paperId
                    + "&groupId=" + groupId
                    + "&systemNumber=PORTAL&channelSource=CS_APP_ANDROID&paperTypeCode=QUIZZES&userNumber=" + AccountUtils.getUserId(this.getContext());
            L.d(TAG,loadUrl);
            isloadFailed = false;
            webView.loadUrl(loadUrl);
        }
    }

    /**
     * Marks the quiz as shown and, when a group id and webView exist, swaps the empty layout for
     * the WebView on the UI thread. With act still null, only the flag is set.
     */
    public void showQuizzes() {
        showQuizz = true;
        if (act == null) return;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(groupId) || webView == null) return;
                webView.setVisibility(View.VISIBLE);
                rl_empty.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            act = (Activity) context;
        }
    }
}
