/*
 * Registers three core activity routes into the map given to loadInto. Each map key keeps its
 * mixed case while the path stored inside the RouteMeta is written in lowercase, so code that
 * reads RouteMeta paths sees a different string from the lookup key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvetia.core.ui.qrcode.CaptureActivity;
import com.zenvetia.core.web.RoomReservingActivity;
import com.zenvetia.core.web.ZenvetiaWebActivity;

import java.util.Map;

public class ARouter$$Group$$core implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // All three entries use ACTIVITY and the same trailing -1 and Integer.MIN_VALUE arguments.
    atlas.put("/core/CaptureActivity", RouteMeta.build(RouteType.ACTIVITY, CaptureActivity.class, "/core/captureactivity", "core", null, -1, -2147483648));
    atlas.put("/core/RoomReservingActivity", RouteMeta.build(RouteType.ACTIVITY, RoomReservingActivity.class, "/core/roomreservingactivity", "core", null, -1, -2147483648));
    atlas.put("/core/ZenvetiaWebActivity", RouteMeta.build(RouteType.ACTIVITY, ZenvetiaWebActivity.class, "/core/sunlandwebactivity", "core", null, -1, -2147483648));
  }
}
