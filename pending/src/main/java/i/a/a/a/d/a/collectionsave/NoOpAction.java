package i.a.a.a.d.a.collectionsave;

import z0.b.e0.a;

/**
 * Stateless action that does nothing, shared through one instance because it holds no state.
 */
public final class NoOpAction implements a {

    public static final NoOpAction instance = new NoOpAction();
    
    private NoOpAction() {
    }
    
    @Override
    public final void run() {
    }
}
