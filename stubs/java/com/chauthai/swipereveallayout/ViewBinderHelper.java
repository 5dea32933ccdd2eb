// Stand-in for SwipeRevealLayout's ViewBinderHelper (com.chauthai.swipereveallayout), which the
// registry does not serve: the open/closed state of each row by id, the row layouts by id and the
// ids whose swiping is locked, kept across view recycling. Only the members the app uses.
package com.chauthai.swipereveallayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {
    public final Map<String, Integer> mapStates = Collections.synchronizedMap(new HashMap<String, Integer>());
    public final Map<String, SwipeRevealLayout> mapLayouts = Collections.synchronizedMap(new HashMap<String, SwipeRevealLayout>());
    public final Set<String> lockedSwipeSet = Collections.synchronizedSet(new HashSet<String>());
    private volatile boolean openOnlyOne;

    /** With true, opening one row closes every other open row. */
    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    /** Records each drag state of the row bound to id. */
    public static class StateRecorder implements SwipeRevealLayout.DragStateChangeListener {
        public final ViewBinderHelper helper;
        public final String id;
        public final SwipeRevealLayout layout;

        public StateRecorder(ViewBinderHelper helper, String id, SwipeRevealLayout layout) {
            this.helper = helper;
            this.id = id;
            this.layout = layout;
        }

        @Override
        public void onDragStateChanged(int state) {
            helper.mapStates.put(id, state);
            if (helper.openOnlyOne && state == SwipeRevealLayout.STATE_OPEN) {
                synchronized (helper.mapLayouts) {
                    for (Map.Entry<String, SwipeRevealLayout> e : helper.mapLayouts.entrySet()) {
                        if (!e.getKey().equals(id) && e.getValue() != layout) {
                            helper.mapStates.put(e.getKey(), SwipeRevealLayout.STATE_CLOSE);
                            e.getValue().close(true);
                        }
                    }
                }
            }
        }
    }
}
