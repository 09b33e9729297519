/*
 * Shows a single welfare course button for a lesson id passed through newInstance. onCreateView
 * reads that id, binds the button, hooks up the click and starts the request, in that order, so
 * the id is set before it is sent. The first entity in the response becomes welfareCourse, and a
 * click plays it in the player that matches its live provider.
 */
package com.zenvetia.staffapp.ui.freelessones;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.daoutils.FreeCourseEntityUtil;
import com.zenvetia.staffapp.entity.FreeCourseEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.ui.main.HomeFreeCourseActivity;
import com.zenvetia.staffapp.ui.video.GenseePointVideoActivity;
import com.zenvetia.staffapp.ui.video.ZalreRexPointVideoActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.Utils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeFreeCardWelfareCourseFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = HomeFreeCardWelfareCourseFragment.class.getSimpleName();
    /**
     * onAttach casts the host to this type, so attaching the fragment to any other activity throws
     * ClassCastException.
     */
    private HomeFreeCourseActivity activity;
    @BindView(R.id.btn_curse)
    Button btnCurse;

    /**
     * -1 is kept when no argument was given, and it is then still sent as the lessonId.
     */
    private int courseId = -1;
    private FreeCourseEntity welfareCourse;

    public static HomeFreeCardWelfareCourseFragment newInstance(int courseId) {
        HomeFreeCardWelfareCourseFragment fragment = new HomeFreeCardWelfareCourseFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("courseId", courseId);
        fragment.setArguments(arguments);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (HomeFreeCourseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_free_card_welfare_couse,container,false);
        readArguments();
        ButterKnife.bind(this,view);
        // btnCurse is filled by ButterKnife.bind on the line above, so the listener must be set
        // after binding.
        btnCurse.setOnClickListener(this);
        loadWelfareCourse();
        return view;
    }
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            courseId = arguments.getInt("courseId", -1);
        }
    }

    private void loadWelfareCourse() {
        // The form carries the user id, the lesson id, a fixed channel code, an OS string such as
        // "Android-23" built from the SDK level, and the app version name.
        ZenvetiaOkHttp.newPostFormBuilder()
                .url(NetConstant.freeClassByLessonUrl)
                .putParams("userId", AccountUtils.getUserId(activity))
                .putParams("lessonId", courseId)
                .putParams("channelCode", (Object) "CS_APP_ANDROID")
                .putParams("osVersion", (Object) ("Android-" + Build.VERSION.SDK_INT))
                .putParams("appVersion", (Object) Utils.getAppVersionName(activity))
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        parseResponse((JSONArray) response, id);
                    }

                    public void parseResponse(JSONArray result, int id) {
                        Log.i("asmith", "onResponse: " + result);
                        if(result!=null){
                            try {
                                List<FreeCourseEntity> freeCourseEntityList = FreeCourseEntityUtil.parseList(result);
                                // Only the first element is used. An empty or null list, a null
                                // array or a parse error leaves welfareCourse null.
                                if (freeCourseEntityList != null && freeCourseEntityList.size() > 0) {
                                    welfareCourse = freeCourseEntityList.get(0);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        // Failure defers to the base callback, and welfareCourse stays null.
                        super.onError(call, exception, id);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // A click before a course has arrived does nothing.
        if (welfareCourse!=null){
            if(!welfareCourse.getPlayWebcastid().equals("")){
                if(welfareCourse.getLiveProvider().equals("gensee")){
                    // The player title is a fixed string rather than the course's lesson name. The
                    // rye-teach branch parses classVideo as an int the same way the history card
                    // does, and a failure becomes a toast.
                    startActivity(GenseePointVideoActivity.createIntent(activity, welfareCourse.getPlayWebcastid(), "【职薪翻倍课】一分钟教你成为汇报达人", 0, "", "", true));
                }else if(welfareCourse.getLiveProvider().equals("rye-teach")){
                    try{
                        startActivity(ZalreRexPointVideoActivity.createFreeTalkIntent(activity,welfareCourse.getPlayWebcastid(), "【职薪翻倍课】一分钟教你成为汇报达人", Integer.parseInt(welfareCourse.getClassVideo()),"","",true));
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(activity,"暂无播放信息",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(activity,"暂无播放信息",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(activity,"视频正在准备请稍后观看",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
