// Stand-in for the Places SDK's AutocompleteActivity: only its result code constant.
package com.google.android.libraries.places.widget;

public final class AutocompleteActivity {
    public static final int RESULT_ERROR = 2;

    private AutocompleteActivity() {
    }
}
