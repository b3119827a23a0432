// Stand-in for VolleyPlus's SimpleMultiPartRequest: a String request whose POST body is multipart/form-data (string params, then files).
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class SimpleMultiPartRequest extends Request<String> {
    private static final String BOUNDARY = "----VolleyStandInBoundary7d93f1";
    private final Response.Listener<String> listener;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> files = new LinkedHashMap<>();
    private boolean fixedStreamingMode;

    public SimpleMultiPartRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public SimpleMultiPartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Method.POST, url, listener, errorListener);
    }

    public void addStringParam(String name, String value) {
        params.put(name, value == null ? "" : value);
    }

    public void addFile(String name, String filePath) {
        files.put(name, filePath);
    }

    public void setFixedStreamingMode(boolean fixed) {
        fixedStreamingMode = fixed;
    }

    @Override
    protected boolean isFixedStreamingMode() {
        return fixedStreamingMode;
    }

    private boolean isEmpty() {
        return params.isEmpty() && files.isEmpty();
    }

    @Override
    protected String getBodyContentType() {
        return isEmpty() ? null : "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    protected byte[] getBody() throws IOException {
        if (isEmpty()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> param : params.entrySet()) {
            write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n"
                    + param.getValue() + "\r\n");
        }
        for (Map.Entry<String, String> file : files.entrySet()) {
            File f = new File(file.getValue());
            write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
                    + f.getName() + "\"\r\nContent-Type: " + contentType(f.getName()) + "\r\n\r\n");
            out.write(Files.readAllBytes(f.toPath()));
            write(out, "\r\n");
        }
        write(out, "--" + BOUNDARY + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String contentType(String fileName) {
        String name = fileName.toLowerCase();
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (name.endsWith(".gif")) {
            return "image/gif";
        }
        if (name.endsWith(".webp")) {
            return "image/webp";
        }
        return "application/octet-stream";
    }

    /**
     * Always decodes as UTF-8, whatever charset the response names, where Volley's string requests
     * take the charset from the response's Content-Type header.
     */
    @Override
    protected String parseResponse(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
