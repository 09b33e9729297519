/*
 * Holds one page of approval to-do results that Gson fills from JSON, using the key names given in
 * each @SerializedName: a page index, a total count and a list of rows. Each row is an
 * ApproveEntity. An ApproveEntity always reports item type 1 to a multi-item list adapter and can
 * be written to and read back from an Android Parcel. It carries ProInfoListBean entries, each a
 * code, keyName and value triple. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, and getFormatDate turns the startDate string into a Date.
 */
package com.zenvetia.ehr.approve.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Page wrapper filled by Gson. Fields absent from the JSON keep their Java defaults: 0 for the
 * ints and null for rows.
 */
public class ApproveTodoEntity implements Serializable{

    @SerializedName("pageIndex")
    private int pageIndex;
    @SerializedName("total")
    private int total;
    /**
     * Stays null rather than empty when the response has no rows key, so callers must check for
     * null before iterating.
     */
    @SerializedName("rows")
    private List<ApproveEntity> rows;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ApproveEntity> getRows() {
        return rows;
    }

    public void setRows(List<ApproveEntity> rows) {
        this.rows = rows;
    }

    /**
     * One to-do row. Most getters return the raw field, so they may return null; getProId and
     * getProDefName instead map null to an empty string.
     */
    public static class ApproveEntity implements MultiItemEntity ,Parcelable{

        @SerializedName("proId")
        private String proId;
        @SerializedName("author")
        private String author;
        @SerializedName("date")
        private String date;
        @SerializedName("employeeName")
        private String employeeName;
        @SerializedName("employeeUrl")
        private String employeeUrl;
        @SerializedName("employeeOrgName")
        private String employeeOrgName;
        @SerializedName("employeePosition")
        private String employeePosition;
        @SerializedName("end")
        private String end;
        @SerializedName("hasAssignee")
        private String hasAssignee;
        @SerializedName("id")
        private int id;
        @SerializedName("instanceId")
        private String instanceId;
        @SerializedName("remark")
        private String remark;
        @SerializedName("leavePeriodExplain")
        private String leavePeriodExplain;
        @SerializedName("name")
        private String name;
        @SerializedName("nameAndNum")
        private String nameAndNum;
        @SerializedName("org")
        private String org;
        @SerializedName("proDefKey")
        private String proDefKey;
        @SerializedName("proDefName")
        private String proDefName;
        @SerializedName("proSubName")
        private String proSubName;
        @SerializedName("proSubType")
        private String proSubType;
        /**
         * Numeric stamp kept as a long, apart from the string date fields. It is 0 when the JSON
         * omits it.
         */
        @SerializedName("processDateStamp")
        private long processDateStamp;
        @SerializedName("start")
        private String start;
        @SerializedName("state")
        private int state;
        @SerializedName("status")
        private int status;
        @SerializedName("taskKey")
        private String taskKey;
        @SerializedName("workName")
        private String workName;
        /**
         * Null after Gson parsing when the key is missing, but never null after a Parcel round
         * trip, because the Parcel constructor always creates a list before reading into it.
         */
        @SerializedName("proInfoList")
        private List<ProInfoListBean> proInfoList;
        @SerializedName("startDate")
        private String startDate;

        /**
         * Returns "" in place of null, so callers can compare or concatenate without a null check.
         * The field itself can still hold null.
         */
        public String getProId() {
            return proId == null ? "" : proId;
        }

        public void setProId(String proId) {
            this.proId = proId;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        /**
         * The no-arg constructor lets Gson build rows through it, so the dateFormat field
         * initializer also runs for parsed rows.
         */
        public ApproveEntity(){}
        /**
         * Reads values in the same sequence writeToParcel wrote them, which differs from
         * declaration order. For example, remark is read right after processDateStamp, matching
         * the writes of processDateStamp and then remark. Adding, removing or moving a field on
         * one side without mirroring it on the other shifts every later read onto the wrong value.
         */
        protected ApproveEntity(Parcel in) {
            proId = in.readString();
            author = in.readString();
            date = in.readString();
            employeeName = in.readString();
            employeeUrl = in.readString();
            employeeOrgName = in.readString();
            employeePosition = in.readString();
            end = in.readString();
            hasAssignee = in.readString();
            id = in.readInt();
            instanceId = in.readString();
            leavePeriodExplain = in.readString();
            name = in.readString();
            nameAndNum = in.readString();
            org = in.readString();
            proDefKey = in.readString();
            proDefName = in.readString();
            proSubName = in.readString();
            proSubType = in.readString();
            processDateStamp = in.readLong();
            remark = in.readString();
            start = in.readString();
            state = in.readInt();
            status = in.readInt();
            taskKey = in.readString();
            workName = in.readString();
            // readList appends into an existing list, so a fresh list is created first. Passing
            // ProInfoListBean's class loader lets each Serializable element be resolved when it is
            // read back.
            proInfoList = new ArrayList<>();
            in.readList(proInfoList, ProInfoListBean.class.getClassLoader());
            startDate = in.readString();
        }

        /**
         * Parcelable requires this static factory. newArray only allocates an array of the
         * requested size whose slots are all null.
         */
        public static final Creator<ApproveEntity> CREATOR = new Creator<ApproveEntity>() {
            @Override
            public ApproveEntity createFromParcel(Parcel in) {
                return new ApproveEntity(in);
            }

            @Override
            public ApproveEntity[] newArray(int size) {
                return new ApproveEntity[size];
            }
        };

        public String getDate() {
            return date;
        }

        /**
         * An instance field with an initializer, so every constructor gives each row its own
         * formatter, including the Parcel constructor. It is not parceled. It parses with the
         * default locale and time zone, and the pattern expects a form like "yyyy-MM-dd HH:mm:ss".
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        /**
         * Parses startDate, not the date field. It returns null when startDate is null or empty,
         * or when its beginning does not match the pattern. SimpleDateFormat.parse(String) may
         * stop before the end of the text, so trailing characters after a matching prefix do not
         * cause a failure.
         */
        public Date getFormatDate(){
            // Without braces this if guards only the try statement. An empty or null startDate
            // skips straight to the final return null.
            if(!TextUtils.isEmpty(startDate))
            try {
                return dateFormat.parse(startDate);
            } catch (ParseException e) {
                return null;
            }
            return null;
        }



        public void setDate(String date) {
            this.date = date;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getEmployeeUrl() {
            return employeeUrl;
        }

        public void setEmployeeUrl(String employeeUrl) {
            this.employeeUrl = employeeUrl;
        }

        public String getEmployeeOrgName() {
            return employeeOrgName;
        }

        public void setEmployeeOrgName(String employeeOrgName) {
            this.employeeOrgName = employeeOrgName;
        }

        public String getEmployeePosition() {
            return employeePosition;
        }

        public void setEmployeePosition(String employeePosition) {
            this.employeePosition = employeePosition;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getHasAssignee() {
            return hasAssignee;
        }

        public void setHasAssignee(String hasAssignee) {
            this.hasAssignee = hasAssignee;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getInstanceId() {
            return instanceId;
        }

        public void setInstanceId(String instanceId) {
            this.instanceId = instanceId;
        }

        public String getLeavePeriodExplain() {
            return leavePeriodExplain;
        }

        public void setLeavePeriodExplain(String leavePeriodExplain) {
            this.leavePeriodExplain = leavePeriodExplain;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNameAndNum() {
            return nameAndNum;
        }

        public void setNameAndNum(String nameAndNum) {
            this.nameAndNum = nameAndNum;
        }

        public String getOrg() {
            return org;
        }

        public void setOrg(String org) {
            this.org = org;
        }

        public String getProDefKey() {
            return proDefKey;
        }

        public void setProDefKey(String proDefKey) {
            this.proDefKey = proDefKey;
        }

        /**
         * Like getProId, this maps null to "" so callers get a non-null process name.
         */
        public String getProDefName() {
            return  proDefName == null ? "" : proDefName;
        }

        public void setProDefName(String proDefName) {
            this.proDefName = proDefName;
        }

        public String getProSubName() {
            return proSubName;
        }

        public void setProSubName(String proSubName) {
            this.proSubName = proSubName;
        }

        public String getProSubType() {
            return proSubType;
        }

        public void setProSubType(String proSubType) {
            this.proSubType = proSubType;
        }

        public long getProcessDateStamp() {
            return processDateStamp;
        }

        public void setProcessDateStamp(long processDateStamp) {
            this.processDateStamp = processDateStamp;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTaskKey() {
            return taskKey;
        }

        public void setTaskKey(String taskKey) {
            this.taskKey = taskKey;
        }

        public String getWorkName() {
            return workName;
        }

        public void setWorkName(String workName) {
            this.workName = workName;
        }

        public List<ProInfoListBean> getProInfoList() {
            return proInfoList;
        }

        public void setProInfoList(List<ProInfoListBean> proInfoList) {
            this.proInfoList = proInfoList;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        /**
         * The write order here is the contract for the Parcel constructor. flags is not used.
         * writeList stores each ProInfoListBean as a Serializable value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(proId);
            dest.writeString(author);
            dest.writeString(date);
            dest.writeString(employeeName);
            dest.writeString(employeeUrl);
            dest.writeString(employeeOrgName);
            dest.writeString(employeePosition);
            dest.writeString(end);
            dest.writeString(hasAssignee);
            dest.writeInt(id);
            dest.writeString(instanceId);
            dest.writeString(leavePeriodExplain);
            dest.writeString(name);
            dest.writeString(nameAndNum);
            dest.writeString(org);
            dest.writeString(proDefKey);
            dest.writeString(proDefName);
            dest.writeString(proSubName);
            dest.writeString(proSubType);
            dest.writeLong(processDateStamp);
            dest.writeString(remark);
            dest.writeString(start);
            dest.writeInt(state);
            dest.writeInt(status);
            dest.writeString(taskKey);
            dest.writeString(workName);
            // A null proInfoList is written as a null list, but the Parcel constructor still reads
            // it into a fresh, empty ArrayList.
            dest.writeList(proInfoList);
            dest.writeString(startDate);
        }

        @Override
        public int describeContents() {
            // 0 declares that no file descriptors are among the parceled contents.
            return 0;
        }

        /**
         * 所有项目使用统一的Item
         */
        @Override
        public int getItemType() {
            return 1;
        }
    }

    /**
     * Implements Serializable so that Parcel.writeList in ApproveEntity can store its instances as
     * Serializable values. It is also Serializable when held inside the outer page.
     */
    public static class ProInfoListBean implements Serializable{

        @SerializedName("code")
        private String code;
        @SerializedName("keyName")
        private String keyName;
        @SerializedName("value")
        private String value;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getKeyName() {
            return keyName;
        }

        public void setKeyName(String keyName) {
            this.keyName = keyName;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
