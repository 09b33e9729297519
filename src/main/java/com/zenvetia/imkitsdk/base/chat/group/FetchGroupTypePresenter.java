/*
 * Looks up a group's type in the local IM database off the main thread and reports it to the
 * attached view. onAttach creates the DefaultImDao for the current account's IM id, and
 * fetchGroupType relies on it. The session query runs on ThreadHelper's handler thread, and the
 * outcome is posted back to the main thread. There the view receives the session's group type, or
 * getGroupTypeError when no session matches or the query throws SQLException.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.imkitsdk.base.utils.ThreadHelper;
import com.zenvetia.imkitsdk.base.utils.Utils;
import com.zenvetia.new_im.db.DefaultImDao;
import com.zenvetia.new_im.db.Session;

import java.sql.SQLException;

public class FetchGroupTypePresenter extends BaseMvpPresenter<IFetchGroupTypeContract.IFetchGroupView>
        implements IFetchGroupTypeContract.IFetchGroupPresenter {
    public DefaultImDao imDao;

    @Override
    public void onAttach(IFetchGroupTypeContract.IFetchGroupView view) {
        super.onAttach(view);
        // The DAO is built only on the first attach and kept if the presenter is attached again.
        if (imDao == null) {
            this.imDao = new DefaultImDao(Utils.getApp(), AccountUtils.getEhrIMId(Utils.getApp()));
        }
    }

    @Override
    public void fetchGroupType(final long groupId) {
        ThreadHelper.runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                // If onAttach has not run, imDao is null and no callback ever reaches the view.
                if (imDao != null) {
                    try {
                        final Session sessionById = imDao.getSessionById(groupId);
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // 如果回调的时候进入了销毁状态，不执行回调
                                if (!isViewAttached()) {
                                    return;
                                }
                                // A missing session goes to the same error callback as a database
                                // failure, so the view cannot tell the two apart.
                                if (sessionById != null)
                                    getMvpView().updateViewByGroupType(sessionById.getGroupType());
                                else
                                    getMvpView().getGroupTypeError();
                            }
                        });
                    } catch (SQLException e) {
                        e.printStackTrace();
                        if (isViewAttached()) {
                            ThreadHelper.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getMvpView().getGroupTypeError();
                                }
                            });
                        }
                    }

                }
            }
        });

    }
}
