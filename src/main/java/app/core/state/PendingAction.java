package app.core.state;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * An action queued on a ResourceState until its value is loaded.
 */
public class PendingAction {
    public final Function1<StateValue, Unit> block;

    public PendingAction(Function1<StateValue, Unit> block) {
        this.block = block;
    }

    public void run(StateValue value) {
        block.invoke(value);
    }
}
