/*
 * Stand-in for the Twitter Kit's TwitterLoginButton (the Twitter SDK is served by no registry): a
 * plain Button. A click signs in the user whose id is in system property "twitter.user.id", makes
 * that the active session and hands it to the callback, as the sign-in service would; without the
 * property the sign-in fails (as if cancelled) and the callback gets failure.
 */
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {
    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Log in with Twitter");
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    /** The sign-in here ends on the click, so there is no activity result to handle. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void signIn() {
        if (callback == null) {
            return;
        }
        Long userId = Long.getLong("twitter.user.id");
        if (userId == null) {
            callback.failure(new TwitterException("Sign-in cancelled: no twitter.user.id"));
            return;
        }
        TwitterSession session = new TwitterSession(userId);
        TwitterCore.getInstance().getSessionManager().setActiveSession(session);
        callback.success(new Result<TwitterSession>(session));
    }
}
