package com.zenvetia.staffapp.ui.bbs;

import android.content.Context;
import android.widget.Toast;

import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.ZenvetiaRsDespCallback;

import okhttp3.Call;

/**
 * Sends praise requests for a post on behalf of the topic detail fragment.
 */
public class TopicDetailPresenter {

    private TopicDetailFragment fragment;
    private Context context;

    public TopicDetailPresenter(TopicDetailFragment fragment) {
        this.fragment = fragment;
        // The context is read once, here. If the fragment is not attached at this point, it is
        // null and no toast is ever shown.
        this.context = fragment.getContext();
    }

    /**
     * isPraise is sent as given. Request failures are silent.
     */
    public void postPraise(int postMasterId, int isPraise,final int userId){

        ZenvetiaOkHttp.newPostFormBuilder()
                .url(NetConstant.URL_POST_PRAISE)
                .putParams("postMasterId",postMasterId)
                .putParams("userId",userId)
                .putParams("isPraise",isPraise)
                .withContext(context)
                .build().execute(new ZenvetiaRsDespCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {


            }

            @Override
            public void onResponse(Object o, int i) {
                showMessage((String) o,i);
            }



            public void showMessage(String result, int i)
            {if (context != null &&  result != null && result.length()>=1)

                Toast.makeText(context, result,Toast.LENGTH_SHORT).show();
            }
        });

    }
}
