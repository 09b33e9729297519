/*
 * Holds a question library's id and name, plus a local checked flag, and is passed around through
 * Java serialization. The static parsers build it from JSON. A missing key is logged and leaves
 * that field at its default, but a non-object element in an array aborts the whole array parse
 * with a JSONException.
 */
package com.zenvetia.core.greendao.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionLibraryEntity implements Serializable {
    private int questionLibId;
    private String questionLibName;
    /**
     * Not read from JSON, so parsed entities always start unchecked.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getQuestionLibId() {
        return questionLibId;
    }

    public void setQuestionLibId(int questionLibId) {
        this.questionLibId = questionLibId;
    }

    public String getQuestionLibName() {
        return questionLibName;
    }

    public void setQuestionLibName(String questionLibName) {
        this.questionLibName = questionLibName;
    }



    /**
     * Null and empty arrays both give an empty list, never null. getJSONObject throws for a
     * non-object element and nothing here catches it, so the caller receives the exception instead
     * of a partial list.
     */
    public static List<QuestionLibraryEntity> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
        List<QuestionLibraryEntity> list = new ArrayList <>(  );
        if ( jsonArray != null && jsonArray.length() >= 1 ) {
            for ( int i = 0; i < jsonArray.length(); i++ ) {
                JSONObject jsonObject = jsonArray.getJSONObject( i );
                QuestionLibraryEntity entity = parseFromJsonObject( jsonObject );
                list.add( entity );
            }
        }
        return list;
    }

    /**
     * Each key is read separately. A failure prints its stack trace and leaves that field at 0 or
     * null, and the entity is still returned.
     */
    public static QuestionLibraryEntity parseFromJsonObject(JSONObject jsonObject) {
        if ( jsonObject == null ) {
            return null;
        }
        QuestionLibraryEntity entity = new QuestionLibraryEntity();
        try {
            entity.setQuestionLibId( jsonObject.getInt( "questionLibId" ) );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity.setQuestionLibName( jsonObject.getString( "questionLibName" ) );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return entity;
    }
}
