/*
 * Keeps one shared instance holding a percent and a course id; setData stores both, marks the
 * object changed and notifies every registered observer, which reads them back through the
 * getters.
 */
package com.zenvetia.course.service;

import java.util.Observable;

public class SimpleObservable extends Observable {
	private static SimpleObservable simpleObservable;
	
	private long percent = 0;
	private String courseId;

	public static SimpleObservable getSimpleObservable(){
		if(simpleObservable == null){
			simpleObservable = new SimpleObservable();
		}
		return simpleObservable;
	}
	
	public long getPercent(){
		return percent;
	}
	
	public String getCourse(){
		return courseId;
	}
	
	public void setData(long percent, String courseId){
		this.percent = percent;
		this.courseId = courseId;
		setChanged();
		notifyObservers();
	}
}
