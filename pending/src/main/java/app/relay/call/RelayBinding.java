package app.relay.call;

import java.util.List;

public final class RelayBinding {
    public final n0.u.d context;
    public final WebViewRelay relay;

    /**
     * Keeps label, context and relay; each is final and assigned once here.
     */
    public RelayBinding(String label, n0.u.d context, WebViewRelay relay, List pathList, List valueList, String name) {
        this.label = label;
        this.context = context;
        this.relay = relay;

    }

    public final String label;
}
