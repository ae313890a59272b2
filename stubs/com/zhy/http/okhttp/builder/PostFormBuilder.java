// Stand-in for the HTTP helper library's PostFormBuilder: a POST of form fields, sent url-encoded, or as
// multipart form data when files are added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sends the request body exactly as built, unlike the library's PostFormBuilder, whose request
 * wraps the body so the callback's inProgress receives upload progress; this stub has no such
 * wrapping, and its Callback has no inProgress.
 */
public class PostFormBuilder extends OkHttpRequestBuilder {

    private static class FileInput {
        final String key;
        final String filename;
        final File file;

        FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }

    protected Map<String, String> mParams;
    private final List<FileInput> mFiles = new ArrayList<FileInput>();

    /**
     * Keeps the map given (not a copy), so a map that holds one name several times sends them all.
     */
    public PostFormBuilder params(Map<String, String> params) {
        mParams = params;
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        mFiles.add(new FileInput(name, filename, file));
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (mFiles.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (mParams != null) {
                for (Map.Entry<String, String> param : mParams.entrySet()) {
                    form.add(param.getKey(), param.getValue());
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (mParams != null) {
                for (Map.Entry<String, String> param : mParams.entrySet()) {
                    multipart.addFormDataPart(param.getKey(), param.getValue());
                }
            }
            for (FileInput input : mFiles) {
                String type = URLConnection.getFileNameMap().getContentTypeFor(input.filename);
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(input.key, input.filename, RequestBody.create(mediaType, input.file));
            }
            body = multipart.build();
        }
        return new RequestCall(newRequestBuilder(mUrl).post(body).build());
    }
}
