package app.core.state;

import java.util.ArrayList;
import java.util.List;

import app.notify.Resource;

/**
 * Holds the current resource of a value that loads in the background and the actions waiting
 * for it; the actions run, in the order queued, once a loaded resource is set.
 */
public class ResourceState {
    public Resource<?> resource;
    private final List<PendingAction> pendingActions = new ArrayList<>();

    /** True once a resource has been set, loaded or not. */
    public boolean isReady() {
        return resource != null;
    }

    public void addPendingAction(PendingAction action) {
        Resource<?> current;
        synchronized (this) {
            current = resource;
            if (!(current instanceof Resource.Loaded) || !pendingActions.isEmpty()) {
                pendingActions.add(action);
                return;
            }
        }
        action.run((StateValue) ((Resource.Loaded<?>) current).getData());
    }

    public void setResource(Resource<?> resource) {
        this.resource = resource;
        if (resource instanceof Resource.Loaded) {
            List<PendingAction> actions;
            synchronized (this) {
                actions = new ArrayList<>(pendingActions);
                pendingActions.clear();
            }
            StateValue value = (StateValue) ((Resource.Loaded<?>) resource).getData();
            for (PendingAction action : actions) {
                action.run(value);
            }
        }
    }
}
