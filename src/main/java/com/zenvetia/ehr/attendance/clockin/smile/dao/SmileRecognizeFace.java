package com.zenvetia.ehr.attendance.clockin.smile.dao;

import com.arcsoft.facerecognition.AFR_FSDKFace;

import java.io.Serializable;

/**
 * Function: 人脸识别数据实体
 */
public class SmileRecognizeFace extends AFR_FSDKFace implements Serializable {
}
