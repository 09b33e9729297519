package com.zenvetia.bbs.user;

import java.util.List;

/**
 * An employee's evaluation summary, as Gson reads it from getEmployeeEvaluateInfo.do: whether a
 * score exists, the total score and rank, how many people evaluated since the start date, a link
 * to more data, and one entry per evaluated item.
 */
public class EvaluationEntity {

    private boolean haveScore;
    private double totalScore;
    private String posScoreRank;
    private int totalEvaluationCount;
    private String startEvaluationDate;
    private String moreDataUrl;
    private List<EmpEvaluationInfo> empEvaluationInfoList;

    public boolean isHaveScore() {
        return haveScore;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public String getPosScoreRank() {
        return posScoreRank;
    }

    public int getTotalEvaluationCount() {
        return totalEvaluationCount;
    }

    public String getStartEvaluationDate() {
        return startEvaluationDate;
    }

    public String getMoreDataUrl() {
        return moreDataUrl;
    }

    public List<EmpEvaluationInfo> getEmpEvaluationInfoList() {
        return empEvaluationInfoList;
    }

    /**
     * One evaluated item and the score it got.
     */
    public static class EmpEvaluationInfo {
        private String evaluationName;
        private double evaluationScore;

        public String getEvaluationName() {
            return evaluationName;
        }

        public double getEvaluationScore() {
            return evaluationScore;
        }
    }
}
