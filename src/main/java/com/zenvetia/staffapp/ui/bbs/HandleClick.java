/*
 * Callbacks a post-detail screen receives for clicks on floors, images, album tags, post details,
 * user links, praise, comment and share.
 */
package com.zenvetia.staffapp.ui.bbs;

import com.zenvetia.staffapp.entity.AlbumTag;
import com.zenvetia.staffapp.entity.PostDetailEntity;

public interface HandleClick {

    void onFloorClick(int floorId);

    void onImageClick(int imgPosition, int postDetailPosition);

    void onAlbumTagClick(AlbumTag albumTag);

    void onPostDetailClick(PostDetailEntity entity);

    void onUserLinkClick(String userId, String nickname);

    void onPraiseClick(int floorId);

    void onCommentClick(int postDetailId, int floorId);

    void onShareClick(int postDetailId);
}
