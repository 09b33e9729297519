/*
 * Models one node of a tree: a name, an id, an isLastNode flag, a question-count entity and a list
 * of child nodes of the same type. Nodes link only downward through childList and hold no parent
 * reference, so a walk starts at a root and recurses into each list.
 */
package com.zenvetia.staffapp.entity;

import java.io.Serializable;
import java.util.List;

public class KnowledgeTreeEntity implements Serializable {

    private String nodeName;
    private int nodeId;
    private int isLastNode;
    private TreeQuestionCountEntity countEntity;
    private List<KnowledgeTreeEntity> childList;

    public KnowledgeTreeEntity() {
    }

    /**
     * Stores the given list and count entity as references without copying them, so later changes
     * to the caller's list show up in this node.
     */
    public KnowledgeTreeEntity(String nodeName, int nodeId, int isLastNode, TreeQuestionCountEntity countEntity, List<KnowledgeTreeEntity> childList) {
        this.nodeName = nodeName;
        this.nodeId = nodeId;
        this.isLastNode = isLastNode;
        this.countEntity = countEntity;
        this.childList = childList;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public int getIsLastNode() {
        return isLastNode;
    }

    public void setIsLastNode(int isLastNode) {
        this.isLastNode = isLastNode;
    }

    public TreeQuestionCountEntity getCountEntity() {
        return countEntity;
    }

    public void setCountEntity(TreeQuestionCountEntity countEntity) {
        this.countEntity = countEntity;
    }

    public List<KnowledgeTreeEntity> getChildList() {
        return childList;
    }

    public void setChildList(List<KnowledgeTreeEntity> childList) {
        this.childList = childList;
    }

    /**
     * Recurses through childList by way of the list's toString, so the text grows with the whole
     * subtree. A child list that leads back to an ancestor would make this recursion never end.
     */
    @Override
    public String toString() {
        return "KnowledgeTreeEntity{" +
                "nodeName='" + nodeName + '\'' +
                ", nodeId='" + nodeId + '\'' +
                ", isLastNode=" + isLastNode +
                ", countEntity=" + countEntity +
                ", childList=" + childList +
                '}';
    }
}
