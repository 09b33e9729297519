/*
 * Package-private callbacks for user actions on a post: tab and item selection, taps on a course,
 * post or floor, reply, like and floor long-press, each carrying its entity or index.
 */
package com.zenvetia.staffapp.ui.bbs;

import com.zenvetia.staffapp.entity.FreeCourseEntity;
import com.zenvetia.staffapp.entity.PostDetailEntity;
import com.zenvetia.staffapp.entity.PostFloorEntity;

interface PostDetailHandleClick {
    void onTabSelected(int tabIndex);

    void onItemSelected(int position, int offset);

    void onCourseClick(FreeCourseEntity course, int minFreeClassId);

    void onPostClick(PostDetailEntity detailEntity);

    void onFloorClick(PostFloorEntity floorEntity);

    void onReplyClick();

    void onLikeClick(int position);

    void onFloorLongClick(PostFloorEntity s);
}
