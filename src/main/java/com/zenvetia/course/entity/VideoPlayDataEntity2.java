package com.zenvetia.course.entity;

import com.zenvetia.core.greendao.dao.VideoPlayDataEntity;

/**
 * A watch record as the recent-watch list shows it: the stored record plus whether its row is
 * checked for deletion.
 */
public class VideoPlayDataEntity2 extends VideoPlayDataEntity {
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
