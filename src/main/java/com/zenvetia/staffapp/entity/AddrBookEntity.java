/*
 * Holds one section of an address book: its header type and name, and contacts grouped into lists
 * under int keys.
 */
package com.zenvetia.staffapp.entity;

import android.util.SparseArray;

import com.zenvetia.staffapp.ui.message.adapter.ContactType;

import java.util.List;

//注意T只能是BaseContactEntity的子类
public class AddrBookEntity<T extends BaseContactEntity> {
    private ContactType headerType;
    private String headerName;
    /**
     * Starts as an empty SparseArray, so getContactsList returns a usable container unless
     * setContactsList is given null.
     */
    private SparseArray<List<T>> contactsList = new SparseArray<>();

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
