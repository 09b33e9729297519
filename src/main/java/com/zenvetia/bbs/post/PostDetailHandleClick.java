/*
 * Callback contract for clicks in the post detail screen: jumping to a section, card, floor, user
 * or feedback, deleting a floor, and thumbing up the main post or a reply.
 */
package com.zenvetia.bbs.post;

import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.greendao.entity.PostFloorEntity;

public interface PostDetailHandleClick {
    //跳转到版块
    void toSection(int fid, int sid);
    //删除楼层
    void deleteFloor(PostFloorEntity floorId);
    //评论点赞
    void toMasterThumbUp(PostDetailEntity postId);
    //回复点赞
    void toSlaveThumbUp(PostFloorEntity floorEntity);
    void toFloor(int postId);
    void toFeedBack();
    //跳转到卡片详情
    void toCardDetail(int postId, int source);
    //跳转到用户详情
    void toUser(int uid);
}
