package com.zenvetia.staffapp.daoutils;

import com.gensee.download.VodDownLoadEntity;

import java.util.List;

public class VodDownLoadEntityUtil {

    /**
     * Returns the entity with the given download id, or the first entity when none matches.
     */
    public VodDownLoadEntity findByDownLoadId(String downLoadId, List<VodDownLoadEntity> vodDownLoadEntityList) {

        int i = 0;
        for (; i < vodDownLoadEntityList.size(); i++) {
            if (downLoadId.equals(vodDownLoadEntityList.get(i).getDownLoadId())){
                break;
            }
        }
        // An empty list keeps i at 0, so get(0) throws IndexOutOfBoundsException. A null
        // downLoadId throws NullPointerException on the first compare.
        if (i >= vodDownLoadEntityList.size()) {
            i = 0;
        }

        return vodDownLoadEntityList.get(i);
    }



}
