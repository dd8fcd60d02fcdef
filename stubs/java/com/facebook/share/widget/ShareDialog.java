package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for Facebook's share dialog: Facebook can't be reached here, so it keeps what it was
 * asked to show (getLastShown) instead of posting it.
 */
public class ShareDialog {

    private static ShareLinkContent lastShown;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.equals(contentType);
    }

    public void show(ShareLinkContent content) {
        lastShown = content;
    }

    public static ShareLinkContent getLastShown() {
        return lastShown;
    }
}
