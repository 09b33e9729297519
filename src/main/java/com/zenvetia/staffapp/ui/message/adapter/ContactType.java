/*
 * Names the three kinds of contact: teacher, group or friend.
 */
package com.zenvetia.staffapp.ui.message.adapter;

public enum  ContactType {
    TEACHER,
    GROUP,
    FRIEND
}
