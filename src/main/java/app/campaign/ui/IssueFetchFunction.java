/*
 * RxJava mapping step: reads the "issue" string from a JSON object and returns
 * ArticleUtils.getIssueInfo for that id, using the stored service. Only the service is kept from
 * the constructor.
 */
package app.campaign.ui;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.article.util.ArticleUtils;

import io.reactivex.functions.Function;

public class IssueFetchFunction implements Function {

    public final Service service;

    public IssueFetchFunction(PageSetViewHolder holder, Service service) {
        this.service = service;
    }


    @Override
    public Object apply(Object jsonElement) throws Exception {
        return ArticleUtils.getIssueInfo(service, ((JsonElement)jsonElement).getAsJsonObject().get("issue").getAsString());
    }
}
