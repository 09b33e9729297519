/*
 * Serializable summary of one homework attempt. It holds correct, total and short-answer counts, a
 * correctness level kept as text, the time spent and a rank list of per-user entries. toString
 * prints the summary and, through ArrayList.toString, each entry's own toString.
 */
package com.zenvetia.core.greendao.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 作业答题情况bean
 */

public class HomeworkRanklistEntity implements Serializable {
    private int questionCorrect;//答对题目数量
    private int questionTotal;  //总问题数量
    private int shortAnswerNum;//主观题数量
    /**
     * Stored as given. Nothing here computes it from questionCorrect and questionTotal, so the two
     * can disagree.
     */
    private String correctLevel;//正确率
    private long totalTime;//个人耗时
    /**
     * ArrayList is serializable, so the list and its entries are written along with the summary.
     */
    private ArrayList<PersnalResultEntity> rankList;//排行榜数据

    public int getQuestionCorrect() {
        return questionCorrect;
    }

    public void setQuestionCorrect(int questionCorrect) {
        this.questionCorrect = questionCorrect;
    }

    public int getQuestionTotal() {
        return questionTotal;
    }

    public void setQuestionTotal(int questionTotal) {
        this.questionTotal = questionTotal;
    }

    public int getShortAnswerNum() {
        return shortAnswerNum;
    }

    public void setShortAnswerNum(int shortAnswerNum) {
        this.shortAnswerNum = shortAnswerNum;
    }

    public String getCorrectLevel() {
        return correctLevel;
    }

    public void setCorrectLevel(String correctLevel) {
        this.correctLevel = correctLevel;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public ArrayList<PersnalResultEntity> getRankList() {
        return rankList;
    }

    public void setRankList(ArrayList<PersnalResultEntity> rankList) {
        this.rankList = rankList;
    }

    /**
     * A non-static inner class, so each entry carries a hidden reference to an enclosing
     * HomeworkRanklistEntity. Creating one needs an outer instance (outer.new
     * PersnalResultEntity()). Serializing an entry also writes that outer object.
     */
    public class PersnalResultEntity implements Serializable {
        private int rank;//排名
        private String userName;//用户名
        private int correctNum;//正确答案数量
        private long answeredTime;//答对花费时间
        private int isCurrectUser;//是否本人  0--false,1---true

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getCorrectNum() {
            return correctNum;
        }

        public void setCorrectNum(int correctNum) {
            this.correctNum = correctNum;
        }

        public long getAnsweredTime() {
            return answeredTime;
        }

        public void setAnsweredTime(long answeredTime) {
            this.answeredTime = answeredTime;
        }

        public int getIsCurrectUser() {
            return isCurrectUser;
        }

        public void setIsCurrectUser(int isCurrectUser) {
            this.isCurrectUser = isCurrectUser;
        }

        @Override
        public String toString() {
            return "PersnalResultEntity{" +
                    "rank=" + rank +
                    ", userName='" + userName + '\'' +
                    ", correctNum=" + correctNum +
                    ", answeredTime=" + answeredTime +
                    ", isCurrectUser=" + isCurrectUser +
                    '}';
        }
    }


    /**
     * A null rankList prints as "null". Otherwise the list prints as "[PersnalResultEntity{rank=1,
     * ...}, ...]".
     */
    @Override
    public String toString() {
        return "HomeworkRanklistEntity{" +
                "questionCorrect=" + questionCorrect +
                ", questionTotal=" + questionTotal +
                ", shortAnswerNum=" + shortAnswerNum +
                ", correctLevel='" + correctLevel + '\'' +
                ", totalTime=" + totalTime +
                ", rankList=" + rankList +
                '}';
    }
}
