// Stand-in for Firebase's FirebaseAuthInvalidCredentialsException: an error code and a message.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    public FirebaseAuthInvalidCredentialsException(String errorCode, String message) {
        super(message);
    }
}
