/*
 * Carries one comment entry with article fields alongside it, as a plain mutable bean with no
 * persistence or parcelling code of its own. Most fields are boxed Integer or String, so any of
 * them can be null. The 20-argument constructor sets every field except priority and visibility,
 * which stay 0 until their setters are called. Level is the only value normalized on read: its
 * getter turns a missing value into 0.
 */
package com.zenvetia.staffapp.dao;

public class ReplyMessageEntity {

    /**
     * Boxed so an instance can exist without an id yet.
     */
    private Long id;
    /**
     * 评论内容
     */
    private String content;
    /**
     * 评论类型
     */
    private Integer type;
    /**
     * 评论状态
     */
    private Integer status;
    /**
     * 评论排列顺序
     */
    private Integer sortOrder;
    /**
     * 父评论id
     */
    private Integer parentId;
    /**
     * 评论创建人昵称
     */
    private String nickname;
    /**
     * 评论创建人头像
     */
    private String avatarUrl;
    /**
     * 评论发送时间
     */
    private String createTime;
    /**
     * 评论修改时间
     */
    private Integer updateTime;
    /**
     * 点赞数量
     */
    private Integer likeCount;
    /**
     * 回复数量
     */
    private Integer replyCount;
    /**
     * 文章标题
     */
    private String title;
    /**
     * 文章详情
     */
    private String summary;
    /**
     * 阅读数量
     */
    private Integer readCount;
    /**
     * 评论数量
     */
    private Integer commentCount;
    /**
     * 作者名称
     */
    private String authorName;
    /**
     * 文章标记
     */
    private Integer flag;
    /**
     * 扩展信息
     */
    private String extra;
    /**
     * 评论层级
     */
    private Integer level;

    /**
     * Primitive byte that defaults to 0; neither constructor sets it, so only setPriority changes
     * it.
     */
    private byte priority;

    /**
     * Also a primitive byte left at 0 by both constructors; only setVisibility changes it.
     */
    private byte visibility;


    /**
     * Leaves every reference field null and both byte fields at 0.
     */
    public ReplyMessageEntity() {
    }

    /**
     * Arguments are assigned purely by position, and many neighbours share a type (Integer or
     * String), so passing two of them in swapped order still compiles.
     */
    public ReplyMessageEntity(Long id, String content, Integer type, Integer status, Integer sortOrder, Integer parentId, String nickname, String avatarUrl, String createTime, Integer updateTime, Integer likeCount, Integer replyCount, String title, String summary, Integer readCount, Integer commentCount, String authorName, Integer flag, String extra, Integer level) {
        this.id = id;
        this.content = content;
        this.type = type;
        this.status = status;
        this.sortOrder = sortOrder;
        this.parentId = parentId;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.likeCount = likeCount;
        this.replyCount = replyCount;
        this.title = title;
        this.summary = summary;
        this.readCount = readCount;
        this.commentCount = commentCount;
        this.authorName = authorName;
        this.flag = flag;
        this.extra = extra;
        this.level = level;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Integer updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Integer getReadCount() {
        return readCount;
    }

    public void setReadCount(Integer readCount) {
        this.readCount = readCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Returns 0 when level is null, so callers get a plain int without an unboxing
     * NullPointerException; a stored 0 and a missing value look the same from here.
     */
    public int getLevel() {
        return level == null ? 0 : level;
    }

    /**
     * Takes a primitive and autoboxes it, so this setter cannot put level back to null; only the
     * constructors leave it null.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public byte getPriority() {
        return priority;
    }

    public void setPriority(byte priority) {
        this.priority = priority;
    }

    public byte getVisibility() {
        return visibility;
    }

    public void setVisibility(byte visibility) {
        this.visibility = visibility;
    }
}
