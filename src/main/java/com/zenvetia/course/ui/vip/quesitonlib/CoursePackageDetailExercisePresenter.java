/*
 * Sends the three network requests behind the exercise screen and passes the parsed results to the
 * view. getQuestionLibList loads the libraries of a package, getSubjectList loads the subjects of
 * one library, and getSubjectQuestionCount loads counts for a comma-separated list of subject ids.
 * The index and jump flag of each call are captured and returned unchanged to the view. Every
 * request is tagged with this presenter, so removeListener can cancel them all; it also clears the
 * context, after which new calls return before sending anything.
 */
package com.zenvetia.course.ui.vip.quesitonlib;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.core.greendao.dao.CoursePackageEntity;
import com.zenvetia.core.greendao.entity.QuestionLibraryEntity;
import com.zenvetia.core.greendao.entity.SubjectEntity;
import com.zenvetia.core.greendao.entity.SubjectQuestionCountEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.L;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoursePackageDetailExercisePresenter {

    private static final String TAG = "CoursePackageDetailExercisePresenter";
    private Context mContext;
    /**
     * Set in the constructor and nulled by removeListener. Each callback checks it, so replies
     * that arrive after teardown go nowhere.
     */
    private CoursePackageDetailExerciseInterface listener;

    /**
     * Reads the context from the fragment at construction time. If the fragment is not yet
     * attached, the context is null and every request is skipped.
     */
    public CoursePackageDetailExercisePresenter(CoursePackageDetailExerciseFragment listener) {
        mContext = listener.getContext();
        this.listener = listener;
    }

    /**
     * 获取左侧的题库list
     */
    public void getQuestionLibList(CoursePackageEntity entity) {
        // Without a package nothing is sent and the view is not called.
        if (entity == null) {
            return;
        }
        if (mContext == null) {
            return;
        }
        // Tagging with this presenter lets removeListener cancel the call through cancelTag.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/my_tiku/retrieveQuestionLibraryList.action")
                .putParams("userId", AccountUtils.getUserId(mContext))
                .putParams("packageId", String.valueOf(entity.getPackageId()))
                .putParams("orderDetailId", String.valueOf(entity.getOrderDetailId()))
                .putParams("isOld", String.valueOf(entity.getIsOld()))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed library request is only printed; the view is not called.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        L.i(TAG, "getQuestionLibList: " + response.toString());
                        try {
                            // Parses the array under KeyConstant.QUESTIONLIBS. If the key is
                            // missing, a JSONException is thrown and printed, and the view is not
                            // called.
                            List<QuestionLibraryEntity> list = QuestionLibraryEntity.parseFromJsonArray(response.getJSONArray(KeyConstant.QUESTIONLIBS));
                            if (listener != null) {
                                listener.showLeftList(list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取右侧的科目list
     */
    public void getSubjectList(final int lastposition, int questionLibId) {
        if (listener != null) {
            // Shows the loading dialog before the request. showRightList, or one of the failure
            // paths below, hides it again.
            listener.showLoadingDialog();
        }
        if (mContext == null) {
            return;
        }
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/my_tiku/retrieveSubjectListByLibraryId.action")
                .putParams("userId", AccountUtils.getUserId(mContext))
                .putParams("questionLibId", String.valueOf(questionLibId))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        L.i(TAG, "getSubjectList: " + e.getMessage());
                        L.i(TAG, "getSubjectList: " + e.getLocalizedMessage());
                        // Hides the dialog on failure, since showRightList, which would normally
                        // hide it, will not be called.
                        if (listener != null) {
                            listener.hideLoadingDialog();
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        L.i(TAG, "getSubjectList: " + response.toString());
                        try {
                            List<SubjectEntity> list = SubjectEntity.parseFromJsonArray(response.getJSONArray(KeyConstant.SUBJECTS));
                            if (listener != null) {
                                // Returns the index captured when the request was made, so the
                                // view can tell whether this library is still selected.
                                listener.showRightList(lastposition, list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply without a subjects array also hides the dialog, for the same
                            // reason as in onError.
                            if (listener != null) {
                                listener.hideLoadingDialog();
                            }
                        }
                    }
                });
    }

    /**
     * 补充科目list缺失的信息
     */
    public void getSubjectQuestionCount(final int lastPosition, final boolean isNeededTojump, String subjectIds, int isVisibleTestNum, int isVisibleTreeProgressBar, int isVisibleFastProgressBar, int isVisibleFalseNum, int isVisibleFavoriteNum) {
        // subjectIds is sent as given, and each int flag is sent as its decimal string.
        if (mContext == null) {
            return;
        }
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/my_tiku/retrieveSubjectQuestionCount")
                .putParams("userId", AccountUtils.getUserId(mContext))
                .putParams("subjectIds", subjectIds)
                .putParams("isVisibleTestNum", String.valueOf(isVisibleTestNum))
                .putParams("isVisibleTreeProgressBar", String.valueOf(isVisibleTreeProgressBar))
                .putParams("isVisibleFastProgressBar", String.valueOf(isVisibleFastProgressBar))
                .putParams("isVisibleFalseNum", String.valueOf(isVisibleFalseNum))
                .putParams("isVisibleFavoriteNum", String.valueOf(isVisibleFavoriteNum))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed count request is only printed; a tapped subject whose counts
                        // were missing then stays unopened.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        L.i(TAG, "getSubjectQuestionCount: 带参数" + response);
                        try {
                            JSONArray jsonArray = response.getJSONArray("subjectQuestionCount");
                            Gson gson = new Gson();
                            List<SubjectQuestionCountEntity> list =
                                    gson.fromJson(jsonArray.toString(), new TypeToken<List<SubjectQuestionCountEntity>>() {}.getType());
                            if (listener != null) {
                                // Passes the index and jump flag back unchanged; the view uses
                                // them to drop stale replies and to decide whether to open a
                                // subject.
                                listener.getSubjectCountListAndJump(lastPosition, isNeededTojump, list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Drops the view first so no callback reaches it, then cancels the tagged requests, then
     * clears the context so later calls return early.
     */
    public void removeListener() {
        listener = null;
        ZenvetiaOkHttp.getInstance().cancelTag(this);
        mContext = null;
    }
}
