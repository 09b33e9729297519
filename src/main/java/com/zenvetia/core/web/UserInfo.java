/*
 * Holds one user's profile fields plus VIP, Wi-Fi and login flags. setData fills them in bulk from
 * an Android Bundle, and the getters read them back. A missing string key leaves its field null,
 * and a missing boolean key leaves its flag false, as Bundle's defaults give. getIntUserId turns
 * the string user ID into an int and falls back to visitId when that ID is zero.
 */
package com.zenvetia.core.web;

import android.os.Bundle;

import com.zenvetia.core.util.KeyConstant;

public class UserInfo {
	private String userName;// 用户名
	private String userId;// 用户ID
	private String eUserId;
	private String userSex;// 性别
	private String userNickname;// 昵称
	private String userAddress;// 地址
	private String userBirth;// 出生日期
	private String userDistrict; // 区域
	private String userPhoneNum;// 手机号码
	private boolean isVip; // 用户是否是VIP
	private boolean isWifi; // 是否wifi环境
	private boolean isLogin; // 是否登录
	private String employeeId;//用户ID(员工ID)
	private String visitId;//用户ID(访客ID)
	private int intUserId;//int 型用户ID
	private String employee263Id;

	/**
	 * Package-private bulk loader. Each call overwrites every mapped field, so a key absent from
	 * the Bundle resets its string to null or its flag to false. visitId and intUserId are not
	 * touched here.
	 */
	void setData(Bundle data) {
		setUserName(data.getString("userName"));
		setUserId(data.getString("userId"));
		seteUserId(data.getString("eUserId"));
		// The sex value is taken from the Bundle entry keyed "FEMALE".
		setUserSex(data.getString("FEMALE"));
		setUserNickname(data.getString("nickName"));
		setUserAddress(data.getString("address"));
		setUserBirth(data.getString("birthday"));
		setUserDistrict(data.getString("district"));
		setVip(data.getBoolean(KeyConstant.ISVIP));
		setWifi(data.getBoolean("isWifi"));
		setLogin(data.getBoolean("has_login"));
		setUserPhoneNum(data.getString("phone_num"));
		setEmployeeId(data.getString(KeyConstant.EMPLOYEE_ID));
		setEmployee263Id(data.getString("employee263Id"));
	};

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String geteUserId() {
		return eUserId;
	}

	public void seteUserId(String eUserId) {
		this.eUserId = eUserId;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public String getUserBirth() {
		return userBirth;
	}

	public void setUserBirth(String userBirth) {
		this.userBirth = userBirth;
	}

	public String getUserDistrict() {
		return userDistrict;
	}

	public void setUserDistrict(String userDistrict) {
		this.userDistrict = userDistrict;
	}

	public String getUserPhoneNum() {
		return userPhoneNum;
	}

	public void setUserPhoneNum(String userPhoneNum) {
		this.userPhoneNum = userPhoneNum;
	}

	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	public boolean isWifi() {
		return isWifi;
	}

	public void setWifi(boolean isWifi) {
		this.isWifi = isWifi;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public String getEmployee263Id() {
		return employee263Id;
	}

	public void setEmployee263Id(String employee263Id) {
		this.employee263Id = employee263Id;
	}

	/**
	 * Parses userId on every call and stores the result in intUserId before returning it. A null
	 * or non-numeric userId throws NumberFormatException here, because only the visitId parse is
	 * guarded. Examples: userId "12" returns 12; userId "0" with visitId "57" returns 57; userId
	 * "0" with visitId null or "abc" returns 0.
	 */
	public int getIntUserId() {
		intUserId = Integer.valueOf(userId);
		if(intUserId==0){
			try{			
				return Integer.valueOf(visitId);
			}catch(NumberFormatException e){
				return intUserId;
			}
		}
		return intUserId;
	}
	
}
