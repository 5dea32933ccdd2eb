package com.evsanor.pressreader.android.accounts.registration.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evsanor.pressreader.android.core.Service;

import app.core.R;
import app.notify.ServiceRegistry;

/**
 * The request-user-info form: asks the signed-in user of the default account for the profile
 * details the account still lacks.
 */
public class RequestUserInfoView extends BaseUserInfoView {
    /** Picks and uploads an avatar; this form shows no avatar, so nothing sets it. */
    public app.media.avatar.AvatarEditor photoHelper;

    public RequestUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Service getService() {
        return ServiceRegistry.getDefaultService();
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_user_info;
    }
}
