/*
 * Builds a multipart form body in which every form field is its own part, followed by one part per
 * file input in list order, each read from its file on disk. A part's media type is looked up from
 * its file name, with a generic binary type as the fallback.
 */
package com.zenvetia.staffapp.net.OkHttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;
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

public class ZenvetiaPostFormRequest extends PostFormRequest {
    private List<PostFormBuilder.FileInput> fileInputs = new ArrayList<>();

    public ZenvetiaPostFormRequest(String url, Object tag, Map<String, String> params,
                             Map<String, String> headers, List<PostFormBuilder.FileInput> files, int id)
    {
        super(url, tag, params, headers, files, id);
        // buildRequestBody reads this reference, so it must not be null.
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
            PostFormBuilder.FileInput fileInput = fileInputs.get(i);
            // Every input must carry a file, because no in-memory content is read here.
            RequestBody fileBody = RequestBody.create(MediaType.parse(getMimeType(fileInput.filename)), fileInput.file);
            builder.addFormDataPart(fileInput.key, fileInput.filename, fileBody);
        }
        return builder.build();
    };

    private String getMimeType(String filename)
    {
        FileNameMap filenameMap = URLConnection.getFileNameMap();
        String contentType = null;
        try {
            // Encoding keeps the extension: "a b.png" becomes "a+b.png", which the name map still
            // resolves.
            contentType = filenameMap.getContentTypeFor(URLEncoder.encode(filename, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (contentType == null) {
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
                // Parts have no media type, only the Content-Disposition header; their order
                // follows params.keySet().
                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
                        RequestBody.create(null, params.get(key)));
            }
        }
    }
}
