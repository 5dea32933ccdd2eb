// Stand-in for the app's server (tests and the start command only): the REST endpoints of the
// settings and auto-delivery screens under /api/ (the onboarding status is CoreApi's). The
// auto-delivery subscriptions of the signed-in user come from the <autodelivery> entries of accounts.xml; one turned off (PUT ...?enabled=false) is left out from then
// on, while the server runs. A password change (PUT v1/accounts/current/password) is kept in the
// account's profile while the server runs, and so is an e-mail address set (PUT v1/accounts/current/email).
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MoreApi {
    private MoreApi() {
    }

    public static void install(StubServer s) {
        s.route("GET", "/api/autodelivery/subscriptions", MoreApi::autoDelivery);
        s.route("PUT", "/api/autodelivery/subscriptions/{id}", MoreApi::setAutoDelivery);
        s.route("PUT", "/api/v1/accounts/current/password", MoreApi::changePassword);
        s.route("PUT", "/api/v1/accounts/current/email", MoreApi::changeEmail);
    }

    /**
     * The signed-in user's e-mail address (body: email): refused with the server's JSON message
     * when it is not an address; kept in the account's profile while the server runs.
     */
    static Call.Reply changeEmail(Call c) {
        Account account = c.account();
        if (account == null || account.user == null) {
            return Call.status(401, "Not signed in");
        }
        Map<String, Object> body = c.json();
        Object email = body != null ? body.get("email") : null;
        Map<String, Object> answer = new LinkedHashMap<>();
        if (!(email instanceof String) || !((String) email).trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            answer.put("Message", "The e-mail address is not valid");
            return Call.json(400, answer);
        }
        synchronized (account) {
            account.profile.put("email", ((String) email).trim());
        }
        return Call.json(answer);
    }

    /**
     * The signed-in user's new password (body: currentPassword, newPassword): refused with the
     * server's JSON message when the current one is wrong; kept in the account's profile while the
     * server runs.
     */
    static Call.Reply changePassword(Call c) {
        Account account = c.account();
        if (account == null || account.user == null) {
            return Call.status(401, "Not signed in");
        }
        Map<String, Object> body = c.json();
        Object current = body != null ? body.get("currentPassword") : null;
        Object next = body != null ? body.get("newPassword") : null;
        Map<String, Object> answer = new LinkedHashMap<>();
        if (!account.field("password").isEmpty() && !account.field("password").equals(current)) {
            answer.put("Message", "The current password is not correct");
            return Call.json(400, answer);
        }
        if (!(next instanceof String) || ((String) next).isEmpty()) {
            answer.put("Message", "The new password is empty");
            return Call.json(400, answer);
        }
        synchronized (account) {
            account.profile.put("password", (String) next);
        }
        return Call.json(answer);
    }

    /** Ids of the auto-delivery subscriptions turned off while the server runs. */
    static final java.util.Set<String> cancelledDeliveries = new java.util.HashSet<>();

    static Call.Reply autoDelivery(Call c) {
        Account account = c.account();
        if (account == null) {
            return Call.status(401, "Not signed in");
        }
        java.util.List<Map<String, Object>> list = new java.util.ArrayList<>();
        if (account.user != null) {
            for (Node d : account.user.all("autodelivery")) {
                synchronized (MoreApi.class) {
                    if (cancelledDeliveries.contains(d.attr("id"))) {
                        continue;
                    }
                }
                Node publication = c.server.data.publication(d.attr("cid"));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", Long.parseLong(d.attr("id")));
                item.put("title", publication != null ? publication.attr("title") : d.attr("cid"));
                item.put("frequency", d.attr("frequency", ""));
                item.put("price", d.attr("price", ""));
                item.put("sortKey", item.get("title"));
                item.put("cid", d.attr("cid"));
                list.add(item);
            }
        }
        return Call.json(list);
    }

    static Call.Reply setAutoDelivery(Call c) {
        Account account = c.account();
        if (account == null || account.user == null) {
            return Call.status(401, "Not signed in");
        }
        String id = c.vars.get("id");
        for (Node d : account.user.all("autodelivery")) {
            if (d.attr("id").equals(id)) {
                synchronized (MoreApi.class) {
                    if ("false".equals(c.param("enabled", "true"))) {
                        cancelledDeliveries.add(id);
                    } else {
                        cancelledDeliveries.remove(id);
                    }
                }
                return Call.json(new LinkedHashMap<String, Object>());
            }
        }
        return Call.status(404, "No such subscription");
    }
}
