/*
 * Groups contacts of one kind under a header: the header type and name, plus a SparseArray mapping
 * int keys to lists of contacts whose element type is bounded by BaseContactEntity.
 */
package com.zenvetia.core.greendao.entity;

import android.util.SparseArray;

import java.util.List;

public class CommunityFriendEntity<T extends BaseContactEntity> {
    private ContactType headerType;
    private String headerName;
    private SparseArray<List<T>> contactsList;

    public CommunityFriendEntity(){
        // Created here so getContactsList is non-null unless a caller passes null to the setter.
        contactsList = new SparseArray<>();
    }

    public ContactType getHeaderType() {
        return headerType;
    }

    public void setHeaderType(ContactType headerType) {
        this.headerType = headerType;
    }

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public SparseArray<List<T>> getContactsList() {
        return contactsList;
    }

    public void setContactsList(SparseArray<List<T>> contactsList) {
        this.contactsList = contactsList;
    }
}
