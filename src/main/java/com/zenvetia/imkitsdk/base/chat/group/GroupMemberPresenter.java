/*
 * Builds the contacts offered when adding group members, read from the local IM database on a
 * background loader. loadContacts registers loader 0 with the activity's loader manager. The
 * loader merges sessions, temporary messages and drafts of type 1 into one entry per IM id. It
 * keeps only on-job entries and sorts pinned entries first, then the most recent activity first.
 * The finished list goes to the activity's updateContacts; a reset sends an empty list.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.zenvetia.imkitsdk.base.loader.AbsSimpleLoader;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.imkitsdk.base.session.entity.ContactsBean;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.new_im.db.DefaultImDao;
import com.zenvetia.new_im.db.Draft;
import com.zenvetia.new_im.db.Session;
import com.zenvetia.new_im.db.TmpMessage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupMemberPresenter extends BaseMvpPresenter<GroupMenberChooseActivity> {

    public void loadContacts(){
        // The loader manager comes from the activity, so nothing is loaded while no view is
        // attached.
        if(getMvpView() == null){
            return;
        }
        // initLoader reuses an existing loader with id 0 if the activity already has one, instead
        // of creating another.
        getMvpView().getSupportLoaderManager().initLoader(0, new Bundle(), new LoaderManager.LoaderCallbacks<List<ContactsBean>>() {
            @NonNull
            @Override
            public Loader<List<ContactsBean>> onCreateLoader(int id, @Nullable Bundle args) {
                return new ContactsLoader(getMvpView());
            }

            @Override
            public void onLoadFinished(@NonNull Loader<List<ContactsBean>> loader, List<ContactsBean> data) {
                if(getMvpView() == null){
                    return;
                }
                getMvpView().updateContacts(data);
            }

            @Override
            public void onLoaderReset(@NonNull Loader<List<ContactsBean>> loader) {
                if(getMvpView() == null){
                    return;
                }
                // On reset the adapter gets an empty list, so it keeps no entries from a discarded
                // result.
                getMvpView().updateContacts(new ArrayList<ContactsBean>(0));
            }
        });
    }


    private static class ContactsLoader extends AbsSimpleLoader<List<ContactsBean>> {
        /**
         * Kept between loads and rebuilt only when the signed-in IM id differs, so a DAO opened
         * for another IM id is never reused.
         */
        public DefaultImDao imDao;

        public ContactsLoader(@NonNull Context context) {
            super(context);
        }

        @Override
        public void onReleaseResources(List<ContactsBean> data) {

        }

        @Override
        public List<ContactsBean> loadInBackground() {

            long imId = AccountUtils.getEhrIMId(getContext());
            if(imDao == null || imDao.getImId() != imId){
                imDao = new DefaultImDao(getContext(), imId);
            }
            Map<Long, ContactsBean> contacts = new LinkedHashMap<>();
            try {
                // If any of the three queries throws SQLException, the whole load returns an empty
                // list, not a partial one.
                List<Session> sessionList = imDao.getSessionListByType(1);
                List<TmpMessage> tmpMessageList = imDao.getTmpMessageListByType(1);
                List<Draft> draftList = imDao.getDraftListByType(1);
                for(Session session : sessionList){
                    // A session skipped here can still enter the map later through a temporary
                    // message or draft with the same id.
                    if(session.getLatestMsgType() == 6){
                        continue;
                    }
                    if(session.getUserType() != 1){
                        continue;
                    }

                    ContactsBean contactsBean = new ContactsBean();
                    contactsBean.setImId(session.getSessionId());
                    contactsBean.setName(session.getSessionName());
                    contactsBean.setImgUrl(session.getImageUrl());
                    contactsBean.setLastOpTime(session.getLatestMsgCreateTime());
                    contactsBean.setTop(session.getIsTop());
                    contactsBean.setTopTime(session.getTopTime());
                    contactsBean.setOnJob(session.getStatus() == 1);
                    contacts.put(contactsBean.getImId(), contactsBean);
                }
                for(TmpMessage tmpMessage : tmpMessageList){
                    ContactsBean contactsBean = new ContactsBean();
                    contactsBean.setImId(tmpMessage.getSessionId());
                    contactsBean.setName(tmpMessage.getSessionName());
                    contactsBean.setImgUrl(tmpMessage.getImageUrl());
                    contactsBean.setLastOpTime(tmpMessage.getMsgCreateTime());

                    // If a session already added this id, only its last operation time changes, to
                    // the later of the two. For example, session time 1000 and message time 1500
                    // give 1500, and all other fields keep the session's values.
                    ContactsBean sessionContact = contacts.get(contactsBean.getImId());
                    if(sessionContact != null){
                        sessionContact.setLastOpTime(Math.max(sessionContact.getLastOpTime(), contactsBean.getLastOpTime()));
                    }else{
                        contacts.put(contactsBean.getImId(), contactsBean);
                    }
                }
                for(Draft draft : draftList){
                    ContactsBean contactsBean = new ContactsBean();
                    contactsBean.setImId(draft.getSessionId());
                    contactsBean.setName(draft.getSessionName());
                    contactsBean.setImgUrl(draft.getImageUrl());
                    contactsBean.setLastOpTime(draft.getMsgCreateTime());

                    // Drafts merge the same way, so an id found in all three sources ends as one
                    // entry with the latest of its three times.
                    ContactsBean sessionContact = contacts.get(contactsBean.getImId());
                    if(sessionContact != null){
                        sessionContact.setLastOpTime(Math.max(sessionContact.getLastOpTime(), contactsBean.getLastOpTime()));
                    }else{
                        contacts.put(contactsBean.getImId(), contactsBean);
                    }
                }
            } catch (SQLException e) {
                return new ArrayList<>();
            }
            List<ContactsBean> online = new ArrayList<>();

            online.addAll(contacts.values());
            Iterator<ContactsBean> iterator = online.iterator();
            while (iterator.hasNext()){
                ContactsBean bean = iterator.next();
                // The on-job flag is set only from a session's status, where 1 means on the job.
                if(!bean.isOnJob()){
                    iterator.remove();
                }
            }
            Collections.sort(online, new Comparator<ContactsBean>() {
                @Override
                public int compare(ContactsBean o1, ContactsBean o2) {
                    // Two pinned entries are ordered by top time, newest first. For example, o1 at
                    // 5000 and o2 at 3000 gives -2000, so o1 comes first. A pinned entry always
                    // comes before an unpinned one.
                    if(o1.isTop() && o2.isTop()){
                        return clampToInt(o2.getTopTime() - o1.getTopTime());
                    }else if(o1.isTop() && !o2.isTop()){
                        return -1;
                    }else if(!o1.isTop() && o2.isTop()){
                        return 1;
                    }

                    return clampToInt(o2.getLastOpTime() - o1.getLastOpTime());
                }

                // Clamping keeps the sign of a long difference that is outside int range. A plain
                // cast of 3,000,000,000 gives -1,294,967,296 and would reverse the order; clamping
                // gives Integer.MAX_VALUE.
                private int clampToInt(long value){
                    if(value > Integer.MAX_VALUE){
                        return Integer.MAX_VALUE;
                    }
                    if(value < Integer.MIN_VALUE){
                        return Integer.MIN_VALUE;
                    }

                    return (int)value;
                }
            });
            return online;
        }
    }

}
