/*
 * Shows one welfare course card and plays its video when the button is tapped. onCreateView reads
 * courseId from the arguments, binds the button and starts a POST request for that lesson. The
 * response fills freeCourseEntity with the first parsed entry. onClick reads that entity, so taps
 * before a response arrives, or after an empty or failed one, do nothing. The host must be
 * HomeFreeCourseActivity, because onAttach casts to it.
 */
package com.zenvetia.course.ui.free;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.daoutils.FreeCourseEntityUtil;
import com.zenvetia.core.greendao.entity.FreeCourseEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.ui.video.GenseePointVideoActivity;
import com.zenvetia.course.ui.video.ZalreRexPointVideoActivity;
import com.zenvetia.staffapp.R;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <p>公益课程展示</p>
 *
 */
public class HomeFreeCardWelfareCourseFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = HomeFreeCardWelfareCourseFragment.class.getSimpleName();
    @BindView(R.id.float_video_layout)
    Button btnCurse;
    private HomeFreeCourseActivity act;
    /**
     * Stays -1 when no argument was supplied, and is still sent as lessonId in that case.
     */
    private int courseId = -1;//课程id
    private FreeCourseEntity freeCourseEntity;
    /**
     * The id goes into the arguments bundle rather than a field, so Android keeps it when it
     * recreates the fragment.
     */
    public static HomeFreeCardWelfareCourseFragment newFragment(int courseId){
        HomeFreeCardWelfareCourseFragment homeFreeCardWelfareCourseFragment = new HomeFreeCardWelfareCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("courseId",courseId);
        homeFreeCardWelfareCourseFragment.setArguments(bundle);
        return homeFreeCardWelfareCourseFragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host of any other type makes this cast throw a ClassCastException.
        act=(HomeFreeCourseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.zenvetia.course.R.layout.item_free_welfare_course_cards, container,false);
        // getDatas must run before getWelfareFreeClass so the request carries the real courseId.
        // ButterKnife.bind must run before setOnClickListener, because btnCurse is null until
        // bound.
        getDatas();
        ButterKnife.bind(this, view);
        btnCurse.setOnClickListener(this);
        getWelfareFreeClass();
        return view;
    }

    private void getDatas() {
        Bundle bundle = getArguments();
        if (bundle != null){
            courseId = bundle.getInt("courseId",-1);
        }
    }

    /**
     * 获取公益课的数据
     */
    private void getWelfareFreeClass() {
        // Sends the current user id, the lesson id, a fixed channel code, the OS version (for
        // example "Android-28" at SDK level 28) and the app version name.
        ZenvetiaOkHttp.post()
                .url(NetConstant.GET_FREE_CLASS_BY_LESSON_ID)
                .putParams("userId", AccountUtils.getIntUserId(act))
                .putParams("lessonId", courseId)
                .putParams("channelCode", "CS_APP_ANDROID")
                .putParams("osVersion", "Android-" + Build.VERSION.SDK_INT)
                .putParams("appVersion", Utils.getAppVersionName(act))
                .build().execute(new JSONArrayCallback() {
            @Override
            public void onResponse(JSONArray response, int id) {
                Log.i("ykn", "onResponse: " +response);
                if(response != null){
                    try {
                        List<FreeCourseEntity> list = FreeCourseEntityUtil.parseFromJsonArray(response);
                        // Only the first entry is kept. An empty or null result leaves
                        // freeCourseEntity as it was, so the button stays inactive.
                        if(list != null && list.size() > 0){
                            freeCourseEntity=list.get(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onError(Call call,Exception e,int id){
                super.onError(call, e, id);
            }

        });
    }

    @Override
    public void onClick(View v) {
        if(freeCourseEntity !=null ){

            // Uses the same routing as the history grid: an empty webcast id shows the not-ready
            // toast, and the provider picks the player. The title passed to either player is the
            // fixed string below, not the entity's lesson name.
            if(!freeCourseEntity.getPlayWebcastid().equals("")){
                String courseName = "【职薪翻倍课】一分钟教你成为汇报达人";
                if(freeCourseEntity.getLiveProvider().equals("gensee")) {
                    startActivity(GenseePointVideoActivity.newIntent(act,
                            freeCourseEntity.getPlayWebcastid(),
                            courseName,
                            0, "", "", true));

                }else if(freeCourseEntity.getLiveProvider().equals("rye-teach")){
                    // A non-numeric classVideo or any other failure while building the intent
                    // becomes the no-playback toast.
                    try{
                        startActivity(ZalreRexPointVideoActivity.newIntent(act,
                                freeCourseEntity.getPlayWebcastid(),
                                courseName,
                                Integer.parseInt(freeCourseEntity.getClassVideo()),
                                "",
                                "",
                                true));
                    }catch(Exception e){
                        e.printStackTrace();
                        ToastUtil.showShort("暂无播放信息");
                    }

                }else{
                    ToastUtil.showShort("暂无播放信息");
                }

            }else{
                ToastUtil.showShort("视频正在准备请稍后观看");
            }
        }


    }
}
