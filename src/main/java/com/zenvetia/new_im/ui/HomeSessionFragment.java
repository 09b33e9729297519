/*
 * Connects the SDK's session list fragment to this app. Unread counts are posted on EventBus, and
 * statistics go to StaffPlatformStatistic. Search, the toolbar button, the system and work notice
 * entries, and session taps are each routed to this app's activities or ARouter paths.
 * quickClickChecker is created in onCreateView, so gotoChatActivity works only after the view has
 * been created.
 */
package com.zenvetia.new_im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.event.MessageEvent;
import com.zenvetia.core.ui.QuickClickChecker;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.imkitsdk.base.session.ZenvetiaLySessionFragment;
import com.zenvetia.imkitsdk.base.session.entity.ContactsBean;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.new_im.db.SessionItem;
import com.zenvetia.new_im.ui.search.ImSearchActivity;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class HomeSessionFragment extends ZenvetiaLySessionFragment {
    /**
     * Built in onCreateView with a 1000 ms window and read in gotoChatActivity; until onCreateView
     * runs it is null.
     */
    private QuickClickChecker quickClickChecker;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        quickClickChecker = new QuickClickChecker(1000);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void notifyRefreshMsgEventUnRead(int unreadCount) {
        // Each refresh posts a new MessageEvent on the default bus carrying the unread count, with
        // 5 as its second argument.
        EventBus.getDefault().post(new MessageEvent(unreadCount, 5));
    }

    @Override
    public void setSearchView(View searchView) {
        super.setSearchView(searchView);
    }

    @Override
    public void setToolBar(View toolBar) {
        super.setToolBar(toolBar);
    }

    @Override
    public void record(Context context, String type, String label) {
        StaffPlatformStatistic.recordAction(context, type, label);
    }

    @Override
    public void openSerchActicity() {
        startActivity(new Intent(getActivity(), ImSearchActivity.class));
    }

    @Override
    public void clickBtnOnToolBar() {
        // Seeds the selection with the current user as the only pre-selected contact, keyed by
        // their IM id. For example, an IM id of 42 gives the map {42 -> self}, so the chooser
        // opens with the user already in the new group.
        LinkedHashMap<Long, ContactsBean> selectedUerInfos = new LinkedHashMap();
        selectedUerInfos.put(AccountUtils.getEhrIMId(getActivity()), new ContactsBean(AccountUtils.getEhrIMId(getActivity()),
                AccountUtils.getUserName(getActivity()), AccountUtils.getAccountAvatarByUserId(AccountUtils.getUserId(getActivity()))));
        // Session id 0 is passed because no group exists yet; the tag lets the chooser tell that
        // it was opened from the home session list.
        startActivity(LyGroupMenberChooseActivity.createIntent(getContext(), selectedUerInfos, 0, "from_homeIMFragment"));
    }

    @Override
    public void gotoSystemActivity() {
        ARouter.getInstance().build("/message/SystemMessageActivity").navigation();
    }

    @Override
    public void gotoWorkNoiceActivity() {
        ARouter.getInstance().build("/message/WorkNoticeActivity").navigation();
    }

    @Override
    public void gotoChatActivity(SessionItem item) {
        // Taps that QuickClickChecker reports as coming too quickly after the previous one are
        // dropped, so a double tap opens one chat screen, not two.
        if (quickClickChecker.isQuick()) {
            return;
        }
        startActivity(LyImChatActivity.newIntent(getContext(), item.getSessionId(), item.getSessionName(),
                item.getImageUrl(), item.getSessionType(), item.isOnJob(), item.getUserType()));
    }
}
