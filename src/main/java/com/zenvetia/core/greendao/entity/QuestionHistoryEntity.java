/*
 * Holds a place in a node exercise: the node's id, name and nodeIds text; the paper, question and
 * user-question ids; and the total and completed counts. Each field has a getter and a setter, and
 * each int stays 0 until it is set.
 */
package com.zenvetia.core.greendao.entity;

/**
 * The user's last place in a knowledge-tree exercise, as questionHistory returns it.
 */
public class QuestionHistoryEntity {

    private int nodeId;
    /**
     * nodeIds is a separate String beside nodeId. Nothing here parses it or checks it against
     * nodeId.
     */
    private String nodeIds;
    private String nodeName;
    private int userPaperId;
    private int userQuestionId;
    private int questionId;
    private int totalNum;
    /**
     * completeNum and totalNum are set independently, and nothing here keeps completeNum at or
     * below totalNum.
     */
    private int completeNum;

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeIds() {
        return nodeIds;
    }

    public void setNodeIds(String nodeIds) {
        this.nodeIds = nodeIds;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public int getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(int userPaperId) {
        this.userPaperId = userPaperId;
    }

    public int getUserQuestionId() {
        return userQuestionId;
    }

    public void setUserQuestionId(int userQuestionId) {
        this.userQuestionId = userQuestionId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(int completeNum) {
        this.completeNum = completeNum;
    }

}
