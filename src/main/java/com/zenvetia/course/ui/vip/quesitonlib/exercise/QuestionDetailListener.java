/*
 * Callback through which a question detail result, possibly null, is delivered.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;

/**
 * 题目详情的回调
 */

public interface QuestionDetailListener {

    void setResult(QuestionDetailEntity questionDetailList);
}
