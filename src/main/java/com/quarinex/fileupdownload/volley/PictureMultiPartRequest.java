/*
 * Builds a multipart/form-data body in memory from the params and files held by MultiPartRequest,
 * and parses the reply as a JSONObject. getBodyContentType and getBody must use the same boundary,
 * which is fixed for each request from its creation time. Files are copied in 32 KiB chunks, and
 * the progress listener is called after each chunk.
 */
package com.quarinex.fileupdownload.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/** Posts the picture files (and params) as multipart/form-data; the answer is JSON. */
public class PictureMultiPartRequest extends MultiPartRequest<JSONObject> {
    private final String boundary = "----kw" + System.currentTimeMillis();

    public PictureMultiPartRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            // Each param becomes a part with its own content type, and all text is encoded with
            // getProtocolCharset.
            for (Map.Entry<String, MultiPartParam> param : getMultipartParams().entrySet()) {
                write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                        + "\"\r\nContent-Type: " + param.getValue().contentType + "\r\n\r\n" + param.getValue().value + "\r\n");
            }
            // In the files map, the key is the file name sent to the server and the value is the
            // local path; every file part uses the field name from getFileKey.
            for (Map.Entry<String, String> file : getFilesToUpload().entrySet()) {
                File f = new File(file.getValue());
                write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + getFileKey()
                        + "\"; filename=\"" + file.getKey() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                long total = f.length();
                long sent = 0;
                try (InputStream in = new FileInputStream(f)) {
                    byte[] buffer = new byte[32 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                        sent += n;
                        // sent counts bytes copied into the in-memory body, not bytes sent on the
                        // network, so progress reaches the total before the request leaves.
                        if (getProgressListener() != null) {
                            getProgressListener().transferred(file.getValue(), sent, total);
                        }
                    }
                }
                write(body, "\r\n");
            }
            // The closing boundary ends with two extra dashes.
            write(body, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // Any read failure leaves the request with a null body.
            return null;
        }
        return body.toByteArray();
    }

    private void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(getProtocolCharset()));
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response's Content-Type header, falling back to
            // getProtocolCharset; a body that is not a JSON object becomes a ParseError.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, getProtocolCharset()));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
