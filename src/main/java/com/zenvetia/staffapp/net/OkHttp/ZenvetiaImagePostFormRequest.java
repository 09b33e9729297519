/*
 * Builds a multipart form body for an upload: every form field comes first, each as its own part,
 * then one part per file input in list order. A file part's body comes from the file on disk when
 * one is set, or else from the input's in-memory content. Its media type is looked up from the
 * file name. The file list is kept by this class and passed as null to the superclass.
 */
package com.zenvetia.staffapp.net.OkHttp;

import com.zenvetia.core.net.OkHttp.ZenvetiaImagePostFormBuilder;

import com.zhy.http.okhttp.request.PostFormRequest;

import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ZenvetiaImagePostFormRequest extends PostFormRequest
{
    private List<ZenvetiaImagePostFormBuilder.FileInput> fileInputs = new ArrayList<>();

    public ZenvetiaImagePostFormRequest(String url, Object tag, Map<String, String> params,
                                       Map<String, String> headers, List<ZenvetiaImagePostFormBuilder.FileInput> files, int id)
    {
        super(url, tag, params, headers, null, id);
        // This must not be null, because buildRequestBody calls size() on it.
        this.fileInputs = files;
    }

    @Override
    protected RequestBody buildRequestBody()
    {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        addFormFields(builder);

        for (int i = 0; i < fileInputs.size(); i++)
        {
            ZenvetiaImagePostFormBuilder.FileInput fileInput = fileInputs.get(i);
            RequestBody fileBody = null;
            // files are sent from disk, otherwise the in-memory bytes are used
            if (fileInput.file != null)
                fileBody = RequestBody.create(MediaType.parse(getMimeType(fileInput.filename)), fileInput.file);
            else
                fileBody = RequestBody.create(MediaType.parse(getMimeType(fileInput.filename)), fileInput.content);
            builder.addFormDataPart(fileInput.key, fileInput.filename, fileBody);
        }
        return builder.build();
    }

    private String getMimeType(String filename)
    {
        FileNameMap filenameMap = URLConnection.getFileNameMap();
        String contentType = null;
        try {
            // URL-encoding changes characters such as spaces, so "my photo.jpg" becomes
            // "my+photo.jpg" and the .jpg lookup still works; UTF-8 is always supported, so the
            // catch does not fire.
            contentType = filenameMap.getContentTypeFor(URLEncoder.encode(filename, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (contentType == null) {
            // Unknown extensions, such as "scan.xyz", fall back to the generic binary type.
            return "application/octet-stream";
        }
        return contentType;
    }

    private void addFormFields(MultipartBody.Builder builder)
    {
        if (params != null && !params.isEmpty())
        {
            for (String key : params.keySet())
            {
                // With a null media type the part carries only its Content-Disposition header and
                // the raw value; field order follows params.keySet().
                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
                        RequestBody.create(null, params.get(key)));
            }
        }
    }
}
