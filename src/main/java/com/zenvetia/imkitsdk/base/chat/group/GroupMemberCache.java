/*
 * Holds process-wide member-picking state in two maps keyed by IM id in insertion order:
 * mOldGroupContacts for the group's current members and mNewGroupContacts for the contacts picked
 * to add. The id-set and contact-list getters return fresh copies. getOldSelectedContactsMap and
 * setOldGroupContacts share the map object itself with the caller. clear() empties both maps and
 * sets fromPage to an empty string, so state from one use does not carry into the next.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import com.zenvetia.imkitsdk.base.session.entity.ContactsBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GroupMemberCache {

    public static GroupMemberCache sInstance;
    public LinkedHashMap<Long, ContactsBean> mOldGroupContacts = new LinkedHashMap<>();
    public LinkedHashMap<Long, ContactsBean> mNewGroupContacts = new LinkedHashMap<>();
    public String fromPage;

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    /**
     * The caller's map becomes the cache's map without a copy, so the caller's later edits show up
     * here.
     */
    public void setOldGroupContacts(LinkedHashMap<Long, ContactsBean> oldGroupContacts) {
        mOldGroupContacts = oldGroupContacts;
    }


    /**
     * The set is a fresh copy in insertion order, so changing it leaves the cache untouched.
     */
    public Set<Long> getOldSelectedImIds() {
        Set<Long> longSet = new LinkedHashSet<>();
        longSet.addAll(mOldGroupContacts.keySet());
        return longSet;
    }

    public Set<Long> getNewSelectedImIds() {
        Set<Long> longSet = new LinkedHashSet<>();
        longSet.addAll(mNewGroupContacts.keySet());
        return longSet;
    }

    public List<ContactsBean> getOldSelectedContacts() {
        return new ArrayList<>(mOldGroupContacts.values());
    }

    /**
     * Unlike the other getters, this one returns the live map, so edits go straight into the
     * cache.
     */
    public LinkedHashMap<Long, ContactsBean> getOldSelectedContactsMap() {
        return mOldGroupContacts;
    }

    public List<ContactsBean> getNewSelectedContacts() {
        return new ArrayList<>(mNewGroupContacts.values());
    }

    public boolean isOldGroupMember(ContactsBean bean) {
        return mOldGroupContacts.keySet().contains(bean.getImId());
    }

    public boolean isOldGroupMember(long imid) {
        return mOldGroupContacts.keySet().contains(imid);
    }

    public boolean isNewGroupMember(ContactsBean bean) {
        return mNewGroupContacts.keySet().contains(bean.getImId());
    }

    public boolean isNewGroupMember(long imid) {
        return mNewGroupContacts.keySet().contains(imid);
    }

    /**
     * Removing an id that is not present changes nothing.
     */
    public void removeNewGroupMember(Long imid) {
        mNewGroupContacts.remove(imid);
    }

    /**
     * Adding a bean with an IM id already present replaces that entry's bean but keeps its
     * original position in the order.
     */
    public void addNewGroupMember(ContactsBean bean) {
        mNewGroupContacts.put(bean.getImId(), bean);
    }

    /**
     * The lock is taken only while sInstance is still null, and the second check stops two threads
     * from both creating an instance.
     */
    public static GroupMemberCache getInstance() {
        if (sInstance == null) {
            synchronized (GroupMemberCache.class) {
                if (sInstance == null)
                    sInstance = new GroupMemberCache();
            }
        }
        return sInstance;
    }

    public void clear() {
        mOldGroupContacts.clear();
        mNewGroupContacts.clear();
        fromPage = "";
    }
}
