/*
 * Navigation and action callbacks that list rows report to their host. MyCollectionsPostAty
 * implements them and passes itself to SectionInfoPostAdapter through setHandleClick, leaving
 * several of the methods empty.
 */
package com.zenvetia.bbs.bbsinterface;

import com.zenvetia.core.greendao.entity.AlbumTag;
import com.zenvetia.core.greendao.entity.PostDetailEntity;

/**
 * @Description ：点击事件接口
 */
public interface HandleClick {
    void toWebView(String url,String name);

    void toPostDetail(int postId);

    void toSection(int sectionId,int type);

    void toUser(int userId);

    void toCardDetail(int cardId,int type);

    void onUpClick(int state);

    void onShareClick(PostDetailEntity entity);

    void onAlbumClick(AlbumTag entity);

    void onPostDelete(PostDetailEntity entity);
}
