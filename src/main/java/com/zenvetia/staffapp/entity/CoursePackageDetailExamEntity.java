/*
 * Holds one page of mock exam records in three nested levels: the outer entity owns a page object,
 * and the page owns a list of exam rows. No parsing happens here; values arrive through setters or
 * through Java deserialization, since every level is Serializable. The nested classes are inner,
 * not static. Each page therefore needs an existing outer entity to be created, and each row needs
 * an existing page, for example outer.new CoursePackageDetailMockExamList().
 */
package com.zenvetia.staffapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CoursePackageDetailExamEntity implements Serializable{

	private CoursePackageDetailMockExamList mockExamList;
	public CoursePackageDetailMockExamList getMockExamList() {
		return mockExamList;
	}

	public void setMockExamList(CoursePackageDetailMockExamList mockExamList) {
		this.mockExamList = mockExamList;
	}

	/**
	 * Page metadata. total, pageSize and pageNo are plain ints, and nothing checks that they agree
	 * with each other or with the size of rows. As an inner class, the page keeps a reference to
	 * the enclosing entity, and Java serialization writes that entity along with it.
	 */
	public class CoursePackageDetailMockExamList implements Serializable {
		private int total;
		private int pageSize;
		private int pageNo;

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public int getPageSize() {
			return pageSize;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public int getPageNo() {
			return pageNo;
		}

		public void setPageNo(int pageNo) {
			this.pageNo = pageNo;
		}

		/**
		 * Returns the rows list itself rather than a copy, so changes the caller makes show up in
		 * this page. It is null until the setter is called.
		 */
		public ArrayList<CoursePackageDetailExamInnerEntity> getCoursePackageDetailExamList() {
			return rows;
		}

		public void setCoursePackageDetailExamList(
				ArrayList<CoursePackageDetailExamInnerEntity> coursePackageDetailExamList) {
			this.rows = coursePackageDetailExamList;
		}

		/**
		 * Holds the exam rows and is null until setCoursePackageDetailExamList stores a list;
		 * until then toString prints null for it.
		 */
		private ArrayList<CoursePackageDetailExamInnerEntity> rows;

		@Override
		public String toString() {
			return "CoursePackageDetailExamEntity{" +
					"total=" + total +
					", pageSize=" + pageSize +
					", pageNo=" + pageNo +
					", CoursePackageDetailExamList=" + rows +
					'}';
		}

		/**
		 * One exam row: ids, names, times kept both as long values and as formatted strings, a
		 * status, a score, wait days and two links. Each row keeps a reference to the page that
		 * created it, and serializing a row also writes that page.
		 */
		public class CoursePackageDetailExamInnerEntity implements Serializable {
			private int ordDetailId;// 商品ID
			private int subjectId;// 学科
			private String subjectName;// 学科名称
			private int mockExamId;// 模考id
			private String mockExamName;// 模考名称
			private long startTime;// 进入考试时间
			private long endTime;// 离开考试时间
			private int exerciseExamId;// 与中心交互考试id
			private int exercisePaperId;// 与中心交互试卷id
			private String statusCode;// 学生是否进入模考
			private int recordId;//考试记录ID
			private int exerciseRecordId;//考试记录ID
			private String startTimeStr;// 考试开始时间
			private String endTimeStr; // 考试结束时间
			private float score;// 考试成绩
			private int waitDays;// 成绩公布倒计时

			public String getStartTimeStr() {
				return startTimeStr;
			}

			public void setStartTimeStr(String startTimeStr) {
				this.startTimeStr = startTimeStr;
			}

			public String getEndTimeStr() {
				return endTimeStr;
			}

			public void setEndTimeStr(String endTimeStr) {
				this.endTimeStr = endTimeStr;
			}

			/**
			 * Builds a one-line debug view of most fields; startTimeStr and endTimeStr are not
			 * included.
			 */
			@Override
			public String toString() {
				return "CoursePackageDetailExamInnerEntity{" +
						"ordDetailId=" + ordDetailId +
						", subjectId=" + subjectId +
						", subjectName='" + subjectName + '\'' +
						", mockExamId=" + mockExamId +
						", mockExamName='" + mockExamName + '\'' +
						", startTime=" + startTime +
						", endTime=" + endTime +
						", exerciseExamId=" + exerciseExamId +
						", exercisePaperId=" + exercisePaperId +
						", statusCode='" + statusCode + '\'' +
						", recordId=" + recordId +
						", exerciseRecordId=" + exerciseRecordId +
						", Score=" + score +
						", waitDays=" + waitDays +
						", examUrl='" + examUrl + '\'' +
						", showDetailUrl='" + showDetailUrl + '\'' +
						'}';
			}

			private String examUrl;//考试链接
			private String showDetailUrl;//查看详情链接

			public  int getOrdDetailId(){
				return ordDetailId;
			}
			public void setOrdDetailId(int ordDetailId){
				this.ordDetailId = ordDetailId;
			}

			public  int getSubjectId(){
				return subjectId;
			}

			public void setSubjectId(int subjectId){
				this.subjectId = subjectId;
			}
			public  String getSubjectName(){
				return subjectName;
			}

			public void setSubjectName(String subjectName){
				this.subjectName = subjectName;
			}

			public int getMockExamId(){
				return mockExamId;
			}
			public void setMockExamId(int mockExamId){
				this.mockExamId = mockExamId;
			}

			public String getMockExamName(){
				return mockExamName;
			}

			public void setMockExamName(String mockExamName){
				this.mockExamName = mockExamName;
			}

			public long getStartTime(){
				return startTime;
			}
			public void setStartTime(int startTime){
				this.startTime = startTime;
			}

			public long getEndTime(){
				return endTime;
			}
			public void setEndTime(int endTime){
				this.endTime = endTime;
			}

			public int getExerciseExamId(){
				return exerciseExamId;
			}
			public void setExerciseExamId(int exerciseExamId){
				this.exerciseExamId = exerciseExamId;
			}

			public int getExercisePaperId(){
				return exercisePaperId;
			}
			public  void setExercisePaperId(int exercisePaperId){
				this.exercisePaperId = exercisePaperId;
			}

			public String getStatusCode(){
				return statusCode;
			}

			public void setStatusCode(String statusCode){
				this.statusCode = statusCode;
			}

			public int getRecordId(){
				return recordId;
			}
			public void setRecordId(int recordId){
				this.recordId = recordId;
			}
			public int getExerciseRecordId(){
				return exerciseRecordId;
			}
			public void setExerciseRecordId(int exerciseRecordId){
				this.exerciseRecordId = exerciseRecordId;
			}

			/**
			 * score is a float whose default is 0, and 0 can also be a real score, so the value
			 * alone cannot show whether a score was ever set.
			 */
			public float getScore(){
				return score;
			}

			public void setScore(float Score){
				this.score = Score;
			}

			public int getWaitDays(){
				return waitDays;
			}

			public void setWaitDays(int waitDays){
				this.waitDays = waitDays;
			}

			public String getExamUrl(){
				return examUrl;
			}

			public void setExamUrl(String examUrl){
				this.examUrl = examUrl;
			}
			public String getShowDetailUrl(){
				return showDetailUrl;
			}

			public void setShowDetailUrl(String showDetailUrl){
				this.showDetailUrl = showDetailUrl;
			}

			
		}

	}
}
