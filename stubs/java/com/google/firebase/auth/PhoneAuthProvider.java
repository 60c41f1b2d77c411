/* Stand-in for Firebase Authentication (not served here): no text message is sent. verifyPhoneNumber makes a random
 * six-digit code, logs it as the text message that would have carried it, and hands the callbacks a new
 * verification id on the main looper. Codes live in memory for the life of the process. */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PhoneAuthProvider {
    private static final String TAG = "PhoneAuthProvider";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** verification id -> the code sent for it */
    private static final Map<String, String> CODES = Collections.synchronizedMap(new HashMap<String, String>());

    private PhoneAuthProvider() {
    }

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        CODES.put(verificationId, code);
        Log.i(TAG, "Text message to " + options.phoneNumber + ": " + code + " is your verification code.");
        final OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** True when the credential carries the code that was sent for its verification id. */
    static boolean matches(PhoneAuthCredential credential) {
        String sent = CODES.get(credential.getVerificationId());
        return sent != null && sent.equals(credential.getSmsCode());
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
