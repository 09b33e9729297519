/*
 * Holds the numeric download states that are compared against a stored download's NStatus, plus
 * two helpers. One is a linear search of downloader entries by id. The other is a field-by-field
 * copy of a stored download record into a new instance.
 */
package com.zenvetia.course.util;

import com.gensee.download.VodDownLoadEntity;
import com.zenvetia.core.greendao.dao.VodDownLoadMyEntity;

import java.util.List;

/**   
 * @ClassName: VodDownLoadEntityUtil
 * @Description: 下载实体工具类
 */
public class VodDownLoadEntityUtil {
	
	// 下载状态定义
	public static final int	DOWNSTATUS_WAIT		= 1;
	public static final int	DOWNSTATUS_STOP		= 2;
	public static final int	DOWNSTATUS_START	= 3;
	/**
	 * DOWNSTATUS_DONE is the only state the download DAO helper filters on, splitting done rows
	 * from everything else.
	 */
	public static final int	DOWNSTATUS_DONE		= 4;
	public static final int	DOWNSTATUS_ERROR	= 5;
	
	/**
	 * Returns the first entry whose id matches, or null when none matches (an empty list too). A
	 * null downLoadId throws NullPointerException.
	 */
	public VodDownLoadEntity getEntityForNet(String downLoadId, List<VodDownLoadEntity> downLoadList)
    {
        // Index of the first match, or -1; with ids a, b, b and a search for b, the loop stops at
        // index 1.
        int size = -1;
        for (int i = 0; i < downLoadList.size(); i++)
        {
            if (downLoadId.equals(downLoadList.get(i).getDownLoadId()))
            {
                size = i;
                break;
            }
        }
        return size < 0 ? null : downLoadList.get(size);
    }
	
	/**
	 * Returns a new entity rather than changing the argument, copying the status, progress,
	 * reserved and identity fields one by one; a null argument throws NullPointerException.
	 */
	public VodDownLoadMyEntity setUpdateEntity(VodDownLoadMyEntity myEntity)
	{
		VodDownLoadMyEntity downLoadMyEntity = new VodDownLoadMyEntity();
		downLoadMyEntity.setNStatus(myEntity.getNStatus());
		downLoadMyEntity.setDownLoadId(myEntity.getDownLoadId());
		downLoadMyEntity.setNickName(myEntity.getNickName());
		downLoadMyEntity.setConnectSvr(myEntity.getConnectSvr());
		downLoadMyEntity.setUserId(myEntity.getUserId());
		downLoadMyEntity.setDownLoadUrl(myEntity.getDownLoadUrl());
		downLoadMyEntity.setNLength(myEntity.getNLength());
		downLoadMyEntity.setNPercent(myEntity.getNPercent());
		downLoadMyEntity.setSAddTime(myEntity.getSAddTime());
		downLoadMyEntity.setNReserved1(myEntity.getNReserved1());
		downLoadMyEntity.setNReserved2(myEntity.getNReserved2());
		downLoadMyEntity.setSReserved3(myEntity.getSReserved3());
		downLoadMyEntity.setSReserved4(myEntity.getSReserved4());
		downLoadMyEntity.setUUID(myEntity.getUUID());
		downLoadMyEntity.setVodSubject(myEntity.getVodSubject());
		downLoadMyEntity.setSiteId(myEntity.getSiteId());
		downLoadMyEntity.setUserId(myEntity.getUserId());
		return downLoadMyEntity;
	}

}
