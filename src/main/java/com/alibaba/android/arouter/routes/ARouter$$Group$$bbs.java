/*
 * Registers the bbs group's routes by writing one RouteMeta per path into the map handed to
 * loadInto, so a router holding that map can resolve a path string to an activity or fragment
 * class. Each entry repeats its key as the stored path and names "bbs" as its group. Only the user
 * route declares a parameter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvetia.bbs.Video.VideoRecorderActivity;
import com.zenvetia.bbs.agency.AgencyDetailChildActivity;
import com.zenvetia.bbs.agency.AgencyDetailParentActivity;
import com.zenvetia.bbs.collection.MyCollectionsPostAty;
import com.zenvetia.bbs.homecommunity.HomeFollowFragment;
import com.zenvetia.bbs.homepage.HomepageFragment;
import com.zenvetia.bbs.homepage.RouterRoomActivity;
import com.zenvetia.bbs.rob.HomeRobSofaActivity;
import com.zenvetia.bbs.search.PostSearchActivity;
import com.zenvetia.bbs.top.BBSActivity;
import com.zenvetia.bbs.top.TopicDetailActivity;
import com.zenvetia.bbs.top.TopicListActivity;
import com.zenvetia.bbs.user.UserProfileActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$bbs implements IRouteGroup {
  /**
   * Each put replaces any entry already stored under the same key, so calling loadInto twice on
   * one map still leaves the same fourteen entries rather than duplicates. The priority and extra
   * arguments are -1 and Integer.MIN_VALUE in every entry.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/bbs/agencychild", RouteMeta.build(RouteType.ACTIVITY, AgencyDetailChildActivity.class, "/bbs/agencychild", "bbs", null, -1, -2147483648));
    atlas.put("/bbs/agencyparent", RouteMeta.build(RouteType.ACTIVITY, AgencyDetailParentActivity.class, "/bbs/agencyparent", "bbs", null, -1, -2147483648));
    // This key and /bbs/postdetail both resolve to BBSActivity, so the two paths open the same
    // screen class and differ only in the path recorded in their RouteMeta.
    atlas.put("/bbs/bbs", RouteMeta.build(RouteType.ACTIVITY, BBSActivity.class, "/bbs/bbs", "bbs", null, -1, -2147483648));
    atlas.put("/bbs/collection", RouteMeta.build(RouteType.ACTIVITY, MyCollectionsPostAty.class, "/bbs/collection", "bbs", null, -1, -2147483648));
    // Fragment routes are typed FRAGMENT rather than ACTIVITY; the two here are the only
    // non-activity entries in this group.
    atlas.put("/bbs/fgt_community", RouteMeta.build(RouteType.FRAGMENT, HomeFollowFragment.class, "/bbs/fgt_community", "bbs", null, -1, -2147483648));
    atlas.put("/bbs/fgt_homepage", RouteMeta.build(RouteType.FRAGMENT, HomepageFragment.class, "/bbs/fgt_homepage", "bbs", null, -1, -2147483648));
    atlas.put("/bbs/postdetail", RouteMeta.build(RouteType.ACTIVITY, BBSActivity.class, "/bbs/postdetail", "bbs", null, -1, -2147483648));
    atlas.put("/bbs/robsofa", RouteMeta.build(RouteType.ACTIVITY, HomeRobSofaActivity.class, "/bbs/robsofa", "bbs", null, -1, -2147483648));
    atlas.put("/bbs/room", RouteMeta.build(RouteType.ACTIVITY, RouterRoomActivity.class, "/bbs/room", "bbs", null, -1, -2147483648));
    atlas.put("/bbs/searchpost", RouteMeta.build(RouteType.ACTIVITY, PostSearchActivity.class, "/bbs/searchpost", "bbs", null, -1, -2147483648));
    atlas.put("/bbs/topicdetail", RouteMeta.build(RouteType.ACTIVITY, TopicDetailActivity.class, "/bbs/topicdetail", "bbs", null, -1, -2147483648));
    atlas.put("/bbs/topiclist", RouteMeta.build(RouteType.ACTIVITY, TopicListActivity.class, "/bbs/topiclist", "bbs", null, -1, -2147483648));
    // The parameter map records one key, otherUserId, with type code 3. Every other bbs entry
    // passes null, so it declares no parameters.
    atlas.put("/bbs/user", RouteMeta.build(RouteType.ACTIVITY, UserProfileActivity.class, "/bbs/user", "bbs", new HashMap<String, Integer>() {{put("otherUserId", 3); }}, -1, -2147483648));
    atlas.put("/bbs/video_recorder", RouteMeta.build(RouteType.ACTIVITY, VideoRecorderActivity.class, "/bbs/video_recorder", "bbs", null, -1, -2147483648));
  }
}
