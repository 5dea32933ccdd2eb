// Stand-in for the app's server (tests and the start command only): one command of the XML command
// API, read from the <nd> envelope that HttpRequestHelper posts:
// <nd><client-info>...</client-info><request id='0' type='NAME'>BODY</request></nd>, where BODY holds
// <service-name>, <authentication> (user-name, activation-number or user-password, client-number)
// and the command's own parameters.
package stubserver;

public final class XmlCall {
    public final Call http;
    public final String command;
    /** The request element; its children are the parameters. */
    public final Node request;
    /** The client-info element (empty when the command was sent without app info). */
    public final Node clientInfo;

    XmlCall(Call http, Node envelope) {
        this.http = http;
        Node req = envelope.child("request");
        this.request = req == null ? new Node("request") : req;
        this.command = this.request.attr("type", "");
        Node info = envelope.child("client-info");
        this.clientInfo = info == null ? new Node("client-info") : info;
    }

    public Data data() {
        return http.server.data;
    }

    /** A parameter element's text (direct child of the request), or def. */
    public String param(String name, String def) {
        return request.childText(name, def);
    }

    /** An element's text inside <authentication>, or def. */
    public String auth(String name, String def) {
        Node a = request.child("authentication");
        return a == null ? def : a.childText(name, def);
    }

    public String serviceName() {
        return param("service-name", null);
    }

    public String clientInfo(String name, String def) {
        String v = clientInfo.childText(name, null);
        return v == null || v.isEmpty() ? def : v;
    }

    /**
     * The account that signed this command (service-name, user-name and activation-number as the
     * app sends them for a registered service), or null.
     */
    public Account account() {
        return data().accountForActivation(auth("user-name", null), auth("activation-number", null));
    }
}
