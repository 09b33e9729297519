/*
 * Row model for NoticeAdapter: the two-argument constructor makes a header row, and the
 * one-argument constructor wraps a notice that the adapter reads back as t.
 */
package com.zenvetia.message.work.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class NoticeSection extends SectionEntity<NoticeEntity> {

    public NoticeSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public NoticeSection(NoticeEntity entity) {
        super(entity);
    }
}
