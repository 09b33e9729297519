/*
 * Loads the current account's recent contacts for the member picker and hands them to the attached
 * activity. loadRecentContacts starts a loader with id 0. Its background work merges sessions,
 * temporary messages and drafts of type 1 into one entry per IM id, drops entries not on job, and
 * sorts pinned entries first. The result reaches the view through updateContacts, and a loader
 * reset sends an empty list. Each callback checks that a view is still attached before using it.
 */
package com.zenvetia.new_im.ui.group;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.message.R;
import com.zenvetia.new_im.db.DefaultImDao;
import com.zenvetia.new_im.db.Draft;
import com.zenvetia.new_im.db.Session;
import com.zenvetia.new_im.db.TmpMessage;
import com.zenvetia.new_im.loader.AbsSimpleLoader;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class GroupMemberPresenter extends BaseMvpPresenter<GroupMenberChooseActivity> {

    /**
     * With no attached view nothing is loaded. initLoader with id 0 reuses a loader of that id
     * already held by the activity's LoaderManager, so a repeated call does not start a second
     * load.
     */
    public void loadRecentContacts() {
        if (getMvpView() != null) {
            getMvpView().getSupportLoaderManager().initLoader(0, new Bundle(), new LoaderManager.LoaderCallbacks<List<ContactsBean>>() {
                @NonNull
                @Override
                public Loader<List<ContactsBean>> onCreateLoader(int id, @Nullable Bundle args) {
                    return new ContactsLoader(getMvpView());
                }

                @Override
                public void onLoadFinished(@NonNull Loader<List<ContactsBean>> loader, List<ContactsBean> data) {
                    if (getMvpView() != null) {
                        getMvpView().updateContacts(data);
                    }
                }

                @Override
                public void onLoaderReset(@NonNull Loader<List<ContactsBean>> loader) {
                    if (getMvpView() != null) {
                        getMvpView().updateContacts(new ArrayList<ContactsBean>(0));
                    }
                }
            });
        }
    }

    private static class ContactsLoader extends AbsSimpleLoader<List<ContactsBean>> {
        /**
         * Cached DAO bound to one IM id; loadInBackground rebuilds it whenever the logged-in IM id
         * differs, so a load after an account switch reads the new account's data.
         */
        private DefaultImDao mImDao;
        public ContactsLoader(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onReleaseResources(List<ContactsBean> oldData) {

        }

        @Override
        public List<ContactsBean> loadInBackground() {
            long imId = AccountUtils.getEhrIMId(getContext());
            if (mImDao == null || mImDao.getImId() != imId) {
                mImDao = new DefaultImDao(getContext(), imId);
            }

            // Keyed by IM id so each conversation yields one entry; the insertion order kept here
            // is overridden by the sort below.
            LinkedHashMap<Long, ContactsBean> data = new LinkedHashMap<>();
            try {
                // All three queries ask for type 1; a SQLException from any of them abandons the
                // whole merge.
                List<Session> sessionList = mImDao.getSessionListByType(1);
                List<TmpMessage> tmpMsgList = mImDao.getTmpMessageListByType(1);
                List<Draft> draftList = mImDao.getDraftListByType(1);
                for (Session item : sessionList) {
                    ContactsBean bean = new ContactsBean();
                    bean.setImId(item.getSessionId());
                    bean.setName(item.getSessionName());
                    bean.setImgUrl(item.getImageUrl());
                    bean.setLastOpTime(item.getLatestMsgCreateTime());
                    bean.setTop(item.getIsTop());
                    bean.setTopTime(item.getTopTime());
                    // Only status 1 counts as on job; beans created in the two later loops never
                    // set this, so they carry ContactsBean's default.
                    bean.setOnJob(item.getStatus() == 1);
                    data.put(bean.getImId(), bean);
                }
                for (TmpMessage item : tmpMsgList) {
                    ContactsBean bean = new ContactsBean();
                    bean.setImId(item.getSessionId());
                    bean.setName(item.getSessionName());
                    bean.setImgUrl(item.getImageUrl());
                    bean.setLastOpTime(item.getMsgCreateTime());
                    // For an id already present only the last-operation time is merged, keeping
                    // the later one; name, image, pinning and status stay as first set. Example:
                    // session time 500 and temp message time 800 give 800.
                    ContactsBean oldBean = data.get(bean.getImId());
                    if (oldBean != null) {
                        long lastOpTime = Math.max(oldBean.getLastOpTime(), bean.getLastOpTime());
                        oldBean.setLastOpTime(lastOpTime);
                    } else {
                        data.put(bean.getImId(), bean);
                    }

                }
                for (Draft item : draftList) {
                    ContactsBean bean = new ContactsBean();
                    bean.setImId(item.getSessionId());
                    bean.setName(item.getSessionName());
                    bean.setImgUrl(item.getImageUrl());
                    bean.setLastOpTime(item.getMsgCreateTime());
                    ContactsBean oldBean = data.get(bean.getImId());
                    if (oldBean != null) {
                        long lastOpTime = Math.max(oldBean.getLastOpTime(), bean.getLastOpTime());
                        oldBean.setLastOpTime(lastOpTime);
                    } else {
                        data.put(bean.getImId(), bean);
                    }
                }
            } catch (SQLException e) {
                // The user gets a short message and the picker gets an empty list, not a partial
                // one.
                ToastUtil.showShort(getContext().getString(R.string.query_contacts_failed));
                return new ArrayList<>();
            }

            List<ContactsBean> contactsList = new ArrayList<>();
            contactsList.addAll(data.values());
            // Removing through the iterator avoids the ConcurrentModificationException that
            // list.remove inside a for-each loop would raise.
            Iterator<ContactsBean> iterator = contactsList.iterator();
            while (iterator.hasNext()) {
                if (!iterator.next().isOnJob()) {
                    iterator.remove();
                }
            }
            // Pinned entries come before unpinned ones; two pinned entries order by larger topTime
            // first, two unpinned ones by larger lastOpTime first.
            Collections.sort(contactsList, new Comparator<ContactsBean>() {
                @Override
                public int compare(ContactsBean o1, ContactsBean o2) {
                    int i;
                    if (o1.isTop() && o2.isTop()) {
                        long topDiff = o2.getTopTime() - o1.getTopTime();
                        // The long difference is clamped to int range so a large gap cannot wrap
                        // when cast and flip the sign. Example: o1 topTime 1000, o2 topTime 3000
                        // gives 2000, so o1 sorts after o2.
                        i = topDiff > Integer.MAX_VALUE ? Integer.MAX_VALUE : topDiff < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) topDiff;
                    } else if (o1.isTop() && !o2.isTop()) {
                        i = -1;
                    } else if (!o1.isTop() && o2.isTop()) {
                        i = 1;
                    } else {
                        long diff = o2.getLastOpTime() - o1.getLastOpTime();
                        // Same clamp: a gap of 3,000,000,000 would cast to a negative int and
                        // invert the order; clamped to Integer.MAX_VALUE it keeps the newer entry
                        // first.
                        i = diff > Integer.MAX_VALUE ? Integer.MAX_VALUE : diff < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) diff;
                    }
                    return i;
                }
            });
            return contactsList;
        }
    }
}
