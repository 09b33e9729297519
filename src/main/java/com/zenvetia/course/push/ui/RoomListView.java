/*
 * Contract between RoomListPresenter and RoomListActivity; its content is a list of RoomEntity.
 */
package com.zenvetia.course.push.ui;

import com.zenvetia.core.ui.mvp.lce.MvpLceView;
import com.melsanor.melsanor_live_push.bean.RoomEntity;

import java.util.List;

public interface RoomListView extends MvpLceView<List<RoomEntity>> {
}
