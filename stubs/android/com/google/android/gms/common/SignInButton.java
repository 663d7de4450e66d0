/*
 * Stand-in for Google sign-in (Play services), which is not rebuilt here: only what Account calls.
 * The sign-in result Intent carries the account's display name and email as extras; no email means failure.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {
    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in with Google");
    }
}
