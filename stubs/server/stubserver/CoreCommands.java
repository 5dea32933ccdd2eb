// Stand-in for the app's server (tests and the start command only): the XML commands of the start
// and the accounts - ping (the connectivity check), register-device, universal-register,
// register-by-key (also a key signed in on the web sign-in page, WebSignIn), register-account, unregister, get-base-urls, get-service-info, get-auth-ticket,
// get-user-profile, get-subscription-status (always unpaid), get-messages, delete-messages and
// get-issues.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

public final class CoreCommands {
    private CoreCommands() {
    }

    static final int ERR_NOT_SIGNED = 201;
    static final int ERR_UNKNOWN_SERVICE = 102;
    static final int ERR_REFUSED = 101;

    public static void install(StubServer s) {
        s.command("ping", c -> new Xml().leaf("status", "ok").envelope());
        s.command("register-device", CoreCommands::registerDevice);
        s.command("universal-register", CoreCommands::universalRegister);
        s.command("register-by-key", CoreCommands::registerByKey);
        s.command("register-account", CoreCommands::registerAccount);
        s.command("unregister", c -> signed(c) == null ? notSigned() : new Xml().leaf("status", "ok").envelope());
        s.command("get-base-urls", CoreCommands::baseUrls);
        s.command("get-service-info", c -> new Xml()
                .leaf("servicename", c.serviceName() != null ? c.serviceName() : c.data().serviceNames().get(0))
                .leaf("authorizedRequire", "0").envelope());
        s.command("get-auth-ticket", CoreCommands::authTicket);
        s.command("get-user-profile", CoreCommands::userProfile);
        s.command("get-subscription-status", CoreCommands::subscriptionStatus);
        s.command("get-messages", CoreCommands::messages);
        s.command("delete-messages", CoreCommands::deleteMessages);
        s.command("get-issues", CoreCommands::issues);
    }

    /** The account that signed the command, or null. */
    static Account signed(XmlCall c) {
        return c.account();
    }

    static String notSigned() {
        return Xml.error(ERR_NOT_SIGNED, "The service is not registered");
    }

    // ---- registration

    static String registerDevice(XmlCall c) {
        String service = c.serviceName();
        String user = c.auth("user-name", "");
        String password = c.auth("user-password", "");
        if (service == null || !c.data().isService(service)) {
            return Xml.error(ERR_UNKNOWN_SERVICE, "Unknown service " + service);
        }
        if (user.isEmpty() || password.isEmpty()) {
            return Xml.error(ERR_REFUSED, "Device not accepted");
        }
        return registered(c, c.data().deviceAccount(user, service));
    }

    static String universalRegister(XmlCall c) {
        String service = c.serviceName();
        if (service == null) {
            return AccountCommands.userServices(c);
        }
        if (!c.data().isService(service)) {
            return Xml.error(ERR_UNKNOWN_SERVICE, "Unknown service " + service);
        }
        Node user = c.data().userFor(c.auth("user-name", null), c.auth("user-password", null));
        if (user == null) {
            return Xml.error(ERR_REFUSED, "Invalid user name or password");
        }
        return registered(c, c.data().userAccount(user, service));
    }

    static String registerByKey(XmlCall c) {
        String service = c.serviceName();
        String key = c.auth("ticket-key", "");
        for (Node user : c.data().accounts.all("user")) {
            if (!key.isEmpty() && key.equalsIgnoreCase(user.attr("ticket-key"))) {
                return registered(c, c.data().userAccount(user, service != null ? service : c.data().serviceNames().get(0)));
            }
        }
        Node webUser = c.data().webSignIns.remove(key);
        if (webUser != null) {
            return registered(c, c.data().userAccount(webUser, service != null ? service : c.data().serviceNames().get(0)));
        }
        return Xml.error(ERR_REFUSED, "Invalid key");
    }

    /**
     * Account creation: accepted only for the account the stubs hold (its e-mail and password among
     * the submitted fields), refused for any other.
     */
    static String registerAccount(XmlCall c) {
        Node auth = c.request.child("authentication");
        if (auth != null) {
            for (Node user : c.data().accounts.all("user")) {
                boolean name = false;
                boolean password = false;
                for (Node field : auth.children) {
                    name |= field.text.equalsIgnoreCase(user.attr("email")) || field.text.equalsIgnoreCase(user.attr("user-name"));
                    password |= field.text.equals(user.attr("password"));
                }
                if (name && password) {
                    return registered(c, c.data().userAccount(user, c.data().serviceNames().get(0)));
                }
            }
        }
        return Xml.error(ERR_REFUSED, "Account not accepted");
    }

    /** The answer ServiceRegistrar.fetchService reads. */
    static String registered(XmlCall c, Account a) {
        String root = c.http.root;
        Xml x = new Xml()
                .leaf("activation-number", a.activationNumber())
                .leaf("activation-id", a.key.hashCode() & 0x7fffffff)
                .leaf("service-url", root + "services/")
                .leaf("baseapplication-url", root + "app/")
                .leaf("service-name", a.serviceName)
                .leaf("display-service-name", c.data().serviceDisplayName(a.serviceName))
                .leaf("user-name", a.userName);
        if (a.user != null) {
            x.open("user-profile")
                    .leaf("first-name", a.field("first-name"))
                    .leaf("last-name", a.field("last-name"))
                    .leaf("user-name", a.userName)
                    .leaf("logon-name", a.user.attr("email"))
                    .leaf("profile-photo-url", root + "img/avatar?user=" + a.user.attr("id"))
                    .leaf("account-number", a.user.attr("account-number"))
                    .leaf("internal-ref-number", "REF-" + a.user.attr("id"))
                    .close();
        }
        return x.envelope();
    }

    // ---- addresses

    /**
     * The server's addresses, all on this server: the command API, the REST API, the token
     * endpoint, the image server, the issue files and the web resources (online-view and the bundle of
     * online-view-files, LibraryApi).
     */
    static String baseUrls(XmlCall c) {
        String root = c.http.root;
        return new Xml()
                .leaf("service-url", root + "services/")
                .leaf("api-url", root + "api/")
                .leaf("auth-url", root + "auth/")
                .leaf("image-server-url", root + "img/")
                .leaf("files-url", root + "files/")
                .open("service", "name", "online-view", "version", "1").leaf("url", root + "app/online-view/").close()
                .open("service", "name", "online-view-files", "version", "1").leaf("url", root + "resources/online-view-files.zip").close()
                .envelope();
    }

    // ---- signed commands

    static String gmt(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(time));
    }

    static String authTicket(XmlCall c) {
        Account a = signed(c);
        if (a == null) {
            return notSigned();
        }
        return new Xml().leaf("auth-ticket", Data.ticketFor(a))
                .leaf("expiration-date", gmt(System.currentTimeMillis() + 3600_000L)).envelope();
    }

    static String userProfile(XmlCall c) {
        Account a = signed(c);
        if (a == null) {
            return notSigned();
        }
        Node u = a.user;
        String country = u != null ? u.attr("country") : c.clientInfo("client-locale-country", "");
        Object[] status = {
                "first-name", a.field("first-name"),
                "last-name", a.field("last-name"),
                "user-name", u != null ? u.attr("user-name") : a.userName,
                // a device account has no e-mail and no account number: the attributes are left out
                "email", u != null ? u.attr("email") : null,
                "account-number", u != null ? u.attr("account-number") : null,
                "subscription-status", "0",
                "is-registered", u != null ? "1" : "0"};
        return new Xml()
                .empty("account-status", status)
                .leaf("personal-country-code", country)
                .leaf("country-code", country)
                .envelope(new Xml().empty("account-status", status));
    }

    /**
     * Billing answers unpaid: no plan, no credits, no trial, not free. An account without a plan has
     * no subscription-plan / subscription-id attributes at all.
     */
    static String subscriptionStatus(XmlCall c) {
        if (signed(c) == null) {
            return notSigned();
        }
        return new Xml().empty("account-status", "subscription-status", "0",
                "remaining-free-credits", "0", "balance-in-issues", "0", "trial", "0", "is-free", "0",
                "is-unlimited-account", "0").envelope();
    }

    // ---- My Library

    /**
     * The account's library as messages (those not deleted yet), each with the issue's id, title, pages,
     * country, language and licence URL (the licence URL always refuses). Print reports are acknowledged.
     */
    static String messages(XmlCall c) {
        Account a = signed(c);
        if (a == null) {
            return notSigned();
        }
        Xml x = new Xml();
        Node reports = c.request.child("print-reports");
        if (reports != null) {
            x.open("open-reports-result");
            for (Node open : reports.all("open")) {
                boolean known = false;
                for (Account.Message m : a.library) {
                    known |= m.issueId().equalsIgnoreCase(open.attr("issueid", ""));
                }
                x.empty("open", "guid", open.attr("guid"), "status", known ? "1" : "0");
            }
            x.close();
        }
        synchronized (a) {
            for (Account.Message m : a.library) {
                Node pub = c.data().publication(m.cid);
                Node issue = c.data().issue(m.cid, m.date);
                if (pub == null || issue == null || m.deleted) {
                    continue;
                }
                x.open("message", "type", "newspaper", "id", m.id, "sent-time", m.sentTime())
                        .leaf("issue-id", m.issueId())
                        .leaf("title", pub.attr("title"))
                        .leaf("pages", issue.attr("pages", "1"))
                        .leaf("enable-smart", "1")
                        .leaf("parent-name", pub.attr("parent-name", ""))
                        .leaf("supplement-name", pub.attr("supplement-name", ""))
                        .leaf("parent-cid", pub.attr("parent-cid", pub.attr("cid")))
                        .leaf("country", pub.attr("country"))
                        .leaf("language", pub.attr("language"))
                        .leaf("sound-disabled", "0")
                        .leaf("comments-disabled", "0")
                        // Ends in '#': the parameters that the app appends hold '|', which the JDK's HTTP
                        // server refuses (400) before any handler runs; after '#' they are not sent.
                        .leaf("get-license-url3", c.http.root + "licence/GetLicense?issue=" + m.issueId() + "#")
                        .close();
            }
        }
        return x.envelope();
    }

    /** Deletes the messages of the named issues (issue-id elements, or the id of message elements as the app sends them). */
    static String deleteMessages(XmlCall c) {
        Account a = signed(c);
        if (a == null) {
            return notSigned();
        }
        java.util.Set<String> ids = new java.util.HashSet<>();
        collectTexts(c.request, ids);
        int removed = 0;
        synchronized (a) {
            for (Iterator<Account.Message> it = a.library.iterator(); it.hasNext(); ) {
                Account.Message m = it.next();
                if (ids.contains(m.issueId()) || ids.contains(String.valueOf(m.id))) {
                    m.deleted = true;
                    removed++;
                }
            }
        }
        return new Xml().leaf("deleted", removed).envelope();
    }

    private static void collectTexts(Node n, java.util.Set<String> out) {
        for (Node ch : n.children) {
            if (!ch.name.equals("authentication") && !ch.name.equals("service-name")) {
                if (!ch.text.isEmpty()) {
                    out.add(ch.text);
                }
                if (ch.name.equals("message")) {
                    out.add(ch.attr("id", ""));
                }
                collectTexts(ch, out);
            }
        }
    }

    /**
     * Orders an issue (CID, issueDate yyyy-MM-dd). An issue of a free publication, or one that the
     * account's My Library already holds (a redeemed gift), is delivered to the account's My Library
     * (with include-supplements also its supplements of that date); any other answers with its price
     * and store product, unpaid (result 10, also when the purchase is confirmed): billing never pays
     * here.
     */
    static String issues(XmlCall c) {
        Account a = signed(c);
        if (a == null) {
            return notSigned();
        }
        String cid = c.param("CID", "");
        String date = c.param("issueDate", "");
        Node pub = c.data().publication(cid);
        if (pub == null) {
            return Xml.error(404, "Unknown publication " + cid);
        }
        Node issue = c.data().issue(pub.attr("cid"), date);
        if (issue == null) {
            return Xml.error(404, "No issue of " + cid + " on " + date);
        }
        Xml x = new Xml();
        // get-issues is read directly under <nd>, beside the response element.
        boolean free = "1".equals(pub.attr("free")) || a.holds(pub.attr("cid"), date);
        // A publisher that sells its subscriptions on its own page sends an unpaid order there.
        String page = free ? null : pub.attr("subscription-page");
        x.empty("issue", "cid", pub.attr("cid"), "date", date, "issue-title", pub.attr("title"),
                "price", free ? "0" : "1.99", "status", free ? "delivered" : "payment-required",
                "result", free ? "0" : "10", "price-formatted", free ? "0.00" : "1.99",
                "result-description", free ? "Delivered" : "Payment required",
                "subscription-behaviour", page);
        if (free) {
            a.addToLibrary(pub.attr("cid"), date, issue.intAttr("version", 1));
            if ("1".equals(c.param("include-supplements", "0"))) {
                for (Node sup : c.data().publications.values()) {
                    Node supIssue = c.data().issue(sup.attr("cid"), date);
                    if (pub.attr("cid").equalsIgnoreCase(sup.attr("parent-cid")) && supIssue != null) {
                        a.addToLibrary(sup.attr("cid"), date, supIssue.intAttr("version", 1));
                    }
                }
            }
        } else {
            x.open("products").empty("product-id", "product-name", pub.attr("title") + " " + date,
                    "sku", "issue_" + pub.attr("cid"), "is-subscription", "0", "non-consumable", "0",
                    "is-renewable", "0", "back-issues", "0").close();
        }
        return new Xml().envelope(x);
    }
}
