// Stand-in for Firebase's AuthResult (never produced here: phone sign-in always fails).
package com.google.firebase.auth;

public interface AuthResult {
}
