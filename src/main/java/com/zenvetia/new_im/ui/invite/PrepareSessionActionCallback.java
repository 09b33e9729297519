/*
 * Reacts to a finished session-preparation action by opening the chat screen for the returned
 * session on top of its parent activities, then closing the invite screen. The start, failure and
 * cancel callbacks take no action.
 */
package com.zenvetia.new_im.ui.invite;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.zenvetia.core.mvp.ActionContract;
import com.zenvetia.new_im.db.Session;
import com.zenvetia.new_im.ui.LyImChatActivity;

public class PrepareSessionActionCallback implements ActionContract.ActionCallback<Session>
{
    InviteToGroupPresenter mPresenter;

    public PrepareSessionActionCallback(@NonNull InviteToGroupPresenter presenter)
    {
        mPresenter = presenter;
    }

    @Override
    public void onActionStart(int actionId, Bundle args)
    {
    }

    @Override
    public void onActionFinish(int actionId, Bundle args, Session session)
    {
        // The view may have detached while the action ran, and without a view there is no context
        // to launch from.
        if(mPresenter.getMvpView() == null)
        {
            return;
        }

        Context context = mPresenter.getMvpView().takeContext();
        Intent intent = LyImChatActivity.newIntent(context, session.getSessionId(),
                session.getSessionName(), session.getImageUrl(),
                session.getSessionType(), true);
        // With CLEAR_TOP, a chat activity already in the task is brought forward and the
        // activities above it are removed, instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Places the parent chain declared for LyImChatActivity below the chat intent, so Back
        // from chat lands on that parent.
        stackBuilder.addParentStack(LyImChatActivity.class);
        stackBuilder.addNextIntent(intent);

        // 标记返回栈中的父页面 intent
        stackBuilder.editIntentAt(0).putExtra("WhetherPush", true);

        // startActivities launches the whole built stack at once. The view is finished afterwards
        // so the invite screen is not left beneath the chat.
        mPresenter.getMvpView().takeContext().startActivities(stackBuilder.getIntents());

        mPresenter.getMvpView().finish();
    }

    @Override
    public void onActionFailed(int actionId, Bundle args, Throwable reason)
    {
    }

    @Override
    public void onActionCancel(int actionId, Bundle args)
    {
    }
}
