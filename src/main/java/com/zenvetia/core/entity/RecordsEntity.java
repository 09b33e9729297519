/*
 * Holds one call recording. Gson fills most fields from JSON through their @SerializedName keys,
 * while id, path, downloadTime and url have no annotation and are matched by plain field name or
 * set by the app. The string constants name the columns written by toContentValues and
 * toHistoryValues, so stored rows use those keys rather than the field names; for example,
 * downloadTime goes under "time" and chineseName under "name". Getters return fields as stored,
 * except getChineseName, which falls back to userName, and getFineRecord, which turns the raw
 * string into a boolean.
 */
package com.zenvetia.core.entity;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 下载的录音实体类
 *
 */
public class RecordsEntity implements Serializable{

	/**
	 * Column keys for ContentValues rows; several differ from the field they carry, e.g.
	 * DOWNLOADTIME is "time" and DURATION holds callDuration.
	 */
	public static final String DOWNLOADTIME = "time";
	public static final String URL = "url";
	public static final String CALLID = "callId";
	public static final String _ID = "_id";
	public static final String USERNAME = "userName";
	public static final String NAME = "name";
	public static final String PATH = "path";
	public static final String CALLTIME = "callTime";
	public static final String DURATION = "duration";
	public static final String OPPORTUNITYID = "opportunityId";
	public static final String IMGURL = "imgurl";

	/**
	 * Fixed serial id, so serialized instances stay readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -131246815371018188L;
	public static final String ID = "id";
	public static final String FILENAME= "fileName";

	@SerializedName("fileName")
	private String fileName;
	@SerializedName("playCount")
	private int    playCount;                      //坐席试听该语音片段的次数
	@SerializedName("downloadCount")
	private int    downloadCount;                  //坐席下载该语音片段的次数
	@SerializedName("chineseName")
    private String chineseName = "";     //中文名
	@SerializedName("userName")
    private String userName = "";     //用户名拼音
	@SerializedName("callTime")
    private String callTime;
	@SerializedName("type")
    private String type;            //对话类型
	@SerializedName("callDuration")
    private int callDuration;     //录音时长
	@SerializedName("state")
    private int state;              //当前用户操作状态

    @SerializedName("signTime")
	private String signTime;        //添加签名的时间戳
    @SerializedName("callId")
	private String callId;          //对话记录id
    @SerializedName("collect")
	private int collect;            //(1)未收藏 (2)已收藏,(3)已下载
	@SerializedName("labelList")
	private List<LabelEntity> labelList;  //对话标签列表
	@SerializedName("collecTime")
	private String collecTime;
	@SerializedName("collectCount")
	private int collectCount;       //总共被收藏过的次数
	@SerializedName("opportunityId")
	private long opportunityId;  //商机id
	@SerializedName("totalTime")
	private String totalTime;
    private int id;            //数据表id
	@SerializedName("fineRecord")
    private String fineRecord;       //是否是精品录音

	/**
	 * path, downloadTime and url start as empty strings rather than null, so they read as "" until
	 * set or supplied in JSON.
	 */
	private String path = "";       //录音存放的路径/编号

	private String downloadTime = "";  //下载时间

	private String url = "";



	@SerializedName("imgUrl")
	private String imgUrl;          //客户／坐席头色图片url

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDownloadTime() {
		return downloadTime;
	}
	public void setDownloadTime(String downloadTime) {
		this.downloadTime = downloadTime;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public long getOpportunityId() {
		return opportunityId;
	}
	public void setOpportunityId(long opportunityId) {
		this.opportunityId = opportunityId;
	}
	public String getCollecTime() {
		return collecTime;
	}
	public void setCollecTime(String collecTime) {
		this.collecTime = collecTime;
	}
	public String getCallId() {
		return callId;
	}
	public void setCallId(String callId) {
		this.callId = callId;
	}
	public String getChineseName() {
        // TextUtils.isEmpty treats null and "" alike, so either one returns userName instead; e.g.
        // chineseName "" with userName "zhangsan" yields "zhangsan", and if both are empty the
        // result is userName as stored.
        return TextUtils.isEmpty(chineseName) ? userName :chineseName;
	}
	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}
	public String getUserName() {
        return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getCallTime() {
		return callTime;
	}
	public void setCallTime(String callTime) {
		this.callTime = callTime;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getCallDuration() {
		return callDuration;
	}
	public void setCallDuration(int callDuration) {
		this.callDuration = callDuration;
	}
	public int getCollect() {
		return collect;
	}
	public void setCollect(int collect) {
		this.collect = collect;
	}
	public String getSignTime() {
		return signTime;
	}
	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}
	public int getPlayCount() {
		return playCount;
	}
	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}
	public int getDownloadCount() {
		return downloadCount;
	}
	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}
	public String getFileName() {
	    return fileName;
	}

	public void setFileName(String fileName) {
        this.fileName = fileName;
	}

	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}

	public int getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}

	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}

	public List<LabelEntity> getLabelList() {
		return labelList;
	}
	public void setLabelList(List<LabelEntity> labelList) {
		this.labelList = labelList;
	}

	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

    /**
     * True only when the raw value is exactly "1"; null, "0", "true" or " 1" all give false, while
     * setFineRecord keeps the raw string.
     */
    public boolean getFineRecord() {
        return "1".equals(fineRecord);
    }

    public void setFineRecord(String fineRecord) {
        this.fineRecord = fineRecord;
    }

	public String getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

    /**
     * Builds the row for the local recordings table from twelve fields under the column constants.
     * NAME gets the raw chineseName, not the userName fallback that getChineseName applies, so an
     * empty Chinese name is stored as empty. Counts, state, collect, labels, signTime, type and
     * fineRecord are not written.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // id is written even when it is still 0 because it was never set.
        values.put(ID, id);
        values.put(CALLID, callId);
        values.put(CALLTIME, callTime);
        values.put(NAME, chineseName);
        values.put(USERNAME, userName);
        values.put(FILENAME, fileName);
        values.put(IMGURL, imgUrl);
        values.put(URL, url);
        values.put(PATH, path);
        values.put(DOWNLOADTIME, downloadTime);
        values.put(DURATION, callDuration);
        values.put(OPPORTUNITYID, opportunityId);
        return values;
    }

    /**
     * Narrower row holding only callId and callDuration under CALLID and DURATION; every other
     * field is left out.
     */
    public ContentValues toHistoryValues(){
        ContentValues values = new ContentValues();
        values.put(CALLID, callId);
        values.put(DURATION, callDuration);
        return values;
    }
}
