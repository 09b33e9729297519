/*
 * Holds one post floor as parsed from a JSON object: its ids, text, timestamps, author details,
 * praise state and nested reply and image-link lists. parseJsonObject reads each key in its own
 * try block, so a missing or mistyped key leaves only that field at its Java default while the
 * remaining keys are still read. Integer codes from the JSON become booleans by comparing them
 * with fixed values, and the single "isVip" code drives both the VIP flag and the teacher flag.
 * parseJsonArray applies parseJsonObject to each element of an array. The nested lists are handed
 * to the FloorReplyEntity and ImageLinkEntity parsers.
 */
package com.zenvetia.core.greendao.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostFloorEntity {
    private int postSlaveId;
    private int postMasterId;
    private int userId;
    private int albumParentId;
    private int albumChildId;
    private String postSubject;
    private String content;
    private int topicId;
    private int repostSourceId;
    /**
     * Set by parseJsonObject from the integer key "isPoster", true only when that value equals 1.
     * Both setIsPoster and setPoster write this field.
     */
    private boolean isPoster;
    private int postMasterUserId;
    private int postFloor;
    private String postTime;
    private String userNickname;
    private int praiseCount;
    private int replyCount;
    private String createTime;
    private String modifyTime;
    /**
     * parseJsonObject never reads a key for this flag, so a parsed entity keeps false until
     * setDeleteFlag is called.
     */
    private boolean deleteFlag;
    private boolean externalLinks;

    /**
     * Kept as the raw integer from the "isPraise" key rather than as a boolean. getIsPraise and
     * isPraise both return it, and setIsPraise and setPraise both write it.
     */
    private int isPraise;
    /**
     * parseJsonObject has no key of its own for this flag; it derives it from the "isVip" code.
     */
    private boolean isTeacher; //标记true则为名师
    /**
     * True only when the "isVip" code is exactly 1. A code of 2 sets the teacher flag instead, so
     * the two are never both true straight after parsing.
     */
    private boolean isVip;
    /**
     * Public and written directly by parseJsonObject, with no accessor; it stays 0 when
     * "gradeCode" is missing or not numeric.
     */
    public int gradeCode;
    private String userDivision;
    private String userPositionName;

    public String getUserDivision() {
        return userDivision;
    }

    public void setUserDivision(String userDivision) {
        this.userDivision = userDivision;
    }

    public String getUserPositionName() {
        return userPositionName;
    }

    public void setUserPositionName(String userPositionName) {
        this.userPositionName = userPositionName;
    }

    public boolean isTeacher() {
        return isTeacher;
    }

    public void setTeacher(boolean teacher) {
        isTeacher = teacher;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int isPraise() {
        return isPraise;
    }

    public void setPraise(int praise) {
        isPraise = praise;
    }

    /**
     * Both lists stay null when their array key is missing or is not an array, because the setter
     * call is then skipped; otherwise each holds whatever its nested parser returned.
     */
    private List<ImageLinkEntity> postLinkList;
    private List<FloorReplyEntity> replyDTOList;

    public int getPostSlaveId() {
        return postSlaveId;
    }

    public void setPostSlaveId(int postSlaveId) {
        this.postSlaveId = postSlaveId;
    }

    public int getPostMasterId() {
        return postMasterId;
    }

    public void setPostMasterId(int postMasterId) {
        this.postMasterId = postMasterId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getAlbumParentId() {
        return albumParentId;
    }

    public void setAlbumParentId(int albumParentId) {
        this.albumParentId = albumParentId;
    }

    public int getAlbumChildId() {
        return albumChildId;
    }

    public void setAlbumChildId(int albumChildId) {
        this.albumChildId = albumChildId;
    }

    public String getPostSubject() {
        return postSubject;
    }

    public void setPostSubject(String postSubject) {
        this.postSubject = postSubject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getRepostSourceId() {
        return repostSourceId;
    }

    public void setRepostSourceId(int repostSourceId) {
        this.repostSourceId = repostSourceId;
    }

    public boolean isPoster() {
        return isPoster;
    }

    public void setIsPoster(boolean isPoster) {
        this.isPoster = isPoster;
    }

    public boolean isExternalLinks() {
        return externalLinks;
    }

    public void setExternalLinks(boolean externalLinks) {
        this.externalLinks = externalLinks;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public List<ImageLinkEntity> getPostLinkList() {
        return postLinkList;
    }

    public void setPostLinkList(List<ImageLinkEntity> postLinkList) {
        this.postLinkList = postLinkList;
    }

    public List<FloorReplyEntity> getReplyDTOList() {
        return replyDTOList;
    }

    public void setReplyDTOList(List<FloorReplyEntity> replyDTOList) {
        this.replyDTOList = replyDTOList;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getPostMasterUserId() {
        return postMasterUserId;
    }

    public void setPostMasterUserId(int postMasterUserId) {
        this.postMasterUserId = postMasterUserId;
    }

    public int getPostFloor() {
        return postFloor;
    }

    public void setPostFloor(int postFloor) {
        this.postFloor = postFloor;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public void setPoster(boolean poster) {
        isPoster = poster;
    }

    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean vip) {
        isVip = vip;
    }

    /**
     * Returns null only for a null argument. Otherwise it always returns an entity, even when
     * every key is missing, with unread fields left at 0, false or null.
     */
    public static PostFloorEntity parseJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        com.zenvetia.core.greendao.entity.PostFloorEntity entity = new com.zenvetia.core.greendao.entity.PostFloorEntity();
        try {
            entity.setPostSlaveId(jsonObject.getInt("postSlaveId"));
        } catch (JSONException e) {
        }

        try {
            entity.setPostMasterId(jsonObject.getInt("postMasterId"));
        } catch (JSONException e) {
        }

        try {
            entity.setUserId(jsonObject.getInt("userId"));
        } catch (JSONException e) {
        }

        try {
            entity.setAlbumParentId(jsonObject.getInt("albumParentId"));
        } catch (JSONException e) {
        }

        try {
            entity.setAlbumChildId(jsonObject.getInt("albumChildId"));
        } catch (JSONException e) {
        }

        try {
            entity.setPostSubject(jsonObject.getString("postSubject"));
        } catch (JSONException e) {
        }

        try {
            entity.setContent(jsonObject.getString("content"));
        } catch (JSONException e) {
        }

        try {
            entity.setTopicId(jsonObject.getInt("topicId"));
        } catch (JSONException e) {
        }

        try {
            entity.setRepostSourceId(jsonObject.getInt("repostSourceId"));
        } catch (JSONException e) {
        }

        try {
            entity.setPostMasterUserId(jsonObject.getInt("postMasterUserId"));
        } catch (JSONException e) {
        }

        try {
            entity.setPostFloor(jsonObject.getInt("postFloor"));
        } catch (JSONException e) {
        }

        try {
            // Only the integer 1 gives true: 0 or 2 give false, and a non-numeric value throws,
            // which leaves the field false.
            entity.setIsPoster(jsonObject.getInt("isPoster") == 1);
        } catch (JSONException e) {
        }

        try {
            entity.setExternalLinks(jsonObject.getInt("externalLinks") == 1);
        } catch (JSONException e) {
        }

        try {
            entity.setReplyCount(jsonObject.getInt("replyCount"));
        } catch (JSONException e) {
        }

        try {
            entity.setCreateTime(jsonObject.getString("createTime"));
        } catch (JSONException e) {
        }

        try {
            entity.setModifyTime(jsonObject.getString("modifyTime"));
        } catch (JSONException e) {
        }

        try {
            // The whole nested array goes to FloorReplyEntity.parseJsonArray. A missing or
            // non-array key throws before the setter runs.
            entity.setReplyDTOList(FloorReplyEntity.parseJsonArray
                    (jsonObject.getJSONArray("replyDTOList")));
        } catch (JSONException e) {
        }

        try {
            entity.setPostLinkList(ImageLinkEntity.parseJsonArray
                    (jsonObject.getJSONArray("postLinkList")));
        } catch (JSONException e) {
        }

        try {
            entity.setPostTime(jsonObject.getString("postTime"));
        } catch (JSONException e) {
        }

        try {
            entity.setUserNickname(jsonObject.getString("userNickname"));
        } catch (JSONException e) {
        }
        try {
            // Unlike the keys read before it, a failure for isPraise, praiseCount or isVip prints
            // a stack trace before parsing continues.
            entity.setPraise(jsonObject.getInt("isPraise"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity.setPraiseCount(jsonObject.getInt("praiseCount"));// 楼层被赞的数量
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Both flags come from the same "isVip" value: 1 gives isVip true and teacher false, 2
            // gives isVip false and teacher true, and any other number leaves both false. Both
            // lines share one try block, so a missing key skips both setters.
            entity.setIsVip(jsonObject.getInt("isVip") == 1);
            entity.setTeacher(jsonObject.getInt("isVip") == 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity.gradeCode = jsonObject.getInt("gradeCode");
        } catch (JSONException e) {
        }

        try {
            entity.setUserPositionName(jsonObject.getString("userPositionName"));
        } catch (JSONException e) {
        }

        try {
            entity.setUserDivision(jsonObject.getString("userDivision"));
        } catch (JSONException e) {
        }

        return entity;
    }

    /**
     * Returns null rather than an empty list for a null or empty array, so callers must check for
     * null before they iterate.
     */
    public static List<PostFloorEntity> parseJsonArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        int length = jsonArray.length();
        if (length == 0) {
            return null;
        }

        List<PostFloorEntity> list = new ArrayList();
        // stops at the first bad element and keeps what was parsed so far
        try {
            for (int i = 0; i < length; i++) {
                PostFloorEntity entity = PostFloorEntity.parseJsonObject
                        (jsonArray.getJSONObject(i));
                if (entity != null) {
                    list.add(entity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
