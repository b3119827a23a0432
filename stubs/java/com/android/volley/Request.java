// Stand-in for VolleyPlus's Request: method, URL and the hooks RequestQueue uses to send it and deliver the answer.
package com.android.volley;

import com.android.volley.error.VolleyError;

import java.io.IOException;

public abstract class Request<T> {
    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    protected Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    // The POST body (null or empty: none) and its content type; read on the worker thread.
    protected byte[] getBody() throws IOException {
        return null;
    }

    protected String getBodyContentType() {
        return null;
    }

    protected boolean isFixedStreamingMode() {
        return false;
    }

    protected abstract T parseResponse(byte[] data);

    protected abstract void deliverResponse(T response);

    protected void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
