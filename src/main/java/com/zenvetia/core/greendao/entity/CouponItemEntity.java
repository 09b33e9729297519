/*
 * Holds one coupon record as ten string fields and moves it between two forms: JSON from org.json,
 * through parseJsonObject and parseJsonArray, and an Android Parcel, through writeToParcel, the
 * Parcel constructor and CREATOR. Parsing reads each key on its own, so a missing key leaves only
 * that field null. Parceling writes and reads the ten strings in one fixed order, and both sides
 * must share that order. Serializable also lets the object go through Java serialization.
 */
package com.zenvetia.core.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponItemEntity implements Parcelable,Serializable,Cloneable {

	//stuId：学生ID，couponNumber：抵用券编号，couponType：抵用券类型
    //couponValue：抵用券面值，couponStatus：抵用券状态
    //validBegin：有效期开始时间，validEnd：有效期结束时间，useTime：使用时间
    //sellerId：商家ID，couponDescrib：抵用券说明
	private String  stuId;
	private String  couponNumber;
	private String  couponType;
	private String  couponValue;
	private String  couponStatus;
	private String  validBegin;
	private String  validEnd;
	private String  useTime;
	private String  sellerId;
	private String  couponDescrib;
	
	
	
	public CouponItemEntity() {
		super();
	}

	/**
	 * CREATOR uses this constructor to rebuild an instance from a Parcel that writeToParcel
	 * filled.
	 */
	public CouponItemEntity(Parcel in) {
		super();
		readFromParcel(in);
	}

	public String getStuId() {
		return stuId;
	}

	public void setStuId(String stuId) {
		this.stuId = stuId;
	}

	public String getCouponNumber() {
		return couponNumber;
	}

	public void setCouponNumber(String couponNumber) {
		this.couponNumber = couponNumber;
	}

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public String getCouponValue() {
		return couponValue;
	}

	public void setCouponValue(String couponValue) {
		this.couponValue = couponValue;
	}

	public String getCouponStatus() {
		return couponStatus;
	}

	public void setCouponStatus(String couponStatus) {
		this.couponStatus = couponStatus;
	}

	public String getValidBegin() {
		return validBegin;
	}

	public void setValidBegin(String validBegin) {
		this.validBegin = validBegin;
	}

	public String getValidEnd() {
		return validEnd;
	}

	public void setValidEnd(String validEnd) {
		this.validEnd = validEnd;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getCouponDescrib() {
		return couponDescrib;
	}

	public void setCouponDescrib(String couponDescrib) {
		this.couponDescrib = couponDescrib;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the Parcel layout, and readFromParcel reads in exactly this order.
		// Adding, removing or moving a field means changing both methods together, or values land
		// in the wrong fields. Null strings are allowed and come back as null.
		dest.writeString(stuId);
		dest.writeString(couponNumber);
		dest.writeString(couponType);
		dest.writeString(couponValue);
		dest.writeString(couponStatus);
		dest.writeString(validBegin);
		dest.writeString(validEnd);
		dest.writeString(useTime);
		dest.writeString(sellerId);
		dest.writeString(couponDescrib);
		
		
	}
	
	private void readFromParcel(Parcel in){
		stuId=in.readString();
		couponNumber=in.readString();
		couponType=in.readString();
		couponValue=in.readString();
		couponStatus=in.readString();
		validBegin=in.readString();
		validEnd=in.readString();
		useTime=in.readString();
		sellerId=in.readString();
		couponDescrib=in.readString();
	}
	
	
	/**
	 * Android finds this public static field by name when it unparcels instances, so it must keep
	 * this name.
	 */
	public static final Creator<CouponItemEntity> CREATOR= new Creator<CouponItemEntity>() {

		@Override
		public CouponItemEntity createFromParcel(Parcel source) {
			return new CouponItemEntity(source);
		}

		@Override
		public CouponItemEntity[] newArray(int size) {
			return new CouponItemEntity[size];
		}
	};
	


	/**
	 * Returns null only for a null input; otherwise it always returns a new entity. Each key is
	 * read in its own try, so a missing key skips only that field. For example, an object with
	 * only couponNumber and validEnd gives an entity with those two set and the other eight null.
	 * Failures are swallowed without any log.
	 */
	public static CouponItemEntity parseJsonObject(JSONObject jsonObject){
		CouponItemEntity couponItemEntity=null;
		  if (jsonObject==null) {
			  return couponItemEntity;
		}
		  couponItemEntity =new CouponItemEntity();
		  
		  try {
			couponItemEntity.setStuId(jsonObject.getString("stuId"));
		} catch (JSONException e) {
			
		}
		  try {
			couponItemEntity.setCouponNumber(jsonObject.getString("couponNumber"));
		} catch (JSONException e) {
			
		}
		  try {
			couponItemEntity.setCouponStatus(jsonObject.getString("couponStatus"));
		} catch (JSONException e) {
			
		}
		  try {
			couponItemEntity.setCouponType(jsonObject.getString("couponType"));
		} catch (JSONException e) {
			
		}
		  try {
			couponItemEntity.setCouponValue(jsonObject.getString("couponValue"));
		} catch (JSONException e) {
			
		}
		  try {
			couponItemEntity.setValidBegin(jsonObject.getString("validBegin"));
		} catch (JSONException e) {
			
		}
		  try {
			couponItemEntity.setValidEnd(jsonObject.getString("validEnd"));
		} catch (JSONException e) {
			
		}
		  try {
			couponItemEntity.setUseTime(jsonObject.getString("useTime"));
		} catch (JSONException e) {
			
		}
		  try {
			couponItemEntity.setSellerId(jsonObject.getString("sellerId"));
		} catch (JSONException e) {
			
		}
		  try {
			couponItemEntity.setCouponDescrib(jsonObject.getString("couponDescrib"));
		} catch (JSONException e) {
			
		}
		return couponItemEntity;
	}




	/**
	 * Never returns null: a null or empty array gives an empty list. An element that getJSONObject
	 * cannot return as an object throws, is caught and is left out. For [obj, 5, obj] the list has
	 * two entries, and list indexes no longer match array indexes.
	 */
	public static List<CouponItemEntity> parseJsonArray(JSONArray  jsonArray){
		List<CouponItemEntity> couponItemEntities=new ArrayList<CouponItemEntity>();
		if (jsonArray==null) {
			return couponItemEntities;
		}
		int count=jsonArray.length();
		if (count<1) {
			return couponItemEntities;
		}
		for (int i = 0; i < count; i++) {
			try {
				couponItemEntities.add(parseJsonObject(jsonArray.getJSONObject(i)));
			} catch (JSONException e) {
				
			}
		}
		
		return couponItemEntities;
	}
	
}
