/*
 * Holds one subject's id, name and question counts, and builds these objects from org.json data.
 * parseFromJsonArray passes each array element to parseFromJsonObject. parseFromJsonObject reads
 * each key on its own, so a key that is missing or cannot be read leaves only that field at its
 * default of 0 or null.
 */
package com.zenvetia.staffapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科目对象
 */

public class SubjectEntity implements Serializable {
    //科目Id
    private int subjectId;
    //测试题共有数目
    private int testNum;
    //模拟测试总数目
    private int totalNum;
    //模拟测试完成数目
    private int finishedNum;
    //科目名称
    private String subjectName;

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getTestNum() {
        return testNum;
    }

    public void setTestNum(int testNum) {
        this.testNum = testNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getFinishedNum() {
        return finishedNum;
    }

    public void setFinishedNum(int finishedNum) {
        this.finishedNum = finishedNum;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * 根据JSONArray对象解析出SubjectEntity对象列表
     */
    public static List<SubjectEntity> parseFromJsonArray(JSONArray array)
            throws JSONException {
        // The list is created before any check, so null or empty input returns an empty list
        // rather than null.
        List<SubjectEntity> list = new ArrayList<>();
        if (array == null || array.length() < 1)
            return list;
        final int num = array.length();
        for (int i = 0; i < num; i++) {
            // getJSONObject throws when an element is not a JSON object. That exception leaves
            // this method, and the entities already parsed are lost with it.
            list.add(parseFromJsonObject(array.getJSONObject(i)));
        }
        return list;
    }

    /**
     * 根据JSONObject对象解析出SubjectEntity对象
     */
    public static SubjectEntity parseFromJsonObject(JSONObject obj) {
        // Null input returns null here, while the array parser returns an empty list for null
        // input.
        SubjectEntity subject = null;
        if (obj == null)
            return subject;
        subject = new SubjectEntity();
        // Each key has its own try block, so one failure does not skip the keys after it. For
        // example, {"subjectId":3,"subjectName":"Math"} prints three stack traces and leaves
        // finishedNum, totalNum and testNum at 0.
        try {
            subject.setFinishedNum(obj.getInt("finishedNum"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            subject.setSubjectId(obj.getInt("subjectId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            subject.setSubjectName(obj.getString("subjectName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            subject.setTotalNum(obj.getInt("totalNum"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            subject.setTestNum(obj.getInt("testNum"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return subject;
    }


}
