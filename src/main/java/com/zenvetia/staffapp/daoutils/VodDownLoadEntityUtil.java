package com.zenvetia.staffapp.daoutils;

import com.gensee.download.VodDownLoadEntity;

import java.util.List;

public class VodDownLoadEntityUtil {

    /**
     * Returns the entity with the given download id, or null when none matches.
     */
    public VodDownLoadEntity findByDownLoadId(String downLoadId, List<VodDownLoadEntity> vodDownLoadEntityList) {

        int i = 0;
        for (; i < vodDownLoadEntityList.size(); i++) {
            if (downLoadId.equals(vodDownLoadEntityList.get(i).getDownLoadId())){
                break;
            }
        }
        // An empty list gives null too. A null downLoadId throws NullPointerException on the
        // first compare.
        if (i >= vodDownLoadEntityList.size()) {
            return null;
        }

        return vodDownLoadEntityList.get(i);
    }



}
