/*
 * Registers the main group's routes into the map given to loadInto: eight activities and two
 * PROVIDER entries, one of them the /main/appinit delegate. Keys are mixed-case while the stored
 * paths are lowercase.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvetia.staffapp.main.MainApplicationDelegate;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.staffapp.main.home.NoSubjectHomeActivity;
import com.zenvetia.staffapp.main.launch.LaunchingActivity;
import com.zenvetia.staffapp.main.login.sso.SsoLoginActivity;
import com.zenvetia.staffapp.main.recordings.RecordingsActivity;
import com.zenvetia.staffapp.main.recordings.play.PlayingActivity;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;
import com.zenvetia.staffapp.main.store.AppStoreActivity;
import com.zenvetia.staffapp.main.store.MineAppViewService;

import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/main/AppStoreActivity", RouteMeta.build(RouteType.ACTIVITY, AppStoreActivity.class, "/main/appstoreactivity", "main", null, -1, -2147483648));
    // HomeActivity and NoSubjectHomeActivity are separate routes, so callers choose between them
    // by key; nothing in this map picks one automatically.
    atlas.put("/main/HomeActivity", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/main/homeactivity", "main", null, -1, -2147483648));
    // The key says HomePageMineAppRecyclerView, but the class is MineAppViewService, typed
    // PROVIDER, so resolving this path yields a service object rather than a view or activity.
    atlas.put("/main/HomePageMineAppRecyclerView", RouteMeta.build(RouteType.PROVIDER, MineAppViewService.class, "/main/homepagemineapprecyclerview", "main", null, -1, -2147483648));
    atlas.put("/main/NoSubjectHomeActivity", RouteMeta.build(RouteType.ACTIVITY, NoSubjectHomeActivity.class, "/main/nosubjecthomeactivity", "main", null, -1, -2147483648));
    atlas.put("/main/LaunchingActivity", RouteMeta.build(RouteType.ACTIVITY, LaunchingActivity.class, "/main/launchingactivity", "main", null, -1, -2147483648));
    atlas.put("/main/PlayingActivity", RouteMeta.build(RouteType.ACTIVITY, PlayingActivity.class, "/main/playingactivity", "main", null, -1, -2147483648));
    atlas.put("/main/RecordingsActivity", RouteMeta.build(RouteType.ACTIVITY, RecordingsActivity.class, "/main/recordingsactivity", "main", null, -1, -2147483648));
    atlas.put("/main/SsoLoginActivity", RouteMeta.build(RouteType.ACTIVITY, SsoLoginActivity.class, "/main/ssologinactivity", "main", null, -1, -2147483648));
    atlas.put("/main/ZenvetiaSignInActivity", RouteMeta.build(RouteType.ACTIVITY, ZenvetiaSignInActivity.class, "/main/sunlandsigninactivity", "main", null, -1, -2147483648));
    // Here the key and the stored path are identical, unlike the mixed-case keys above, so the
    // lookup key and the RouteMeta path agree.
    atlas.put("/main/appinit", RouteMeta.build(RouteType.PROVIDER, MainApplicationDelegate.class, "/main/appinit", "main", null, -1, -2147483648));
  }
}
