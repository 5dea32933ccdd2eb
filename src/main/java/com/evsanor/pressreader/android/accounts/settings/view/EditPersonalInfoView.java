package com.evsanor.pressreader.android.accounts.settings.view;

import android.content.Context;

import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.core.R;
import app.di.providers.PressApp;
import app.notify.ServiceRegistry;

/**
 * The edit-personal-info form: the profile of one account, shown at once from the profile the
 * caller already has while the presenter loads the current one.
 */
public class EditPersonalInfoView extends BaseUserInfoView {
    public final UserInfo userInfo;
    public Service service;

    public EditPersonalInfoView(Context context, UserInfo userInfo) {
        super(context);
        this.userInfo = userInfo;
    }

    /** -1 (or an id no account has) means the default account. */
    public void setService(long serviceId) {
        service = PressApp.instance.getServiceRegistry().getServiceById(serviceId);
        if (service == null) {
            service = ServiceRegistry.getDefaultService();
        }
    }

    @Override
    public Service getService() {
        return service;
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_user_info;
    }

    @Override
    public void initViews() {
        super.initViews();
        if (userInfo != null) {
            showUserInfo(userInfo);
        }
    }
}
