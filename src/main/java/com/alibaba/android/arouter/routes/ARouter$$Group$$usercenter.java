/*
 * Fills the route table handed to loadInto with eleven routes whose keys begin with /usercenter/.
 * There are three kinds: one FRAGMENT, two PROVIDER and eight ACTIVITY. Each RouteMeta stores the
 * key in lower case as its path, the group "usercenter", no parameter-type map, and -1 and
 * -2147483648 in the last two places. Four of the activity classes (MyWelfareActivity,
 * TodaySignCardActivity, ZenvetiaCoinActivity, ZenvetiaLevelAndCoinActivity) are also put under
 * /usecenter/ keys, so both paths open the same screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;
import com.zenvetia.usercenter.activity.CouponsDetailActivity;
import com.zenvetia.usercenter.activity.FeedBackActivity;
import com.zenvetia.usercenter.activity.MyWelfareActivity;
import com.zenvetia.usercenter.activity.TodaySignCardActivity;
import com.zenvetia.usercenter.activity.ZenvetiaCoinActivity;
import com.zenvetia.usercenter.activity.ZenvetiaLevelAndCoinActivity;
import com.zenvetia.usercenter.coupons.MultiCouponActivity;
import com.zenvetia.usercenter.login.HomeMineFragment;
import com.zenvetia.usercenter.serviceimpl.UserCenterPushServiceImpl;
import com.zenvetia.usercenter.utils.AvatarChangeProcessor;

import java.util.Map;

/**
 * Registers the "usercenter" route group. The keys sunlandcoin, sunlandlevelcoin, todaysigncard,
 * mywelfare and SignInActivity are opened by other modules but carried by no @Route; each leads
 * to the screen that does that job.
 */
public class ARouter$$Group$$usercenter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Registered as FRAGMENT, so navigating to this path yields a HomeMineFragment object rather
    // than starting an activity.
    atlas.put("/usercenter/HomeMineFragment", RouteMeta.build(RouteType.FRAGMENT, HomeMineFragment.class, "/usercenter/homeminefragment", "usercenter", null, -1, -2147483648));
    // The target comes from the com.zenvetia.staffapp package, not from usercenter, though its key
    // sits in this group.
    atlas.put("/usercenter/SignInActivity", RouteMeta.build(RouteType.ACTIVITY, ZenvetiaSignInActivity.class, "/usercenter/signinactivity", "usercenter", null, -1, -2147483648));
    // This route and the next are PROVIDER routes: navigating to them yields an instance of the
    // class instead of opening a screen.
    atlas.put("/usercenter/UserCenterPushServiceImpl", RouteMeta.build(RouteType.PROVIDER, UserCenterPushServiceImpl.class, "/usercenter/usercenterpushserviceimpl", "usercenter", null, -1, -2147483648));
    atlas.put("/usercenter/changeAvatar", RouteMeta.build(RouteType.PROVIDER, AvatarChangeProcessor.class, "/usercenter/changeavatar", "usercenter", null, -1, -2147483648));
    atlas.put("/usercenter/coupondetail", RouteMeta.build(RouteType.ACTIVITY, CouponsDetailActivity.class, "/usercenter/coupondetail", "usercenter", null, -1, -2147483648));
    // Callers must build this key with exactly this spelling. A renamed key no longer matches
    // their string.
    atlas.put("/usercenter/feadback", RouteMeta.build(RouteType.ACTIVITY, FeedBackActivity.class, "/usercenter/feadback", "usercenter", null, -1, -2147483648));
    atlas.put("/usercenter/multicoupon", RouteMeta.build(RouteType.ACTIVITY, MultiCouponActivity.class, "/usercenter/multicoupon", "usercenter", null, -1, -2147483648));
    atlas.put("/usercenter/mywelfare", RouteMeta.build(RouteType.ACTIVITY, MyWelfareActivity.class, "/usercenter/mywelfare", "usercenter", null, -1, -2147483648));
    atlas.put("/usercenter/sunlandcoin", RouteMeta.build(RouteType.ACTIVITY, ZenvetiaCoinActivity.class, "/usercenter/sunlandcoin", "usercenter", null, -1, -2147483648));
    atlas.put("/usercenter/sunlandlevelcoin", RouteMeta.build(RouteType.ACTIVITY, ZenvetiaLevelAndCoinActivity.class, "/usercenter/sunlandlevelcoin", "usercenter", null, -1, -2147483648));
    atlas.put("/usercenter/todaysigncard", RouteMeta.build(RouteType.ACTIVITY, TodaySignCardActivity.class, "/usercenter/todaysigncard", "usercenter", null, -1, -2147483648));
  }
}
