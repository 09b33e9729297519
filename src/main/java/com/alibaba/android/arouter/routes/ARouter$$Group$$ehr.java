/*
 * Registers the ehr group's routes into the map given to loadInto. Three entries are PROVIDER and
 * one is SERVICE; the other eight are ACTIVITY. Keys nest below /ehr/attendance/ and
 * /ehr/check/calendar/, yet every entry still names "ehr" as its group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvetia.ehr.EhrApplicationDelegate;
import com.zenvetia.ehr.approve.activity.MobileApproveActivity;
import com.zenvetia.ehr.approve.fragment.ApproveDetailActivity;
import com.zenvetia.ehr.approve.fragment.ApproveLogDetailActivity;
import com.zenvetia.ehr.attendance.clockin.ClockInActivity;
import com.zenvetia.ehr.attendance.clockin.automate.AutomateClockInHandler;
import com.zenvetia.ehr.attendance.clockin.smile.SmileClockActivity;
import com.zenvetia.ehr.attendance.enhance.permission.CheckPermissionService;
import com.zenvetia.ehr.attendance.enhance.service.ReminderEnhanceService;
import com.zenvetia.ehr.attendance.monitor.AttendanceMonitorActivity;
import com.zenvetia.ehr.attendance.reminder.SignInReminderSettingActivity;
import com.zenvetia.ehr.cost.HrCostCheckActivity;

import java.util.Map;

public class ARouter$$Group$$ehr implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key names ApproveActivity, but the class registered is MobileApproveActivity, and the
    // stored path is the key in lowercase.
    atlas.put("/ehr/ApproveActivity", RouteMeta.build(RouteType.ACTIVITY, MobileApproveActivity.class, "/ehr/approveactivity", "ehr", null, -1, -2147483648));
    atlas.put("/ehr/ApproveDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ApproveDetailActivity.class, "/ehr/approvedetailactivity", "ehr", null, -1, -2147483648));
    atlas.put("/ehr/ApproveLogDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ApproveLogDetailActivity.class, "/ehr/approvelogdetailactivity", "ehr", null, -1, -2147483648));
    atlas.put("/ehr/HrCostCheckActivity", RouteMeta.build(RouteType.ACTIVITY, HrCostCheckActivity.class, "/ehr/hrcostcheckactivity", "ehr", null, -1, -2147483648));
    // This PROVIDER route points to EhrApplicationDelegate. The main group registers
    // MainApplicationDelegate under the matching /main/appinit key, so both groups use the same
    // path shape for their delegate.
    atlas.put("/ehr/appinit", RouteMeta.build(RouteType.PROVIDER, EhrApplicationDelegate.class, "/ehr/appinit", "ehr", null, -1, -2147483648));
    // The attendance keys add a second segment after the group name. Their group argument is still
    // "ehr", so they belong to the ehr group rather than to one named attendance.
    atlas.put("/ehr/attendance/AttendanceMonitorActivity", RouteMeta.build(RouteType.ACTIVITY, AttendanceMonitorActivity.class, "/ehr/attendance/attendancemonitoractivity", "ehr", null, -1, -2147483648));
    atlas.put("/ehr/attendance/AutomateClockInHandler", RouteMeta.build(RouteType.PROVIDER, AutomateClockInHandler.class, "/ehr/attendance/automateclockinhandler", "ehr", null, -1, -2147483648));
    atlas.put("/ehr/attendance/ClockInActivity", RouteMeta.build(RouteType.ACTIVITY, ClockInActivity.class, "/ehr/attendance/clockinactivity", "ehr", null, -1, -2147483648));
    atlas.put("/ehr/attendance/SmileClockActivity", RouteMeta.build(RouteType.ACTIVITY, SmileClockActivity.class, "/ehr/attendance/smileclockactivity", "ehr", null, -1, -2147483648));
    atlas.put("/ehr/attendance/SignInReminderSettingActivity", RouteMeta.build(RouteType.ACTIVITY, SignInReminderSettingActivity.class, "/ehr/attendance/signinremindersettingactivity", "ehr", null, -1, -2147483648));
    atlas.put("/ehr/check/calendar/permission", RouteMeta.build(RouteType.PROVIDER, CheckPermissionService.class, "/ehr/check/calendar/permission", "ehr", null, -1, -2147483648));
    // This is the only SERVICE-typed entry across these groups. Its key and stored path are the
    // same lowercase string.
    atlas.put("/ehr/check/calendar/sevice", RouteMeta.build(RouteType.SERVICE, ReminderEnhanceService.class, "/ehr/check/calendar/sevice", "ehr", null, -1, -2147483648));
  }
}
