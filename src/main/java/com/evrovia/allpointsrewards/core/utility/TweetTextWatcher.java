package com.evrovia.allpointsrewards.core.utility;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the tweet dialog's counter showing how many characters remain, using the owner's charLimit
 * and tweetCounter fields, which showTweetDialog sets up before attaching this watcher.
 */
final class TweetTextWatcher implements TextWatcher {

    final SocialShareManager owner;

    TweetTextWatcher(final SocialShareManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // With charLimit 110 and 30 characters typed, the counter shows 80.
        final int remainingChars = owner.charLimit - s.length();
        owner.tweetCounter.setText(String.valueOf(remainingChars));
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }
}
