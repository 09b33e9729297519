/*
 * Loads the user's welfare records and shows them in a vertical list. onCreateView binds the
 * RecyclerView and starts a POST with the integer user id. The response's "activities" array is
 * parsed by MyWelfareEntity.parseJSONArray and handed to a new adapter. The adapter reports item
 * taps back through this fragment, which opens a free course or a forum post by id. onDestroy
 * cancels requests tagged with this fragment.
 */
package com.zenvetia.usercenter.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.BBSIntent;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.greendao.entity.MyWelfareEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.activity.MyWelfareActivity;
import com.zenvetia.usercenter.adapter.MyWelfareListAdapter;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelfareListFragment extends Fragment implements MyWelfareListAdapter.OnMyWelfareItemClickListener {
    @BindView(R.id.welfare_list)
    RecyclerView mList;
    /**
     * Set in onAttach and used for the user id, the layout manager, the dp conversion and the
     * adapter.
     */
    private MyWelfareActivity act;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MyWelfareActivity) {
            act = (MyWelfareActivity) context;
        }
    }

    /**
     * The platform Fragment also delivers this older form of the attach callback, and it assigns
     * act as well.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        act = (MyWelfareActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.i("ykn", "WelfareListFragment onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_welfare_list, container, false);
        ButterKnife.bind(this, view);
        getWelfareList();
        return view;
    }

    private void getWelfareList() {

        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/welfare/getWelfareRecord ")
                .putParams("userId", AccountUtils.getIntUserId(act))
                .build()
                .execute(new JSONObjectCallback() {

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // Responses that arrive after detachment, or while the host activity is
                        // ending, are ignored.
                        if (!isDetached() && getActivity() != null
                                && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                            Log.i("ykn", "getWelfareList: " + response);
                            if (response != null) {
                                try {
                                    // A missing "activities" key throws and is caught below, which
                                    // leaves the list without an adapter.
                                    JSONArray jsonArray = response.getJSONArray("activities");

                                    List<MyWelfareEntity> list = MyWelfareEntity.parseJSONArray(jsonArray);

                                    setAdapter(list);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only defers to the base callback, so nothing is shown to the user here.
                        super.onError(call, e, id);
                    }
                });
    }

    private void setAdapter(List<MyWelfareEntity> list) {
        // The layout manager, decoration and adapter are all set only after data arrives, so the
        // list shows nothing until then.
        mList.setLayoutManager(new LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false));
        mList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets 10dp below it, and the first item also gets 10dp above it.
                // Example: items 0 and 1 get a top gap of 10dp and 10dp between them, not 20dp.
                outRect.bottom = (int) Utils.dip2px(act, 10);
                if(parent.getChildAdapterPosition(view) == 0){
                    outRect.top = (int) Utils.dip2px(act,10);
                }
            }
        });
        MyWelfareListAdapter adapter = new MyWelfareListAdapter(act, list);
        // This fragment is the adapter's click listener and receives its toCourse and toPost
        // calls.
        adapter.setListener(this);
        mList.setAdapter(adapter);
    }

    @Override
    public void toCourse(int courseId) {
        Log.i("ykn", "toCourse()" + courseId);
        ModuleIntent.intentFreeCourse(courseId);
    }

    @Override
    public void toPost(int postId) {
        Log.i("ykn", "toPost()" + postId);
        // Opens the post detail screen, passing "SectionPostDetailFragment" as the screen name
        // along with the post id.
        BBSIntent.intentPostDetail("SectionPostDetailFragment", postId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any request still pending under this fragment's tag.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
