package com.norrovia.dhdev.utils;

import com.google.firebase.auth.PhoneAuthProvider;

/**
 * Keeps the phone-auth resend token between the screen that requests the OTP and the screen that
 * verifies it, so "resend OTP" can reuse it. It lives only as long as the process.
 */
public class ForceResendingTokenUtiltiy {

    private static volatile ForceResendingTokenUtiltiy instance;

    private PhoneAuthProvider.ForceResendingToken mForceResendingToken;

    private ForceResendingTokenUtiltiy() {
    }

    public static ForceResendingTokenUtiltiy getInstance() {
        if (instance == null) {
            synchronized (ForceResendingTokenUtiltiy.class) {
                if (instance == null) instance = new ForceResendingTokenUtiltiy();
            }
        }
        return instance;
    }

    public PhoneAuthProvider.ForceResendingToken getForceResendingToken() {
        return mForceResendingToken;
    }

    public void setForceResendingToken(PhoneAuthProvider.ForceResendingToken forceResendingToken) {
        this.mForceResendingToken = forceResendingToken;
    }
}
