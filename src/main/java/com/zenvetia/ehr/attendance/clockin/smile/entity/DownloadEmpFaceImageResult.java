/*
 * Response wrapper whose payload is parsed as DownloadEmpFaceImageEntity.
 */
package com.zenvetia.ehr.attendance.clockin.smile.entity;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

public class DownloadEmpFaceImageResult extends ZenvetiaBaseResult<DownloadEmpFaceImageEntity> {

}
