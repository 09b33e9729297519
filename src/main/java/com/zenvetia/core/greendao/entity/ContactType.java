/*
 * Enumerates the three header kinds a contact group can carry.
 */
package com.zenvetia.core.greendao.entity;

/**
 * Description:
 *  好友列表中的类型枚举
 */
public enum ContactType {
    FRIEND,TEACHER,GROUP
}
