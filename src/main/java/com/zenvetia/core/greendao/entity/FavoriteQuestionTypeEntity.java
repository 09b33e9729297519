/*
 * Holds a type count and a list of per-type question counts, parsed from JSON. parseFromJsonObject
 * reads typeNum, then passes the questionTypeList array to parseFromJsonArray, which converts each
 * element with the private parseJsonObject into a nested QuestionTypeListEntity. Each failed read
 * prints a stack trace and leaves that field at its default.
 */
package com.zenvetia.core.greendao.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteQuestionTypeEntity implements Serializable {
    /**
     * Read as given; it is not checked against the size of questionTypeList.
     */
    private int typeNum;
    private List<QuestionTypeListEntity> questionTypeList;


    public int getTypeNum() {
        return typeNum;
    }

    public void setTypeNum(int typeNum) {
        this.typeNum = typeNum;
    }

    public List<QuestionTypeListEntity> getQuestionTypeList() {
        return questionTypeList;
    }

    public void setQuestionTypeList(List<QuestionTypeListEntity> questionTypeList) {
        this.questionTypeList = questionTypeList;
    }

    public static class QuestionTypeListEntity{
        private String questionType;
        private int questionNum;

        public String getQuestionType() {
            return questionType;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public int getQuestionNum() {
            return questionNum;
        }

        public void setQuestionNum(int questionNum) {
            this.questionNum = questionNum;
        }
    }

    /**
     * Returns null only for null input; a missing questionNum or questionType leaves 0 or null.
     */
    private static QuestionTypeListEntity parseJsonObject(JSONObject jsonObject){
        if (jsonObject==null){
            return null;
        }
        QuestionTypeListEntity entity = new QuestionTypeListEntity();
        try {
            entity.setQuestionNum(jsonObject.getInt("questionNum"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity.setQuestionType(jsonObject.getString("questionType"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Null or empty input gives an empty list. A non-object element makes getJSONObject throw out
     * of this method, so no partial list is returned.
     */
    public static List<QuestionTypeListEntity> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
        List<QuestionTypeListEntity> list = new ArrayList<>();
        if (jsonArray==null||jsonArray.length()<1){
            return list;
        }
        for (int i=0;i<jsonArray.length();i++){
            JSONObject typeObject = jsonArray.getJSONObject(i);
            QuestionTypeListEntity typeListEntity = parseJsonObject(typeObject);
            list.add(typeListEntity);
        }
        return list;
    }

    public static FavoriteQuestionTypeEntity parseFromJsonObject(JSONObject jsonObject){
        if (jsonObject==null){
            return null;
        }
        FavoriteQuestionTypeEntity questionTypeEntity = new FavoriteQuestionTypeEntity();
        try {
            questionTypeEntity.setTypeNum(jsonObject.getInt("typeNum"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // If the key is missing or any element is not an object, the exception lands in this
            // catch and questionTypeList stays null; e.g. [{...}, 7] loses both entries.
            List<QuestionTypeListEntity> typeList = parseFromJsonArray(jsonObject.getJSONArray("questionTypeList"));
            questionTypeEntity.setQuestionTypeList(typeList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return questionTypeEntity;
    }
}
