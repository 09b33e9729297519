/*
 * Holds the question counts for one subject, keyed by subjectId. It adds quick-review,
 * wrong-answer book and favourites counts to the test and mock-test counts that SubjectEntity also
 * carries. There is no constructor, parser or toString, so every field starts at 0 until its
 * setter is called.
 */
package com.zenvetia.staffapp.entity;

/**
 * 每个科目中试题数目
 */

public class SubjectQuestionCountEntity {
    //科目对应Id
    private int subjectId;
    //测试题数
    private int testNum;
    //模拟试题总数
    private int totalNum;
    //模拟试题完成数
    private int finishedNum;
    //考点速记总数
    private int fastTotalNum;
    //考点速记完成数
    private  int fastFinishedNum;
    //错题本试题数
    private int falseNum;
    //收藏夹试题数
    private int favoriteNum;

    public int getSubjectId() {
        return subjectId;
    }

    /**
     * No setter checks ranges or relations between fields, so a finishedNum larger than totalNum
     * is stored as given.
     */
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
