package app.render;

import android.text.TextUtils;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.article.util.AccountState;
import app.di.providers.PressApp;

/**
 * The text stamped over rendered page tiles when watermarks are on: the configured text, or else
 * "Printed for" the signed-in account's login name (the service's display name without one).
 */
public class WatermarkTextProvider {

    public final AccountState.Watermark watermark;

    public WatermarkTextProvider(AccountState.Watermark watermark) {
        this.watermark = watermark;
    }

    public String format(Service service) {
        if (!TextUtils.isEmpty(watermark.text)) {
            return watermark.text;
        }
        String user = service == null ? "" : !TextUtils.isEmpty(service.loginName) ? service.loginName : service.getDisplayName();
        return PressApp.instance.appContext.getString(R.string.watermark_format, user);
    }
}
