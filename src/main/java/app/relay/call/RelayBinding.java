/*
 * Bundles a label, a coroutine continuation and a relay into one immutable holder; the constructor
 * stores only these three of its six arguments.
 */
package app.relay.call;

import java.util.List;

public final class RelayBinding {
    public final kotlin.coroutines.Continuation context;
    public final WebViewRelay relay;

    public RelayBinding(String label, kotlin.coroutines.Continuation context, WebViewRelay relay, List pathList, List valueList, String name) {
        this.label = label;
        this.context = context;
        this.relay = relay;

    }

    public final String label;
}
