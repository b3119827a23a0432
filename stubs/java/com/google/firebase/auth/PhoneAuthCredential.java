// Stand-in for Firebase's PhoneAuthCredential (only passed to FirebaseAuth.signInWithCredential, which always fails here).
package com.google.firebase.auth;

public final class PhoneAuthCredential {
}
