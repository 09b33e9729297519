package com.melsanor.internal.imsdk.imservice.manager;

import com.melsanor.internal.imsdk.protobuf.IMBuddy;

/**
 * IM关系链管理器
 */
public class IMRelationManager extends IMManager {

    /**
     * Created eagerly when the class loads; the private constructor makes getInstance the only way
     * to obtain it.
     */
    private static final IMRelationManager instance = new IMRelationManager();

    private IMRelationManager() {

    }

    public static IMRelationManager getInstance() {
        return instance;
    }

    @Override public void reset() {

    }

    public void release() {

    }

    private OnReceiveFriendRequestListener onReceiveFriendRequestListener;

    /**
     * Forwards a received friend request; it is dropped silently when no listener is set.
     */
    public void notifyFriendRequestReceived(int fromId, int toId, String message) {
        if (onReceiveFriendRequestListener != null) {
            onReceiveFriendRequestListener.onReceiveFriendRequest(fromId, toId, message);
        }
    }

    public interface OnReceiveFriendRequestListener {
        void onReceiveFriendRequest(int fromId, int toId, String msg);
    }


    /**
     * 接受或拒绝好友请求的监听器
     */
    public interface AcceptOrRefuseBeFriendListener {
        /**
         * 拒绝或同意好友请求后的回调
         * @param fromId 好友申请者id
         * @param toId 好友申请接收者id
         * @param agree  true：同意好友申请， false：拒绝好友申请
         */
        void onAcceptOrRefuse(int fromId, int toId, boolean agree);
    }

    private AcceptOrRefuseBeFriendListener acceptOrRefuseBeFriendListener;

    /**
     * The request's user id becomes fromId and its friend id toId; without a listener the review
     * is dropped.
     */
    public void handleFriendReview(IMBuddy.IMReviewFriendReq rsp) {
        int fromId = rsp.getUserId();
        int toId = rsp.getFriendId();
        // 状态为 0 表示同意
        boolean agree = (rsp.getStatus() == 0);
        if (acceptOrRefuseBeFriendListener != null) {
            acceptOrRefuseBeFriendListener.onAcceptOrRefuse(fromId, toId, agree);
        }
    }
}
