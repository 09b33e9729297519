/*
 * Represents one discussion topic: its id, title, brief, discussion count and a media-links
 * string. It is parsed from org.json data and carried between Android components as a Parcelable.
 * parseJsonArray calls parseJsonObject for each element. writeToParcel and the Parcel constructor
 * must read and write the fields in the same order for an object to survive the round trip.
 */
package com.zenvetia.staffapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicEntity implements Parcelable{
	private int topicId;
	private String topicTitle;
	private String topicBrief;
	private int discussCount;
	private String mediaLinks;

	public TopicEntity() {
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	public String getTopicBrief() {
		return topicBrief;
	}

	public void setTopicBrief(String topicBrief) {
		this.topicBrief = topicBrief;
	}

	public int getDiscussCount() {
		return discussCount;
	}

	public void setDiscussCount(int discussCount) {
		this.discussCount = discussCount;
	}

	public String getMediaLinks() {
		return mediaLinks;
	}

	public void setMediaLinks(String mediaLinks) {
		this.mediaLinks = mediaLinks;
	}
	
	public static TopicEntity parseJsonObject(JSONObject json){
		// Null input returns null. Each key is read in its own try block with an empty catch, so a
		// missing key leaves that field at 0 or null without any output.
		TopicEntity topicEnt = null;
		if(json == null){
			return topicEnt;
		}
		topicEnt = new TopicEntity();
		try {
			topicEnt.setTopicId(json.getInt("topicId"));
		} catch (JSONException e) {
		}
		try {
			topicEnt.setTopicTitle(json.getString("topicTitle"));
		} catch (JSONException e) {
		}
		try {
			topicEnt.setTopicBrief(json.getString("topicBrief"));
		} catch (JSONException e) {
		}
		try {
			topicEnt.setDiscussCount(json.getInt("discussCount"));
		} catch (JSONException e) {
		}
		try {
			topicEnt.setMediaLinks(json.getString("mediaLinks"));
		} catch (JSONException e) {
		}
		return topicEnt;
	}

	/*
	 * JsonArray转为topicEntity数组
	 */
	public static ArrayList<TopicEntity> parseJsonArray(JSONArray array) {
		ArrayList<TopicEntity> topicEntities = new ArrayList<TopicEntity>();
		if(array == null){
			return topicEntities;
		}
		final int arraryCount = array.length();
		if(arraryCount<1){
			return topicEntities;
		}
		// A failure on one element is caught inside the loop, so only that element is skipped.
		// Null results are also left out, so the list can be shorter than the array.
		for(int i = 0 ;i <arraryCount;i++){
			try {
				TopicEntity topicEntity = TopicEntity.parseJsonObject(array.getJSONObject(i));
				if(topicEntity != null){
					topicEntities.add(topicEntity);
				}
			} catch (JSONException e) {
			}
		}
		return topicEntities;
	}

	@Override
	public int describeContents() {
		// 0 means the parcelled form holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Writes int, string, string, int, string. The constructor below reads in exactly this
		// order.
		parcel.writeInt(getTopicId());
		parcel.writeString(getTopicTitle());
		parcel.writeString(getTopicBrief());
		parcel.writeInt(getDiscussCount());
        parcel.writeString(getMediaLinks());
	}

	/**
	 * Android uses this creator to rebuild TopicEntity objects, and arrays of them, from a Parcel.
	 */
	public static final Creator<TopicEntity> CREATOR = new Creator<TopicEntity>() {
		@Override
		public TopicEntity createFromParcel(Parcel parcel) {
			return new TopicEntity(parcel);
		}

		@Override
		public TopicEntity[] newArray(int i) {
			return new TopicEntity[i];
		}
	};

	/**
	 * Reads fields in the same order writeToParcel wrote them. Adding a field needs a matching
	 * change in both places.
	 */
	protected TopicEntity(Parcel parcel) {
		topicId = parcel.readInt();
		topicTitle = parcel.readString();
        topicBrief = parcel.readString();
		discussCount = parcel.readInt();
        mediaLinks = parcel.readString();
	}
}
