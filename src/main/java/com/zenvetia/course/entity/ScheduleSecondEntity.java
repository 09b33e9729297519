package com.zenvetia.course.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A second-level project the schedule can be filtered by: its id and its name.
 */
public class ScheduleSecondEntity {
    private int projectId;
    private String projectName;

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * A null array gives an empty list; a missing key leaves that field at its default.
     */
    public static List<ScheduleSecondEntity> parseFromJsonArray(JSONArray array) throws JSONException {
        List<ScheduleSecondEntity> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            ScheduleSecondEntity entity = new ScheduleSecondEntity();
            entity.setProjectId(object.optInt("projectId"));
            entity.setProjectName(object.optString("projectName"));
            list.add(entity);
        }
        return list;
    }
}
