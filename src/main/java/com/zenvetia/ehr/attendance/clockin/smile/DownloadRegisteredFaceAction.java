/*
 * Asks the server for the URL of the employee's registered face image, downloads that bitmap and
 * writes it to the path from SmileFileUtil.obtainSmileFilePath(false). Any throwable from the
 * request, the download or the write propagates to the action's callback. The Void result is
 * always null; a normal return is the only success signal.
 */
package com.zenvetia.ehr.attendance.clockin.smile;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.zenvetia.core.mvp.action.SimpleAction;
import com.zenvetia.core.mvp.okhttp.ZenvetiaApiException;
import com.zenvetia.core.mvp.okhttp.ZenvetiaApiRequest;
import com.zenvetia.core.mvp.okhttp.ZenvetiaResultConverter;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.util.FileUtil;
import com.zenvetia.ehr.attendance.clockin.smile.entity.DownloadEmpFaceImageResult;
import com.zenvetia.ehr.attendance.clockin.smile.utils.SmileFileUtil;

public class DownloadRegisteredFaceAction implements SimpleAction<Void> {

    /**
     * Built once per action instance. The Bundle given to execute is passed straight through as
     * the request input.
     */
    ZenvetiaApiRequest<DownloadEmpFaceImageResult> innerAction = new ZenvetiaApiRequest.Builder<DownloadEmpFaceImageResult>()
            .setHostUri(NetEnv.getSmileDomain() + "faceAttendance/downloadEmpFaceImage.do")
            .setResultConverter(new ZenvetiaResultConverter<DownloadEmpFaceImageResult>() {
            })
            .build();

    DownloadRegisteredFaceAction() {
    }

    @Override
    public Void execute(Bundle args) throws Throwable {

        // Any error raised by the request propagates from here, before any download is tried.
        final DownloadEmpFaceImageResult result = innerAction.execute(args);
        final String url = result.getResultMessage().getFileUrl();

        // download bitmap from url
        final Bitmap bitmapFace = FileUtil.getHttpBitmap(url);

        // A failed write becomes a ZenvetiaApiException with code "1", so
        // DownloadFaceActionCallback shows this message instead of the generic one.
        if (!FileUtil.writeBitMapToDisk(bitmapFace, SmileFileUtil.obtainSmileFilePath(false))) {
            throw new ZenvetiaApiException("1", "无法获取您的人脸信息，请联系EHR员工平台");
        }

        // Returning normally tells the callback the image is saved; there is no payload.
        return null;
    }
}
