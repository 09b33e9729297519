/*
 * Empty abstract base that bounds the contact types CommunityFriendEntity can group.
 */
package com.zenvetia.core.greendao.entity;

public abstract class BaseContactEntity {
}
