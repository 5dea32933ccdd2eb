/*
 * A RelativeLayout row for a publication search result that inflates its own content and exposes
 * its title and description text views.
 */
package app.search.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.LayoutRes;
import app.core.ResourceIds;

public class PublicationItemView extends RelativeLayout {
    public final TextView title;
    public final TextView description;

    public PublicationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById lookups below must come after this call.
        LayoutInflater.from(context).inflate(LayoutRes.search_publication, this);
        title = (TextView) findViewById(ResourceIds.title);
        description = (TextView) findViewById(ResourceIds.description);
        ImageView image = (ImageView) findViewById(ResourceIds.image);
    }


}
