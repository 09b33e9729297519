/*
 * Holds one homework result summary: correct, total and short-answer question counts, a
 * correctness level string, a total time and a ranking list. Each ranking row is a
 * PersnalResultEntity, an inner-class instance tied to an enclosing HomeworkRanklistEntity. Both
 * classes are Serializable data holders whose toString prints every field, and the outer toString
 * includes the full ranking list.
 */
package com.zenvetia.staffapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeworkRanklistEntity implements Serializable{

	private int questionCorrect;
	private int questionTotal;
	private int shortAnswerNum;
	private String correctLevel;
	private long totalTime;
	/**
	 * Declared as ArrayList rather than List, so only an ArrayList can be set, which also keeps
	 * the field Serializable.
	 */
	private ArrayList<PersnalResultEntity> rankList;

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

	/**
	 * Returns the stored list itself, so a caller's edits change this object's ranking.
	 */
	public ArrayList<PersnalResultEntity> getRankList() {
		return rankList;
	}

	public void setRankList(ArrayList<PersnalResultEntity> rankList) {
		this.rankList = rankList;
	}

	@Override
	public String toString() {
		// rankList is concatenated through its own toString, which prints each row's toString in
		// list order, or "null" when no list was set.
		return "HomeworkRanklistEntity{" +
				"questionCorrect=" + questionCorrect +
				", questionTotal=" + questionTotal +
				", shortAnswerNum=" + shortAnswerNum +
				", correctLevel='" + correctLevel + '\'' +
				", totalTime=" + totalTime +
				", rankList=" + rankList +
				'}';
	}

	/**
	 * A non-static inner class, so creating a row needs an outer instance (outer.new
	 * PersnalResultEntity()). Serializing a row also writes the enclosing HomeworkRanklistEntity
	 * through its hidden reference.
	 */
	public class PersnalResultEntity  implements Serializable{
		private int rank;
		private String userName;
		private int correctNum;
		private long answeredTime;
		private int isCurrectUser;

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
}
