/*
 * Registers the course group's routes into the map passed to loadInto: mostly activities, plus
 * three PROVIDER entries for CourseModuleManager, CoursePushServiceImpl and DownloadService. Keys
 * come in two styles. Mixed-case, class-named keys have a lowercase stored path, and all-lowercase
 * keys have a stored path equal to the key. No entry declares parameters, and the trailing -1 and
 * Integer.MIN_VALUE arguments are the same throughout.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvetia.course.manager.CourseModuleManager;
import com.zenvetia.course.push.LivePushActivity;
import com.zenvetia.course.push.ui.RoomListActivity;
import com.zenvetia.course.push.ui.create.CreateLiveActivity;
import com.zenvetia.course.service.DownloadService;
import com.zenvetia.course.serviceimpl.CoursePushServiceImpl;
import com.zenvetia.course.ui.MyDownloadActivity;
import com.zenvetia.course.ui.RecentWatchActivity;
import com.zenvetia.course.ui.free.HomeFreeCourseActivity;
import com.zenvetia.course.ui.live.InvitationCodeActivity;
import com.zenvetia.course.ui.live.MelsanorLiveActivity;
import com.zenvetia.course.ui.live.portrait.PortraitLiveActivity;
import com.zenvetia.course.ui.video.IxtaVanOnliveVideoActivity;
import com.zenvetia.course.ui.video.IxtaVanPointVideoActivity;
import com.zenvetia.course.ui.video.GenseeOnliveVideoActivity;
import com.zenvetia.course.ui.video.GenseePointVideoActivity;
import com.zenvetia.course.ui.video.GoToVideoActivity;
import com.zenvetia.course.ui.video.ZalreRexOnliveVideoActivity;
import com.zenvetia.course.ui.video.ZalreRexPointVideoActivity;
import com.zenvetia.course.ui.vip.CourseListActivity;
import com.zenvetia.course.ui.vip.CoursePackagesActivity;
import com.zenvetia.course.ui.vip.CourseRecommendDetailActivity;
import com.zenvetia.course.ui.vip.quesitonlib.CourseQuestionsActivity;

import java.util.Map;

public class ARouter$$Group$$course implements IRouteGroup {
  /**
   * loadInto only adds entries: it reads nothing from the map and does not clear it. Entries from
   * other groups already in the map stay, unless a key here is identical, in which case put
   * replaces the earlier value. Every key here starts with /course/, so none can match a key from
   * the bbs, core, ehr or main groups.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // For mixed-case keys such as this one, a lookup has to use /course/CourseListActivity
    // exactly, while the RouteMeta inside stores /course/courselistactivity.
    atlas.put("/course/CourseListActivity", RouteMeta.build(RouteType.ACTIVITY, CourseListActivity.class, "/course/courselistactivity", "course", null, -1, -2147483648));
    // CourseModuleManager is registered as a PROVIDER, so the router treats it as a service object
    // rather than an activity to launch.
    atlas.put("/course/CourseModuleManager", RouteMeta.build(RouteType.PROVIDER, CourseModuleManager.class, "/course/coursemodulemanager", "course", null, -1, -2147483648));
    atlas.put("/course/CoursePackagesActivity", RouteMeta.build(RouteType.ACTIVITY, CoursePackagesActivity.class, "/course/coursepackagesactivity", "course", null, -1, -2147483648));
    atlas.put("/course/CoursePushServiceImpl", RouteMeta.build(RouteType.PROVIDER, CoursePushServiceImpl.class, "/course/coursepushserviceimpl", "course", null, -1, -2147483648));
    atlas.put("/course/CourseQuestionsActivity", RouteMeta.build(RouteType.ACTIVITY, CourseQuestionsActivity.class, "/course/coursequestionsactivity", "course", null, -1, -2147483648));
    atlas.put("/course/CourseRecommendDetailActivity", RouteMeta.build(RouteType.ACTIVITY, CourseRecommendDetailActivity.class, "/course/courserecommenddetailactivity", "course", null, -1, -2147483648));
    // GoToVideoActivity has its own route, separate from the six player activities registered
    // further down.
    atlas.put("/course/GoToVideoActivity", RouteMeta.build(RouteType.ACTIVITY, GoToVideoActivity.class, "/course/gotovideoactivity", "course", null, -1, -2147483648));
    atlas.put("/course/HomeFreeCourseActivity", RouteMeta.build(RouteType.ACTIVITY, HomeFreeCourseActivity.class, "/course/homefreecourseactivity", "course", null, -1, -2147483648));
    atlas.put("/course/InvitationCodeActivity", RouteMeta.build(RouteType.ACTIVITY, InvitationCodeActivity.class, "/course/invitationcodeactivity", "course", null, -1, -2147483648));
    atlas.put("/course/MyDownloadActivity", RouteMeta.build(RouteType.ACTIVITY, MyDownloadActivity.class, "/course/mydownloadactivity", "course", null, -1, -2147483648));
    atlas.put("/course/RecentWatchActivity", RouteMeta.build(RouteType.ACTIVITY, RecentWatchActivity.class, "/course/recentwatchactivity", "course", null, -1, -2147483648));
    atlas.put("/course/MelsanorLiveActivity", RouteMeta.build(RouteType.ACTIVITY, MelsanorLiveActivity.class, "/course/sunlandsliveactivity", "course", null, -1, -2147483648));
    atlas.put("/course/RoomListActivity", RouteMeta.build(RouteType.ACTIVITY, RoomListActivity.class, "/course/roomlistactivity", "course", null, -1, -2147483648));
    atlas.put("/course/CreateLiveActivity", RouteMeta.build(RouteType.ACTIVITY, CreateLiveActivity.class, "/course/createliveactivity", "course", null, -1, -2147483648));
    atlas.put("/course/LivePushActivity", RouteMeta.build(RouteType.ACTIVITY, LivePushActivity.class, "/course/livepushactivity", "course", null, -1, -2147483648));
    atlas.put("/course/PortraitLiveActivity", RouteMeta.build(RouteType.ACTIVITY, PortraitLiveActivity.class, "/course/portraitliveactivity", "course", null, -1, -2147483648));
    // From here on the video keys are all lowercase and match their stored paths, so the key and
    // the RouteMeta path are the same string. Each player class comes as an onlive and a point
    // activity pair.
    atlas.put("/course/baijiaonlivevideoactivity", RouteMeta.build(RouteType.ACTIVITY, IxtaVanOnliveVideoActivity.class, "/course/baijiaonlivevideoactivity", "course", null, -1, -2147483648));
    atlas.put("/course/baijiapointvideoactivity", RouteMeta.build(RouteType.ACTIVITY, IxtaVanPointVideoActivity.class, "/course/baijiapointvideoactivity", "course", null, -1, -2147483648));
    // DownloadService is registered as a PROVIDER under a lowercase key, unlike the other two
    // providers in this group, whose keys are mixed-case.
    atlas.put("/course/downloadservice", RouteMeta.build(RouteType.PROVIDER, DownloadService.class, "/course/downloadservice", "course", null, -1, -2147483648));
    atlas.put("/course/genseeonlivevideoactivity", RouteMeta.build(RouteType.ACTIVITY, GenseeOnliveVideoActivity.class, "/course/genseeonlivevideoactivity", "course", null, -1, -2147483648));
    atlas.put("/course/genseepointvideoactivity", RouteMeta.build(RouteType.ACTIVITY, GenseePointVideoActivity.class, "/course/genseepointvideoactivity", "course", null, -1, -2147483648));
    atlas.put("/course/talkfunonlivevideoactivity", RouteMeta.build(RouteType.ACTIVITY, ZalreRexOnliveVideoActivity.class, "/course/talkfunonlivevideoactivity", "course", null, -1, -2147483648));
    atlas.put("/course/talkfunpointvideoactivity", RouteMeta.build(RouteType.ACTIVITY, ZalreRexPointVideoActivity.class, "/course/talkfunpointvideoactivity", "course", null, -1, -2147483648));
  }
}
