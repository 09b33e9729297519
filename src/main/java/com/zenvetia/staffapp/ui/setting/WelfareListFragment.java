/*
 * Shows the logged-in user's welfare records in a vertical RecyclerView inside MyWelfareActivity.
 * onCreateView binds the list and immediately requests the records. The reply's activities array
 * is parsed into MyWelfareEntity items and handed to a new MyWelfareListAdapter. Item clicks come
 * back through the adapter's listener and open either a free course screen or a post detail
 * screen.
 */
package com.zenvetia.staffapp.ui.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.MyWelfareEntity;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.ui.bbs.SectionPostDetailFragment;
import com.zenvetia.staffapp.ui.main.HomeFreeCourseActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.Utils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WelfareListFragment extends Fragment implements MyWelfareListAdapter.OnMyWelfareItemClickListener {
    /**
     * Assigned in onAttach and used for the user id, sizes and intents, so it must be set before
     * onCreateView runs.
     */
    private MyWelfareActivity activity;
    @BindView(R.id.rv_list)
    RecyclerView mList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MyWelfareActivity){
            activity = (MyWelfareActivity) context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Unchecked cast: the host must be a MyWelfareActivity.
        this.activity = (MyWelfareActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("dev", "WelfareListFragment onCreateView: ");
        View v = inflater.inflate(R.layout.fragment_my_welfare_list,container,false);
        // Binding must come before loadWelfareRecords, because the reply handler writes to mList.
        ButterKnife.bind(this,v);
        loadWelfareRecords();
        return v;
    }


    private void loadWelfareRecords() {
        ZenvetiaOkHttp.newPostFormBuilder().url("mobile_uc/welfare/getWelfareRecord ")
                .putParams("userId", AccountUtils.getIntUserId(activity))
                .build().execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((JSONObject) response, id);
                    }

                    public void handleResponse(JSONObject jsonObject, int id) {
                        Log.i("dev", "getWelfareList: "+jsonObject);
                        if (jsonObject != null) {
                            try {
                                // A reply without an activities array is only logged and nothing
                                // is shown; a null reply is ignored.
                                List<MyWelfareEntity> posts =
                                        MyWelfareEntity.parseJSONArray(jsonObject.getJSONArray("activities"));
                                showWelfareList(posts);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * 展示福利码列表
     */
    private void showWelfareList(List<MyWelfareEntity> posts) {
        // The layout manager, spacing and adapter are all set up here once data arrives, not in
        // onCreateView.
        mList.setLayoutManager(new LinearLayoutManager(activity, OrientationHelper.VERTICAL,false));
        mList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets 10dp below it; the item for which parent.f(view) is 0 also gets
                // 10dp above.
                outRect.bottom =(int) Utils.dp2px(activity,10);
                if (parent.f( view)==0){
                    outRect.top =(int) Utils.dp2px(activity,10);
                }
            }
        });
        MyWelfareListAdapter adapter = new MyWelfareListAdapter(activity,posts);
        // The fragment itself receives item clicks through onFreeLessonClicked and
        // onWelfareItemClicked.
        adapter.setItemClickListener(this);
        mList.setAdapter(adapter);

    }

    @Override
    public void onFreeLessonClicked(int courseId) {
        Log.i("dev", "toCourse()"+courseId);
        // courseId comes from the adapter and is passed unchanged into the course screen's intent.
        startActivity(HomeFreeCourseActivity.createIntent(activity, courseId));
    }

    @Override
    public void onWelfareItemClicked(int postId) {
        Log.i("dev", "toPost()"+postId);
        startActivity(SectionPostDetailFragment.buildIntent(activity,postId));
    }


}
