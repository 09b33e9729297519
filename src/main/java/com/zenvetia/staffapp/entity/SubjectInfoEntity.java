/*
 * Holds one subject's name and progress counts: mock-test total and finished, quick-review total
 * and answered, wrong-answer book size and favourites size. It has no parsing of its own, so
 * callers fill it through the seven-argument constructor or through the setters.
 */
package com.zenvetia.staffapp.entity;

public class SubjectInfoEntity {
    //科目名称
    private String subjectName;
    //模拟测试总数目
    private int totalNum;
    //模拟测试完成数目
    private int finishedNum;
    //考点速记--试题总数
    private int fastTotalNum;
    //考点速记--已答题数
    private int fastFinishedNum;
    //错题本--试题总数
    private int falseNum;
    //收藏夹--试题总数
    private int favoriteNum;

    /**
     * Leaves subjectName null and every count at 0, to be filled later through the setters.
     */
    public SubjectInfoEntity() {
    }

    /**
     * The six int arguments sit next to each other, so passing them in the wrong order still
     * compiles and silently swaps counts. The order is totalNum, finishedNum, fastTotalNum,
     * fastFinishedNum, falseNum, favoriteNum.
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
        // Prints the name inside single quotes, so a null name shows as 'null'. It then prints all
        // six counts in field order.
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
