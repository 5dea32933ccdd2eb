/*
 * Builds a service URL by filling the account and activation placeholders in the template from the
 * reading settings with values taken from the Service.
 */
package app.newspaper.render;

import com.evsanor.pressreader.android.core.Service;

import java.util.Map;

import app.article.util.AccountState;
import app.article.util.ArticleUtils;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class ServiceLinkFormatter {

    public final AccountState.ReadingSettings settings;

    public ServiceLinkFormatter(AccountState.ReadingSettings readingSettings) {
        this.settings = readingSettings;
    }

    public final String formatUrl(Service service) {
        String format = settings.template;
        // A non-zero expireTime becomes the account id. When it is 0, both placeholders receive
        // service.address.
        String accountId = service.expireTime != 0 ? String.valueOf(service.expireTime) : service.address;
        Map<String, String> values = MapsKt.mapOf(
            new Pair<>("{account_id}", accountId),
            new Pair<>("{activation_id}", service.address));

        String formatUrl = ArticleUtils.replaceEach(format, values);

        return formatUrl;
    }
}
