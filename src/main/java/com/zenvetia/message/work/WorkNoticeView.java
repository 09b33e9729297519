package com.zenvetia.message.work;

import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.message.work.entity.NoticeEntity;
import com.zenvetia.message.work.entity.WorkTypeEntity;

import java.util.List;

/**
 * Callbacks the presenter uses to hand responses to the screen.
 */
public interface WorkNoticeView extends MvpView {

    /**
     * 设置通知数据内容
     *
     * @param notices    通知消息
     * @param noticeType 此消息属于哪一种类型
     */
    void setNoticeData(List<NoticeEntity> notices, int noticeType, int limit);

    /**
     * 过滤类表数据
     *
     * @param noticeType 存储WorkNoticeType的集合
     */
    void setNoticeType(List<WorkTypeEntity> noticeType);

}
