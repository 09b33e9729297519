package com.zenvetia.bbs.homecommunity;

import com.zenvetia.core.greendao.dao.ConcernedAlbumsEntity;
import com.zenvetia.core.greendao.entity.PostDetailEntity;

import java.util.List;

/**
 * What HomeCommunityPresenter tells the section page and the follow tab. The presenter calls these
 * from its request callbacks; implementations move widget work to the UI thread themselves.
 */
public interface HomeCommunityView {

    /**
     * The accumulated section list and the server's total count.
     */
    void handUnCommunityList(List<ConcernedAlbumsEntity> list, int total);

    /**
     * A head row: HomeFollowFragment.INTEREST_ALBUM_TYPE or HomeFollowFragment.FOCUS_ALBUM_TYPE.
     */
    void handHeadList(List<ConcernedAlbumsEntity> list, int type);

    /**
     * One more page of posts from the followed sections.
     */
    void setPostList(List<PostDetailEntity> list);

    /**
     * A follow or unfollow went through; the list carries the new flags.
     */
    void refreshLayout(List<ConcernedAlbumsEntity> list);

    void showFooterLoading();

    void showFooterEnd();

    void showFooterClick();

    void setNoDataStatusLayoutVisible();

    void setNoDataStatusLayoutUnVisible();

    void hideRefreshLayout();

    void toast(String content);

    void showLoginDialog();
}
