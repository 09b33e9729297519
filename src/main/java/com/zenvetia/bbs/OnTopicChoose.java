/*
 * Serializable callback whose subclasses react to a TopicEntity passed to onChoose.
 */
package com.zenvetia.bbs;

import com.zenvetia.core.greendao.entity.TopicEntity;

import java.io.Serializable;

public abstract class OnTopicChoose implements Serializable {
    public abstract void onChoose(TopicEntity topic);
}
