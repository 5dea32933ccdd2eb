package com.evsanor.pressreader.android.deeplinking;

import android.content.Intent;

/**
 * What a deep link carrying an access token resolves to: the token has granted gifted access and
 * the account has been refreshed, so the app simply opens its default screen, now with that access.
 */
public class HotspotIntent extends Intent {

    public HotspotIntent() {
        super();
    }
}
