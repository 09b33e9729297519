package com.zenvetia.bbs.homecommunity;

import com.zenvetia.core.greendao.dao.ConcernedAlbumsEntity;

/**
 * Section actions of the community lists: open a section, follow or unfollow it, and callback()
 * when a section page changed a follow so the list reloads.
 */
public interface AlbumItemListener {

    void gotoSectionDetail(int albumParentId, int albumChildId);

    void setUnConcernAlbum(ConcernedAlbumsEntity entity, int albumParentId, int albumChildId);

    void setConcernAlbum(ConcernedAlbumsEntity entity, int albumParentId, int albumChildId);

    void callback();
}
