/*
 * Plain holder for a code and a corps name, set and read only through its accessors; nothing
 * checks either value.
 */
package com.zenvetia.staffapp.entity;

public class CorpEntity {
	private String code;
	private String corpsName;
	public void setCode(String code){
		this.code=code;
	}
	public void setCorpsName(String corpsName){
		this.corpsName=corpsName;
	}
	
	public String getCode(){
		return code;
	}
	public String getCorpsName(){
		return corpsName;
	}	
}
