/*
 * Chooses a video activity route from a provider string and opens it through ARouter, passing
 * course or task data as extras. Each method follows the same path: it rejects a null or empty
 * provider with a toast and compares the provider against the known names. It returns false when
 * no name matched; otherwise it builds the route, attaches the extras, navigates and returns true.
 * The methods differ in which entity and extra keys they send and, for the first one, in the
 * result for a missing provider.
 */
package com.zenvetia.course.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.core.greendao.dao.RemindingTaskEntity;
import com.zenvetia.core.util.ToastUtil;

/**
 * Maps a provider name to an ARouter route and navigates there. Only "gensee", "talk-fun" and
 * "ixtavan" are matched; any other name navigates nowhere.
 */
public class VideoNavigationUtil {

    /**
     * 直播决策
     */
    public static boolean getOnliveIntentByProvider(Context mContext,
                                                    String provider, RemindingTaskEntity remindingTaskEntity, int courseStatus){
        // A missing provider shows a toast and returns true, the same result as a successful
        // navigation.
        if(provider == null || provider.equals(""))
        {
            ToastUtil.showShort("未获取到直播信息");
            return true;
        }
        String url = null;
        // String equals is case-sensitive, so a value such as "Gensee" matches no route and the
        // method returns false.
        if(provider.equals("gensee"))
        {
            url = "/course/genseeonlivevideoactivity";
        }else if (provider.equals("talk-fun"))
        {
            url = "/course/talkfunonlivevideoactivity";
        }else if(provider.equals("ixtavan"))
        {
            url = "/course/baijiaonlivevideoactivity";
        }
        // url stays null when no name matched, so isEmpty is true and nothing is opened.
        if (TextUtils.isEmpty(url))
        {
            return false;
        } else
        {
            // Only the task entity and the status go into the bundle; the live routes receive no
            // subject name.
            Bundle bundle = new Bundle();
            bundle.putParcelable("remindingTaskEntity", remindingTaskEntity);
            bundle.putInt("courseStatus", courseStatus);
            ARouter.getInstance()
                    .build(url)
                    .with(bundle)
                    .navigation();
            return true;
        }
    }

    /**
     * Recorded-video counterpart for a RemindingTaskEntity: it uses the same provider matching
     * with the point-video routes and also sends courseSubjectsName.
     */
    public static boolean getPointIntentByProvider(Context mContext,
                                                   String provider, RemindingTaskEntity remindingTaskEntity,
                                                   String courseSubjectsName, int courseStutas){
        // TextUtils.isEmpty treats null and an empty string alike, so a missing provider gives a
        // toast and false.
        if (TextUtils.isEmpty(provider))
        {
            ToastUtil.showShort("未获取到录播信息");
            return false;
        }
        String url = null;
        if(provider.equals("gensee"))
        {
            url = "/course/genseepointvideoactivity";
        }else if (provider.equals("talk-fun"))
        {
            url = "/course/talkfunpointvideoactivity";
        }else if(provider.equals("ixtavan"))
        {
            url = "/course/baijiapointvideoactivity";
        }
        if (TextUtils.isEmpty(url))
        {
            return false;
        } else
        {
            Bundle bundle = new Bundle();
            bundle.putParcelable("remindingTaskEntity", remindingTaskEntity);
            // The extra key is courseStatus even though the parameter is spelled courseStutas.
            bundle.putInt("courseStatus", courseStutas);
            bundle.putString("courseSubjectsName", courseSubjectsName);
            ARouter.getInstance()
                    .build(url)
                    .with(bundle)
                    .navigation();
            return true;
        }
    }


    /**
     * Overload taking a CourseEntity, which it sends under the key courseEntity instead of
     * remindingTaskEntity; all other extras match the RemindingTaskEntity version.
     */
    public static boolean getPointIntentByProvider(Context mContext,
                                                   String provider, CourseEntity courseEntity, String
                                                           courseSubjectsName, int courseStutas){
        if (TextUtils.isEmpty(provider))
        {
            ToastUtil.showShort("未获取到录播信息");
            return false;
        }
        String url = null;
        if(provider.equals("gensee"))
        {
            url = "/course/genseepointvideoactivity";
        }else if (provider.equals("talk-fun"))
        {
            url = "/course/talkfunpointvideoactivity";
        }else if(provider.equals("ixtavan"))
        {
            url = "/course/baijiapointvideoactivity";
        }
        if (TextUtils.isEmpty(url))
        {
            return false;
        } else
        {
            Bundle bundle = new Bundle();
            bundle.putParcelable("courseEntity", courseEntity);
            bundle.putInt("courseStatus", courseStutas);
            bundle.putString("courseSubjectsName", courseSubjectsName);
            ARouter.getInstance()
                    .build(url)
                    .with(bundle)
                    .navigation();
            return true;
        }
    }

    /**
     * Takes a CourseEntity and sends only the entity and the status, with no courseSubjectsName
     * extra.
     */
    public static boolean getOnLiveIntentByProvider(Context mContext,
                                                    String provider, CourseEntity courseEntity, int courseStutas){
        if (TextUtils.isEmpty(provider))
        {
            ToastUtil.showShort("未获取到录播信息");
            return false;
        }
        String url = null;
        if(provider.equals("gensee"))
        {
            url = "/course/genseepointvideoactivity";
        }else if (provider.equals("talk-fun"))
        {
            url = "/course/talkfunpointvideoactivity";
        }else if(provider.equals("ixtavan"))
        {
            url = "/course/baijiapointvideoactivity";
        }
        if (TextUtils.isEmpty(url))
        {
            return false;
        } else
        {
            Bundle bundle = new Bundle();
            bundle.putParcelable("courseEntity", courseEntity);
            bundle.putInt("courseStatus", courseStutas);
            ARouter.getInstance()
                    .build(url)
                    .with(bundle)
                    .navigation();
            return true;
        }
    }



    /**
     * Sends the course identifiers as individual typed extras instead of a Bundle; teachUnitId
     * goes as an int and courseisTraining as a string.
     */
    public static boolean getIntentByProvider(Context mContext,
                                              String provider, String courseOnShowId, String productionName,
                                              int teachUnitId, String quizzesGroupId, String courseSubjectsName, String courseisTraining){
        if (TextUtils.isEmpty(provider))
        {
            ToastUtil.showShort("未获取到录播信息");
            return false;
        }
        String url = null;
        if(provider.equals("gensee"))
        {
            url = "/course/genseepointvideoactivity";
        }else if (provider.equals("talk-fun"))
        {
            url = "/course/talkfunpointvideoactivity";
        }else if(provider.equals("ixtavan"))
        {
            url = "/course/baijiapointvideoactivity";
        }
        if (TextUtils.isEmpty(url))
        {
            return false;
        } else
        {
            ARouter.getInstance()
                    .build(url)
                    .withString("courseOnShowId", courseOnShowId)
                    .withString("productionName", productionName)
                    .withInt("teachUnitId", teachUnitId)
                    .withString("quizzesGroupId", quizzesGroupId)
                    .withString("courseSubjectsName", courseSubjectsName)
                    .withString("courseisTraining", courseisTraining)
                    .navigation();
            return true;
        }
    }
}
