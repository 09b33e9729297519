/*
 * Holds per-subject counts: totals and finished counts for normal and fast practice, plus
 * wrong-answer and favourite counts. It has no parsing or checks. Values come in through the full
 * constructor or the setters and go out through the getters and toString.
 */
package com.zenvetia.core.greendao.entity;

public class SubjectInfoEntity {

    private String subjectName;
    private int totalNum;
    //完成数目
    private int finishedNum;
    //快速练习的总数
    private int fastTotalNum;
    //快速练习完成的数目
    private int fastFinishedNum;
    //错题数目
    private int falseNum;
    //收藏数目
    private int favoriteNum;

    public SubjectInfoEntity() {
    }
    /**
     * Six int parameters follow the name in a fixed order (total, finished, fast total, fast
     * finished, false, favorite). Swapping two of them compiles without error and silently
     * mislabels the counts.
     */
    public SubjectInfoEntity(String subjectName, int totalNum, int finishedNum, int fastTotalNum, int fastFinishedNum, int falseNum, int favoriteNum) {
        this.subjectName = subjectName;
        this.totalNum = totalNum;
        this.finishedNum = finishedNum;
        this.fastTotalNum = fastTotalNum;
        this.fastFinishedNum = fastFinishedNum;
        this.falseNum = falseNum;
        this.favoriteNum = favoriteNum;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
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

    @Override
    public String toString() {
        // Prints every field in declaration order, which makes it the quickest way to check that
        // constructor arguments landed in the right fields.
        return "SubjectInfoEntity{" +
                "subjectName='" + subjectName + '\'' +
                ", totalNum=" + totalNum +
                ", finishedNum=" + finishedNum +
                ", fastTotalNum=" + fastTotalNum +
                ", fastFinishedNum=" + fastFinishedNum +
                ", falseNum=" + falseNum +
                ", favoriteNum=" + favoriteNum +
                '}';
    }
}
