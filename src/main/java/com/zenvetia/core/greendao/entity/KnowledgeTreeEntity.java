/*
 * Serializable node of a knowledge tree. It holds a name, an id, an int last-node flag, a
 * question-count entity and a list of child nodes of the same type, so a whole tree hangs off its
 * root. toString recurses through childList and prints the full subtree.
 */
package com.zenvetia.core.greendao.entity;

import java.io.Serializable;
import java.util.List;

public class KnowledgeTreeEntity implements Serializable{

    public KnowledgeTreeEntity(){

    }

    /**
     * Stores the given child list reference directly, without copying it.
     */
    public KnowledgeTreeEntity(String nodeName, int nodeId, int isLastNode, TreeQuestionCountEntity countEntity, List<KnowledgeTreeEntity> childList) {
        this.nodeName = nodeName;
        this.nodeId = nodeId;
        this.isLastNode = isLastNode;
        this.countEntity = countEntity;
        this.childList = childList;
    }

    private String nodeName;

    private int nodeId;

    /**
     * Held as an int. Nothing here ties it to whether childList is empty.
     */
    private int isLastNode;

    private TreeQuestionCountEntity countEntity;

    private List<KnowledgeTreeEntity> childList;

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
     * nodeId is printed inside quotes even though it is an int. The output grows with the size of
     * the subtree.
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
