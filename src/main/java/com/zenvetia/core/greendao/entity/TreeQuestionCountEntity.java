/*
 * Holds a node id with its total and completed question counts as mutable ints, each 0 until set.
 * Nothing here checks that completeNum stays within totalNum.
 */
package com.zenvetia.core.greendao.entity;

/**
 * Question counts of one knowledge-tree node. Kept inside a Serializable KnowledgeTreeEntity.
 */
public class TreeQuestionCountEntity {

    private int nodeId;
    private int totalNum;
    private int completeNum;

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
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
