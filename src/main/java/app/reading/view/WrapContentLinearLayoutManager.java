/*
 * Linear layout manager whose children, when added without their own layout params, are sized to
 * their content in both directions.
 */
package app.reading.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.seltanix.views.PageSetView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    /**
     * pageSetView is not used; context, orientation and reverseLayout reach the base class.
     */
    public WrapContentLinearLayoutManager(PageSetView pageSetView, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // RecyclerView calls this for child views that carry no layout params; setting both width
        // and height to wrap content sizes those children to their content.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }
}
