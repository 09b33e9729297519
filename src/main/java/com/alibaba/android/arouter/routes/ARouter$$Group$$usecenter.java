/*
 * Fills the route table handed to loadInto with eleven screen routes whose keys all begin with
 * /usecenter/. Each put maps a path key to a RouteMeta holding the type ACTIVITY, the class to
 * start, the key again in lower case as its path, the group name "usecenter", no parameter-type
 * map, and the same -1 and -2147483648 in the last two places. The map belongs to the caller and
 * nothing is kept here. Map.put replaces a key that is already present.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvetia.usercenter.activity.CacheManagerActivity;
import com.zenvetia.usercenter.activity.CardDetailActivity;
import com.zenvetia.usercenter.activity.MyBBSMsgActivity;
import com.zenvetia.usercenter.activity.MyWelfareActivity;
import com.zenvetia.usercenter.activity.TodaySignCardActivity;
import com.zenvetia.usercenter.activity.UploadAvatarActivity;
import com.zenvetia.usercenter.activity.ZenvetiaAmountRecordActivity;
import com.zenvetia.usercenter.activity.ZenvetiaCoinActivity;
import com.zenvetia.usercenter.activity.ZenvetiaLevelAndCoinActivity;
import com.zenvetia.usercenter.medal.AchievedMedalActivity;
import com.zenvetia.usercenter.mypercentage.MyPercentageActivityNew;

import java.util.Map;

/**
 * Registers the "usecenter" route group, the second spelling the user centre's @Routes use.
 */
public class ARouter$$Group$$usecenter implements IRouteGroup {
  /**
   * Only adds to atlas and never reads or removes from it. A Map lookup matches keys exactly, so
   * "/usecenter/CardDetailActivity" must be asked for with that casing, even though the RouteMeta
   * itself stores "/usecenter/carddetailactivity".
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/usecenter/AchievedMedalActivity", RouteMeta.build(RouteType.ACTIVITY, AchievedMedalActivity.class, "/usecenter/achievedmedalactivity", "usecenter", null, -1, -2147483648));
    atlas.put("/usecenter/CacheManagerActivity", RouteMeta.build(RouteType.ACTIVITY, CacheManagerActivity.class, "/usecenter/cachemanageractivity", "usecenter", null, -1, -2147483648));
    atlas.put("/usecenter/CardDetailActivity", RouteMeta.build(RouteType.ACTIVITY, CardDetailActivity.class, "/usecenter/carddetailactivity", "usecenter", null, -1, -2147483648));
    atlas.put("/usecenter/MyBBSMsgActivity", RouteMeta.build(RouteType.ACTIVITY, MyBBSMsgActivity.class, "/usecenter/mybbsmsgactivity", "usecenter", null, -1, -2147483648));
    atlas.put("/usecenter/UploadAvatarActivity", RouteMeta.build(RouteType.ACTIVITY, UploadAvatarActivity.class, "/usecenter/uploadavataractivity", "usecenter", null, -1, -2147483648));
    atlas.put("/usecenter/ZenvetiaAmountRecordActivity", RouteMeta.build(RouteType.ACTIVITY, ZenvetiaAmountRecordActivity.class, "/usecenter/zenvetiaamountrecordactivity", "usecenter", null, -1, -2147483648));
    atlas.put("/usecenter/ZenvetiaCoinActivity", RouteMeta.build(RouteType.ACTIVITY, ZenvetiaCoinActivity.class, "/usecenter/zenvetiacoinactivity", "usecenter", null, -1, -2147483648));
    atlas.put("/usecenter/ZenvetiaLevelAndCoinActivity", RouteMeta.build(RouteType.ACTIVITY, ZenvetiaLevelAndCoinActivity.class, "/usecenter/zenvetialevelandcoinactivity", "usecenter", null, -1, -2147483648));
    // Key and class differ here: the path "/usecenter/myPercentageActivity" starts
    // MyPercentageActivityNew.
    atlas.put("/usecenter/myPercentageActivity", RouteMeta.build(RouteType.ACTIVITY, MyPercentageActivityNew.class, "/usecenter/mypercentageactivity", "usecenter", null, -1, -2147483648));
    // These last two keys are already lower case, so the key and the stored path are the same
    // string. The same two classes are also registered under /usercenter/mywelfare and
    // /usercenter/todaysigncard, so either path starts the same screen.
    atlas.put("/usecenter/mywelfareactivity", RouteMeta.build(RouteType.ACTIVITY, MyWelfareActivity.class, "/usecenter/mywelfareactivity", "usecenter", null, -1, -2147483648));
    atlas.put("/usecenter/todaysigncardactivity", RouteMeta.build(RouteType.ACTIVITY, TodaySignCardActivity.class, "/usecenter/todaysigncardactivity", "usecenter", null, -1, -2147483648));
  }
}
