/*
 * Builds the address-book sections (teachers, groups, friends) from the local greenDAO cache, then
 * refreshes them from the server through a chain of callbacks. loadContacts reads all three DAOs,
 * pushes the cached sections to the view, then calls resetContacts to start fetchTeachers. Each
 * add*Section call with refresh=true starts the next stage: teachers lead to loadGroups, which
 * leads to fetchFriends, and the friend stage hands refreshedContacts to the view. allContacts,
 * refreshedContacts and contactsChanged are shared by all stages, so the fixed stage order
 * matters.
 */
package com.zenvetia.staffapp.ui.message.addrbook;

import android.content.Context;
import android.util.SparseArray;

import com.zenvetia.core.greendao.dao.DaoSession;
import com.zenvetia.core.greendao.dao.DaoUtil;
import com.zenvetia.core.greendao.dao.FriendEntity;
import com.zenvetia.core.greendao.dao.TeacherEntity;
import com.zenvetia.staffapp.daoutils.FriendEntityUtil;
import com.zenvetia.staffapp.daoutils.TeacherEntityUtil;
import com.zenvetia.core.greendao.entity.CommunityFriendEntity;
import com.zenvetia.core.greendao.imentity.GroupEntity;
import com.zenvetia.message.im.manager.SimpleImManager;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.greendao.entity.ContactType;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class AddrBookPresenter<V extends AddrBookMvpView> extends BaseMvpPresenter<V> {
    private Context context;
    private DaoSession daoSession;
    /**
     * Set by the teacher or friend stage when a server list's size differs from the cached one;
     * passed to refreshContacts as the redraw flag.
     */
    private boolean contactsChanged = false;

    /**
     * Every section built, cached or refreshed, is appended here; loadContacts shows this list.
     */
    List<CommunityFriendEntity> allContacts = new ArrayList<>();
    /**
     * Only sections built with refresh=true are appended here; the friend stage sends this list to
     * the view.
     */
    List<CommunityFriendEntity> refreshedContacts = new ArrayList<>();

    public AddrBookPresenter(Context context) {
        this.context = context;
        // The session may be null; every DAO read below then falls back to an empty list.
        daoSession = DaoUtil.getDaoSession(context);
    }

    public void loadContacts() {
        List<TeacherEntity> teachers = new ArrayList<>();
        if (daoSession != null) {
            teachers = daoSession.getTeacherEntityDao().loadAll();
        }

        List<GroupEntity> groups = new ArrayList<>();
        if (daoSession != null) {
            groups = daoSession.getIMGroupDao().loadAll();
        }

        List<FriendEntity> friends = new ArrayList<>();
        if (daoSession != null) {
            friends = daoSession.getFriendEntityDao().loadAll();
        }

        // With refresh=false the sections are only appended and no network stage starts.
        addTeacherSection(teachers, false);
        addGroupSection(groups, false);
        addFriendSection(friends, false);

        try {
            // Throwing into its own catch means a missing view only produces a logged stack trace.
            if (!isViewAttached()) throw new IllegalStateException("view not attached");
            getMvpView().showContacts(allContacts);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The network refresh starts only after the cached sections have been handed over.
        resetContacts();
    }

    // Sections are refreshed one after another: teachers, then groups, then friends.
    public void resetContacts() {
        // Cleared so the refresh stages append their sections to an empty list.
        allContacts.clear();

        fetchTeachers();
    }

    public void fetchTeachers() {
        // Snapshot of the cached teachers, used as the fallback for an empty, unparseable or
        // failed response and as the count to compare against.
        final List<TeacherEntity> localTeachers = daoSession != null ? daoSession.getTeacherEntityDao().loadAll() : new ArrayList<TeacherEntity>();

        ZenvetiaOkHttp.post()
                .url(NetConstant.retrieveTeachersUrl)
                .putParams("userId", AccountUtils.getIntUserId(context))
                .putParams("appVersion", Utils.getAppVersionName(context))
                .putParams("osVersion", Utils.getOsVersion())
                .build().execute(new JSONArrayCallback() {
            @Override
            public void onResponse(JSONArray responseObject, int id) {
                handleTeacherResponse(responseObject, id);
            }

            public void handleTeacherResponse(JSONArray jsonArray, int id) {
                try {
                    List<TeacherEntity> teachers = TeacherEntityUtil.parseList(jsonArray);
                    // An empty server list keeps the cached teachers and leaves contactsChanged
                    // untouched.
                    if (CollectionUtils.isEmpty(teachers)) {
                        addTeacherSection(localTeachers, true);
                    } else {
                        // Example: 3 cached teachers and 4 from the server set the flag; 3 and 3
                        // with different people do not.
                        if (localTeachers.size() != teachers.size()) {
                            contactsChanged = true;
                        }
                        addTeacherSection(teachers, true);
                    }

                    // A non-empty server list replaces the whole teacher table (deleteAll then
                    // insertInTx), so teachers missing from the response are removed from the
                    // cache.
                    if (!CollectionUtils.isEmpty(teachers) && daoSession != null) {
                        daoSession.getTeacherEntityDao().deleteAll();
                        daoSession.getTeacherEntityDao().insertInTx(teachers);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Falling back here still calls loadGroups through addTeacherSection, so a
                    // parse failure does not stop the chain.
                    addTeacherSection(localTeachers, true);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A network error also falls back to the cache, so the chain still reaches friends
                // and the view.
                addTeacherSection(localTeachers, true);
            }
        });
    }

    /**
     * Wraps the list in one header entity, storing it in a SparseArray under TEACHER's ordinal as
     * the key.
     */
    private void addTeacherSection(List<TeacherEntity> list, boolean refresh) {
        CommunityFriendEntity entity = new CommunityFriendEntity();
        entity.setHeaderType(ContactType.TEACHER);
        entity.setHeaderName("老师");

        SparseArray<List> contacts = new SparseArray<>();
        contacts.put(ContactType.TEACHER.ordinal(), list);
        entity.setContactsList(contacts);

        allContacts.add(entity);

        // On the refresh path the section is recorded and the group stage starts next.
        if (refresh) {
            refreshedContacts.add(entity);
            loadGroups();
        }
    }

    public void loadGroups() {
        // Groups come only from the local cache; no server response is awaited in this stage.
        List<GroupEntity> groups = new ArrayList<>();
        if (daoSession != null) {
            groups = daoSession.getIMGroupDao().loadAll();
        }

        if (CollectionUtils.isEmpty(groups)) {
            // When the cache has no groups, a request goes out with no callback, and this pass
            // goes on with the empty list.
            SimpleImManager.getInstance().requestMyGroups((SimpleImManager.RequestMyGroupCallback) null);
        }

        addGroupSection(groups, true);
    }

    private void addGroupSection(List<GroupEntity> list, boolean refresh) {
        CommunityFriendEntity entity = new CommunityFriendEntity();
        entity.setHeaderType(ContactType.GROUP);
        entity.setHeaderName("群");

        SparseArray<List> contacts = new SparseArray<>();
        contacts.put(ContactType.GROUP.ordinal(), list);
        entity.setContactsList(contacts);

        allContacts.add(entity);

        if (refresh) {
            // Records the group section and continues with the friend request.
            refreshedContacts.add(entity);
            fetchFriends();
        }
    }

    public void fetchFriends() {
        // Snapshot of the cached friends, used as the fallback and as the count to compare
        // against.
        final List<FriendEntity> localFriends = daoSession != null ? daoSession.getFriendEntityDao().loadAll() : new ArrayList<FriendEntity>();

        ZenvetiaOkHttp.post().
                url(NetConstant.friendListUrl).
                putParams("osVersion", Utils.getOsVersion()).
                putParams("userId", AccountUtils.getIntUserId(context)).
                putParams("appVersion", Utils.getAppVersionName(context)).
                build().
                execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(JSONArray response, int id) {
                        handleFriendResponse(response, id);
                    }

                    public void handleFriendResponse(JSONArray jsonArray, int id) {
                        try {
                            List<FriendEntity> list = FriendEntityUtil.parseList(jsonArray);
                            if (!CollectionUtils.isEmpty(list)) {
                                // The guard leaves a flag already set by the teacher stage alone.
                                // For example, if teachers changed but friend counts match, the
                                // flag stays true.
                                if (!contactsChanged && localFriends.size() != list.size()) {
                                    contactsChanged = true;
                                }
                                addFriendSection(list, true);
                            } else {
                                addFriendSection(localFriends, true);
                            }

                            if (!CollectionUtils.isEmpty(list) && daoSession != null) {
                                // insertOrReplaceInTx upserts the returned friends by key and
                                // keeps cached rows missing from the response, unlike the teacher
                                // stage, which replaces its whole table.
                                daoSession.getFriendEntityDao().insertOrReplaceInTx(list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure still ends the chain by delivering the cached
                            // friends.
                            addFriendSection(localFriends, true);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // A network error delivers the cached friends so the view still gets
                        // refreshContacts.
                        addFriendSection(localFriends, true);
                    }
                });
    }

    private void addFriendSection(List<FriendEntity> list, boolean refresh) {
        CommunityFriendEntity entity = new CommunityFriendEntity();
        entity.setHeaderType(ContactType.FRIEND);
        entity.setHeaderName("好友");

        SparseArray<List> contacts = new SparseArray<>();
        contacts.put(ContactType.FRIEND.ordinal(), list);
        entity.setContactsList(contacts);

        allContacts.add(entity);

        // Only this last stage delivers refreshedContacts and contactsChanged to the view; if no
        // view is attached, the exception is only logged.
        if (refresh) {
            try {
                refreshedContacts.add(entity);
                if (!isViewAttached()) throw new IllegalStateException("view not attached");
                getMvpView().refreshContacts(refreshedContacts, contactsChanged);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
