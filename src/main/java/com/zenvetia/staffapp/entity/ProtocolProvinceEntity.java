package com.zenvetia.staffapp.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A province the course-order protocol form offers, as an id and a name.
 */
public class ProtocolProvinceEntity {
    private int provinceId;
    private String provinceName;

    /**
     * Returns a list that callers may add to. Entries that are not objects are skipped.
     */
    public static List<ProtocolProvinceEntity> parseJsonArray(JSONArray array) {
        List<ProtocolProvinceEntity> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                ProtocolProvinceEntity entity = new ProtocolProvinceEntity();
                entity.setProvinceId(json.optInt("provinceId"));
                entity.setProvinceName(json.optString("provinceName"));
                list.add(entity);
            }
        }
        return list;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
