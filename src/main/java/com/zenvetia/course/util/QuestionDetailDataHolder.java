/*
 * Process-wide singleton that stores one QuestionDetailEntity, so one component can set it and
 * another can read it; the value is null until setEntity is called, and each later call replaces
 * it.
 */
package com.zenvetia.course.util;

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;

/**
 * QuestionDetailEntity 的数据持有类
 */
public class QuestionDetailDataHolder {
    private QuestionDetailEntity entity;
    private static QuestionDetailDataHolder dataHolder = new QuestionDetailDataHolder();
    private QuestionDetailDataHolder() {

    }

    public static QuestionDetailDataHolder getInstance() {
        return dataHolder;
    }


    public QuestionDetailEntity getEntity() {
        return entity;
    }

    public void setEntity(QuestionDetailEntity entity) {
        this.entity = entity;
    }
}
