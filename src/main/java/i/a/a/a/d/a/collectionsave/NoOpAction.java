/*
 * Shared Rx Action whose run does nothing, for callbacks that need an action but no work.
 */
package i.a.a.a.d.a.collectionsave;

import io.reactivex.functions.Action;

public final class NoOpAction implements Action {

    public static final NoOpAction instance = new NoOpAction();
    
    private NoOpAction() {
    }
    
    @Override
    public final void run() {
    }
}
