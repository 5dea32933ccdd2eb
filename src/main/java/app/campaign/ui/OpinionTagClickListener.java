package app.campaign.ui;

import android.view.View;

import com.google.gson.JsonElement;
import pelridor.settings.FlowBlockListener;

/**
 * Sends the tag text to onTitleSelected, so the element must be a string primitive; the holder
 * argument is not kept.
 */
public class OpinionTagClickListener implements View.OnClickListener {

    public final FlowBlockListener actions;
    public final JsonElement element;

    public OpinionTagClickListener(OpinionHolder opinionHolder, FlowBlockListener listener, JsonElement member) {
        actions = listener;
        this.element = member;
    }

    @Override
    public void onClick(View view) {
        actions.onTitleSelected(element.getAsString());

    }
}
