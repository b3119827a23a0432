// Stand-in for VolleyPlus's VolleyError: why a request failed.
package com.android.volley.error;

public class VolleyError extends Exception {
    public VolleyError() {
    }

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
