/*
 * Routes packets the server sends unasked to the manager of their service. There is one static
 * method per service, and the caller picks it by the service of the packet. Each method switches
 * on commandId, parses the body from the CodedInputStream with the matching protobuf parseFrom,
 * and calls that manager's singleton. Unknown command ids and parse IOExceptions are logged and
 * dropped. Only the logger is kept between calls.
 */
package com.melsanor.internal.imsdk.imservice.manager;

import com.google.protobuf.CodedInputStream;
import com.melsanor.internal.imsdk.protobuf.IMBuddy;
import com.melsanor.internal.imsdk.protobuf.IMGroup;
import com.melsanor.internal.imsdk.protobuf.IMLogin;
import com.melsanor.internal.imsdk.protobuf.IMMessage;
import com.melsanor.internal.imsdk.utils.Logger;

import java.io.IOException;

/**
 * Packets the server sends without being asked (no listener waits for their sequence number),
 * parsed and handed to the manager of their service.
 */
public class IMPacketDispatcher {
    // service 2 (buddy)
    public static final int CID_BUDDY_FRIEND_REQUEST = 527;
    public static final int CID_BUDDY_FRIEND_REVIEW = 528;
    // service 3 (message)
    public static final int CID_MSG_DATA = 769;
    // service 4 (group)
    public static final int CID_GROUP_MEMBER_APPLY = 1047;
    public static final int CID_GROUP_BASE_INFO_ALTER = 1060;
    public static final int CID_GROUP_MEMBER_LIST_ALTER = 1061;
    public static final int CID_GROUP_MEMBER_INFO_ALTER = 1062;
    public static final int CID_GROUP_MEMBER_IDENTITY_ALTER = 1063;

    private static final Logger logger = Logger.getLogger(IMPacketDispatcher.class);

    /**
     * Only the kick is handled for service 1. It is matched by IMLoginManager.CID_KICK_USER, so
     * that id and this case stay in step.
     */
    public static void dispatchLoginPacket(int commandId, CodedInputStream buffer) {
        try {
            switch (commandId) {
                case IMLoginManager.CID_KICK_USER:
                    // onKickedOut disconnects the socket before this method returns.
                    IMLoginManager.getInstance().onKickedOut(IMLogin.IMKickUser.parseFrom(buffer));
                    break;
                default:
                    logger.error("packet#login, unhandled commandId:%d", commandId);
                    break;
            }
        } catch (IOException e) {
            logger.error("packet#login, bad packet %d: %s", commandId, e.getMessage());
        }
    }

    public static void dispatchBuddyPacket(int commandId, CodedInputStream buffer) {
        try {
            switch (commandId) {
                // The braces keep req scoped to this case.
                case CID_BUDDY_FRIEND_REQUEST: {
                    IMBuddy.IMToBeFriendReq req = IMBuddy.IMToBeFriendReq.parseFrom(buffer);
                    // The request's user id, friend id and reason go to the relation manager as
                    // separate values.
                    IMRelationManager.getInstance().notifyFriendRequestReceived(req.getUserId(), req.getFriendId(), req.getReason());
                    break;
                }
                case CID_BUDDY_FRIEND_REVIEW:
                    IMRelationManager.getInstance().handleFriendReview(IMBuddy.IMReviewFriendReq.parseFrom(buffer));
                    break;
                default:
                    logger.error("packet#buddy, unhandled commandId:%d", commandId);
                    break;
            }
        } catch (IOException e) {
            logger.error("packet#buddy, bad packet %d: %s", commandId, e.getMessage());
        }
    }

    public static void dispatchMessagePacket(int commandId, CodedInputStream buffer) {
        try {
            switch (commandId) {
                case CID_MSG_DATA:
                    // Each message that arrives unasked goes to IMMessageManager after parsing.
                    IMMessageManager.getInstance().handleIncomingMessage(IMMessage.IMMsgData.parseFrom(buffer));
                    break;
                default:
                    logger.error("packet#message, unhandled commandId:%d", commandId);
                    break;
            }
        } catch (IOException e) {
            logger.error("packet#message, bad packet %d: %s", commandId, e.getMessage());
        }
    }

    public static void dispatchGroupPacket(int commandId, CodedInputStream buffer) {
        try {
            switch (commandId) {
                // Each group case pairs one command id with one notify type and one IMGroupManager
                // handler. A new id needs all three.
                case CID_GROUP_MEMBER_APPLY:
                    IMGroupManager.getInstance().onMemberApplyReq(IMGroup.IMGroupMemberApplyReq.parseFrom(buffer));
                    break;
                case CID_GROUP_BASE_INFO_ALTER:
                    IMGroupManager.getInstance().onGroupBaseInfoAlter(IMGroup.IMGroupBaseInfoAlterNotify.parseFrom(buffer));
                    break;
                case CID_GROUP_MEMBER_LIST_ALTER:
                    IMGroupManager.getInstance().onMemberListAlter(IMGroup.IMGroupMemberListAlterNotify.parseFrom(buffer));
                    break;
                case CID_GROUP_MEMBER_INFO_ALTER:
                    IMGroupManager.getInstance().onMemberBaseInfoAlter(IMGroup.IMMemberBaseInfoAlterNotify.parseFrom(buffer));
                    break;
                case CID_GROUP_MEMBER_IDENTITY_ALTER:
                    IMGroupManager.getInstance().onMemberIdentityAlter(IMGroup.IMGroupMemberIdentityAlterNotify.parseFrom(buffer));
                    break;
                // An unknown id is logged, and its bytes are never read.
                default:
                    logger.error("packet#group, unhandled commandId:%d", commandId);
                    break;
            }
        } catch (IOException e) {
            // Only parse errors are caught. A RuntimeException thrown by a manager's handler
            // reaches the caller of the dispatch method.
            logger.error("packet#group, bad packet %d: %s", commandId, e.getMessage());
        }
    }
}
