/*
 * Route table for the "message" group. loadInto adds one RouteMeta per path to the atlas map
 * passed in. Each entry pairs the path with a target class and a kind: activity, fragment or
 * provider. Every entry passes the group "message", null, and the same two trailing numbers.
 * Lookups match the key string exactly.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvetia.message.MessageApplicationDelegate;
import com.zenvetia.message.addressbook.AddressBookActivity;
import com.zenvetia.message.addressbook.HomeAddressBookFragment;
import com.zenvetia.message.serviceimpl.MessagePushServiceImpl;
import com.zenvetia.message.ui.ChatActivity;
import com.zenvetia.message.ui.FriendListActivity;
import com.zenvetia.message.ui.LikeMeActivity;
import com.zenvetia.message.ui.ReplyMeActivity;
import com.zenvetia.message.ui.SystemMessageActivity;
import com.zenvetia.message.ui.TeacherMessageActivity;
import com.zenvetia.message.ui.chat.SunChatActivity;
import com.zenvetia.message.ui.serviceimpl.IMCallbackImpl;
import com.zenvetia.message.work.AnniversaryActivity;
import com.zenvetia.message.work.WeeklyFlutterActivity;
import com.zenvetia.message.work.WorkNoticeActivity;
import com.zenvetia.new_im.ImMgrDelegate;
import com.zenvetia.new_im.LySessionFragment;
import com.zenvetia.new_im.ui.LyImChatActivity;
import com.zenvetia.new_im.ui.invite.InviteToGroupActivity;

import java.util.Map;

/**
 * Registers the "message" route group: the message module and the IM module (new_im), whose
 * paths also start with "/message". Two classes claim "/message/im_chat_activity" and
 * "/message/home_im_fragment"; the keys resolve to LyImChatActivity and LySessionFragment, the
 * classes their callers use.
 */
public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its capitals while the path argument is lower-cased
    // ("/message/AnniversaryActivity" against "/message/anniversaryactivity"), so a lookup must
    // spell the key as written here.
    atlas.put("/message/AnniversaryActivity", RouteMeta.build(RouteType.ACTIVITY, AnniversaryActivity.class, "/message/anniversaryactivity", "message", null, -1, -2147483648));
    atlas.put("/message/FriendListActivity", RouteMeta.build(RouteType.ACTIVITY, FriendListActivity.class, "/message/friendlistactivity", "message", null, -1, -2147483648));
    // PROVIDER routes resolve to a service object that the router creates, not to a screen that it
    // starts.
    atlas.put("/message/IMCallbackImpl", RouteMeta.build(RouteType.PROVIDER, IMCallbackImpl.class, "/message/imcallbackimpl", "message", null, -1, -2147483648));
    atlas.put("/message/ImMgrDelegate", RouteMeta.build(RouteType.PROVIDER, ImMgrDelegate.class, "/message/immgrdelegate", "message", null, -1, -2147483648));
    atlas.put("/message/LikeMeActivity", RouteMeta.build(RouteType.ACTIVITY, LikeMeActivity.class, "/message/likemeactivity", "message", null, -1, -2147483648));
    atlas.put("/message/MessagePushServiceImpl", RouteMeta.build(RouteType.PROVIDER, MessagePushServiceImpl.class, "/message/messagepushserviceimpl", "message", null, -1, -2147483648));
    atlas.put("/message/ReplyMeActivity", RouteMeta.build(RouteType.ACTIVITY, ReplyMeActivity.class, "/message/replymeactivity", "message", null, -1, -2147483648));
    atlas.put("/message/SunChatActivity", RouteMeta.build(RouteType.ACTIVITY, SunChatActivity.class, "/message/sunchatactivity", "message", null, -1, -2147483648));
    // The key drops the "Activity" suffix of its class, so callers have to use
    // "/message/TeacherMessage".
    atlas.put("/message/TeacherMessage", RouteMeta.build(RouteType.ACTIVITY, TeacherMessageActivity.class, "/message/teachermessage", "message", null, -1, -2147483648));
    atlas.put("/message/SystemMessageActivity", RouteMeta.build(RouteType.ACTIVITY, SystemMessageActivity.class, "/message/systemmessageactivity", "message", null, -1, -2147483648));
    // The key names the weekly page; the activity hosts it in Flutter's stand-in.
    atlas.put("/message/WeeklyActivity", RouteMeta.build(RouteType.ACTIVITY, WeeklyFlutterActivity.class, "/message/weeklyactivity", "message", null, -1, -2147483648));
    // The last of the mixed-case keys; from the next entry on, keys are lower case with
    // underscores, and each key equals its path.
    atlas.put("/message/WorkNoticeActivity", RouteMeta.build(RouteType.ACTIVITY, WorkNoticeActivity.class, "/message/worknoticeactivity", "message", null, -1, -2147483648));
    atlas.put("/message/act_address_book", RouteMeta.build(RouteType.ACTIVITY, AddressBookActivity.class, "/message/act_address_book", "message", null, -1, -2147483648));
    // A provider keyed by a role name rather than by its class name.
    atlas.put("/message/appinit", RouteMeta.build(RouteType.PROVIDER, MessageApplicationDelegate.class, "/message/appinit", "message", null, -1, -2147483648));
    atlas.put("/message/chatactivity", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/message/chatactivity", "message", null, -1, -2147483648));
    // FRAGMENT routes give a fragment instance for the caller to place, not an activity start.
    atlas.put("/message/fgt_address_book", RouteMeta.build(RouteType.FRAGMENT, HomeAddressBookFragment.class, "/message/fgt_address_book", "message", null, -1, -2147483648));
    // Each of these two keys is put only once in this method, so here it maps to the class given
    // on its line.
    atlas.put("/message/home_im_fragment", RouteMeta.build(RouteType.FRAGMENT, LySessionFragment.class, "/message/home_im_fragment", "message", null, -1, -2147483648));
    atlas.put("/message/im_chat_activity", RouteMeta.build(RouteType.ACTIVITY, LyImChatActivity.class, "/message/im_chat_activity", "message", null, -1, -2147483648));
    // An activity route in the new_im package that is still keyed under "/message".
    atlas.put("/message/invite_to_group", RouteMeta.build(RouteType.ACTIVITY, InviteToGroupActivity.class, "/message/invite_to_group", "message", null, -1, -2147483648));
  }
}
