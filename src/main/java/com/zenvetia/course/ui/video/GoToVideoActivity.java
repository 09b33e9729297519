/*
 * Turns a course id into the matching video player screen and then closes itself. onCreate reads
 * the id from the intent, and loadCourse posts it with the user id to the server. The response's
 * resultMessage object becomes a CourseEntity. openCourse then chooses live or on-demand playback
 * from the live status, and the player from the live provider. A failed request, a null response
 * or a parse error shows a toast or just finishes.
 */
package com.zenvetia.course.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.core.greendao.daoutils.CourseEntityUtil;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.util.AccountUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/course/GoToVideoActivity")
public class GoToVideoActivity extends BaseActivity {

    private int courseId;

    /**
     * The extra key must match the one read in onCreate. The screen can also be reached through
     * the route path above.
     */
    public static Intent newIntent(Context context, int courseId){
        Intent intent=new Intent();
        intent.setClass(context, GoToVideoActivity.class);
        intent.putExtra("goto_video_course_id",courseId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the id is 0, and that value is still sent to the server.
        courseId=getIntent().getIntExtra("goto_video_course_id",0);
        loadCourse(courseId);
    }


    public void loadCourse(int courseId){
        int userId= AccountUtils.getIntUserId(this);
        // Posts userId and courseId as parameters. The reply comes back through the callback
        // below, which decides between opening a player and finishing.
        ZenvetiaOkHttp.post()
                .url("mobile_uc/my_lesson/getTeachUnitById.action")
                .putParams("userId",userId)
                .putParams("courseId",courseId)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleResponse(response,id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // runOnUiThread runs the toast and finish on the main thread, or runs them
                        // at once if already there, so this works on whatever thread delivers the
                        // error.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(GoToVideoActivity.this, "好像不是你的课程，快去看看其他内容", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    }

                    // A null response is handled the same way as a failed request: a toast, then
                    // finish.
                    public void handleResponse(JSONObject response,int id){
                        if(response==null){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(GoToVideoActivity.this, "好像不是你的课程，快去看看其他内容", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                        }else{
                            // A body that fails to parse is logged, and the screen is then
                            // finished.
                            try {
                                // getJSONObject throws JSONException when resultMessage is missing
                                // or is not an object, and that exception reaches the catch below.
                                JSONObject resultMessage=response.getJSONObject("resultMessage");
                                CourseEntity item= CourseEntityUtil.fromJson(resultMessage);
                                openCourse(item);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * 打开课程
     * @param courseEntity
     */
    public void openCourse(CourseEntity courseEntity){
        // The live provider selects the player vendor, so a course without one opens nothing.
        if(courseEntity==null||TextUtils.isEmpty(courseEntity.getLiveProvider())){
            finish();
            return;
        }
        String courseSubtitle = courseEntity.getLiveProvider();
        // The live status selects the player here. Values other than 0, 1, 3 and 4 match no
        // case, so nothing happens and the screen stays open.
        switch (courseEntity.getCourseLiveStatus()){
            // Starting the player and then finishing leaves the player in place of this screen, so
            // Back does not return here.
            case 4://点播
                launchPointVideo(courseSubtitle, courseEntity);
                finish();
                break;
            // Status 0 takes the same live path as status 1.
            case 0:
            case 1://进行中
                launchOnliveVideo(courseSubtitle, courseEntity);
                finish();
                break;
            case 3://录制中
                // Status 3 opens no player. The user is told the course is still recording and to
                // watch later.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GoToVideoActivity.this, "课程正在录制中，请稍后在看", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
                break;
        }
    }

    /**
     * 去观看直播课堂
     * @param courseSubtitle
     * @param courseEntity
     */
    public void launchOnliveVideo(String courseSubtitle,CourseEntity courseEntity){
        // courseSubtitle is non-empty here because openCourse checks it first. A provider other
        // than the three listed starts nothing, and openCourse still finishes afterward.
        switch (courseSubtitle){
            case "gensee":
                startActivity(GenseeOnliveVideoActivity.newIntent(GoToVideoActivity.this, courseEntity, courseEntity.getCourseLiveStatus()));
                break;
            case "talk-fun":
                startActivity(ZalreRexOnliveVideoActivity.newIntent(GoToVideoActivity.this,courseEntity,courseEntity.getCourseLiveStatus()));
                break;
            case "ixtavan":
                startActivity(IxtaVanOnliveVideoActivity.newIntent(this, courseEntity,courseEntity.getCourseLiveStatus()));
                break;
        }
    }

    /**
     * 去观看点播
     * @param courseSubtitle
     * @param courseEntity
     */
    public void launchPointVideo(String courseSubtitle,CourseEntity courseEntity){
        // Each on-demand player gets an empty string. The two that take a flag get false, while
        // the ixtavan variant has no such argument.
        switch (courseSubtitle){
            case "gensee":
                // The live status is passed on unchanged to every player.
                startActivity(GenseePointVideoActivity.newIntent(GoToVideoActivity.this,courseEntity,"",courseEntity.getCourseLiveStatus(),false));
                break;
            case "talk-fun":
                startActivity(ZalreRexPointVideoActivity.newIntent(GoToVideoActivity.this,courseEntity,"",courseEntity.getCourseLiveStatus(),false));
                break;
            case "ixtavan":
                startActivity(IxtaVanPointVideoActivity.newIntent(this,courseEntity,"",courseEntity.getCourseLiveStatus()));
                break;
            // An unknown provider starts no player and ends the screen.
            default:
                finish();
                break;
        }
    }
}
