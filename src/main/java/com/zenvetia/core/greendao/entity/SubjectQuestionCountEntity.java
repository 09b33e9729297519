/*
 * Holds the question counts of one subject by id: test, total and finished counts, fast-practice
 * total and finished counts, and wrong-answer and favourite counts. Unlike SubjectInfoEntity it
 * has no name, no all-fields constructor and no toString, so every value arrives through a setter.
 */
package com.zenvetia.core.greendao.entity;

public class SubjectQuestionCountEntity {

    private int subjectId;//答题科目id
    private int testNum;//模拟测试数目
    private int totalNum;//总题数目
    private int finishedNum;//完成数目

    //快速练习的总数
    private int fastTotalNum;
    //快速练习完成的数目
    private int fastFinishedNum;
    //错题数目
    private int falseNum;
    //收藏数目
    private int favoriteNum;


    /**
     * This is the only constructor, so a new instance starts with every counter at 0, which reads
     * the same as a real count of zero.
     */
    public SubjectQuestionCountEntity() {
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getTestNum() {
        return testNum;
    }

    public void setTestNum(int testNum) {
        this.testNum = testNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getFinishedNum() {
        return finishedNum;
    }

    public void setFinishedNum(int finishedNum) {
        this.finishedNum = finishedNum;
    }

    public int getFastTotalNum() {
        return fastTotalNum;
    }

    public void setFastTotalNum(int fastTotalNum) {
        this.fastTotalNum = fastTotalNum;
    }

    public int getFastFinishedNum() {
        return fastFinishedNum;
    }

    public void setFastFinishedNum(int fastFinishedNum) {
        this.fastFinishedNum = fastFinishedNum;
    }

    public int getFalseNum() {
        return falseNum;
    }

    public void setFalseNum(int falseNum) {
        this.falseNum = falseNum;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }
}
