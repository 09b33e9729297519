/*
 * Process-wide holder of a group-member selection in progress. It keeps the existing members
 * ("old") and those picked in this session ("new"), each keyed by IM id in insertion order, plus a
 * tag for the page that started the flow. Screens share it through getInstance. Whoever starts a
 * selection should set the old members and later call clear to reset all three.
 */
package com.zenvetia.new_im.ui.group;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GroupMemberCache {

    private static GroupMemberCache sInstance;
    private GroupMemberCache(){
    }

    /**
     * Creates the instance lazily; the lock is taken only while the instance is still null.
     */
    public static GroupMemberCache getInstance(){
        if(sInstance == null){
            synchronized (GroupMemberCache.class){
                if(sInstance == null){
                    sInstance = new GroupMemberCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keyed by IM id, so adding the same id twice keeps one entry at its first position, holding
     * the newer value.
     */
    private LinkedHashMap<Long,ContactsBean> mOldGroupContacts = new LinkedHashMap<>();
    private LinkedHashMap<Long,ContactsBean> mNewGroupContacts = new LinkedHashMap<>();
    private String fromPage;

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public void setOldGroupContacts(LinkedHashMap<Long, ContactsBean> oldGroupContacts){
        // Stores the caller's map itself, not a copy. getOldSelectedContactsMap returns that same
        // object, and clear empties it.
        mOldGroupContacts = oldGroupContacts;
    }


    public Set<Long> getOldSelectedImIds(){
        // Returns a copy, so callers may change the set without affecting the cache.
        LinkedHashSet<Long> oldIDSet = new LinkedHashSet<>();
        oldIDSet.addAll(mOldGroupContacts.keySet());
        return oldIDSet;
    }

    public Set<Long> getNewSelectedImIds(){
        LinkedHashSet<Long> newIDSet = new LinkedHashSet<>();
        newIDSet.addAll(mNewGroupContacts.keySet());
        return newIDSet;
    }

    public List<ContactsBean> getOldSelectedContacts(){
        return new ArrayList<>(mOldGroupContacts.values());
    }

    public LinkedHashMap<Long, ContactsBean> getOldSelectedContactsMap(){
        return mOldGroupContacts;

    }
    public List<ContactsBean> getNewSelectedContacts(){
        return new ArrayList<>(mNewGroupContacts.values());
    }



    public boolean isOldGroupMember(ContactsBean contactsBean){
       return mOldGroupContacts.keySet().contains(contactsBean.getImId());
    }

    public boolean isOldGroupMember(long imId){
        return mOldGroupContacts.keySet().contains(imId);
    }


    public boolean isNewGroupMember(ContactsBean contactsBean){
        return mNewGroupContacts.keySet().contains(contactsBean.getImId());
    }

    public boolean isNewGroupMember(long imId){
        return mNewGroupContacts.keySet().contains(imId);
    }


    public void removeNewGroupMember(Long imid){
        mNewGroupContacts.remove(imid);
    }

    public void addNewGroupMember(ContactsBean item){
        // A contact already present keeps its place in the order, but its stored bean is replaced.
        mNewGroupContacts.put(item.getImId(),item);
    }

    public void clear(){
        mOldGroupContacts.clear();
        mNewGroupContacts.clear();
        // Resets the tag to an empty string rather than null.
        fromPage = "";
    }

}
