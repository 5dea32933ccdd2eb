// Stand-in for the app's server (tests and the start command only): the sample data of
// stubs/server/data (catalog.xml, issues.xml, accounts.xml, opinions.xml) and the accounts the
// server knows while it runs. Handlers compute every answer from these and from the request.
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Data {
    public final Node catalog;
    public final Node issues;
    public final Node accounts;
    public final Node opinions;
    /** The subscription plans of plans.xml (account part). */
    public final Node plans;
    /** The books catalog of books.xml (library part: the books service). */
    public final Node books;
    /** Publications by lower-case cid, in file order. */
    public final Map<String, Node> publications = new LinkedHashMap<>();
    /** Articles by id; each article's issue is in issueOf. */
    public final Map<String, Node> articles = new LinkedHashMap<>();
    public final Map<Node, Node> issueOf = new java.util.IdentityHashMap<>();
    private final Map<String, Account> known = new LinkedHashMap<>();
    /** The users signed in on the web sign-in page (WebSignIn), by the session key the app sent. */
    public final Map<String, Node> webSignIns = new java.util.concurrent.ConcurrentHashMap<>();
    /** The accounts (by key) that turned the hotspot settings' hot zone on (HotspotCommands). */
    public final java.util.Set<String> hotzoneOn = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The image uploads begun (Images): the content type asked for, by upload identifier. */
    public final Map<String, String> uploadSlots = new java.util.concurrent.ConcurrentHashMap<>();
    /** The uploaded images (Images), by the id the image server serves them under. */
    public final Map<String, Call.Reply> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    /** The onboarding status stored without a signed-in account. */
    public volatile int anonymousOnboardingStatus;

    public Data(File dir) throws Exception {
        catalog = Node.parse(new File(dir, "catalog.xml"));
        issues = Node.parse(new File(dir, "issues.xml"));
        accounts = Node.parse(new File(dir, "accounts.xml"));
        opinions = Node.parse(new File(dir, "opinions.xml"));
        plans = Node.parse(new File(dir, "plans.xml"));
        books = Node.parse(new File(dir, "books.xml"));
        for (Node p : catalog.all("publication")) {
            publications.put(p.attr("cid").toLowerCase(Locale.US), p);
        }
        for (Node issue : issues.all("issue")) {
            for (Node a : issue.all("article")) {
                articles.put(a.attr("id"), a);
                issueOf.put(a, issue);
            }
        }
    }

    /** The data directory: system property stubserver.data, else stubs/server/data. */
    public static File defaultDir() {
        return new File(System.getProperty("stubserver.data", "stubs/server/data"));
    }

    // ---- catalog

    public Node publication(String cid) {
        return cid == null ? null : publications.get(cid.toLowerCase(Locale.US));
    }

    public Node country(String iso) {
        for (Node c : catalog.child("countries").all("country")) {
            if (c.attr("iso").equalsIgnoreCase(iso)) {
                return c;
            }
        }
        return null;
    }

    public String languageName(String iso) {
        for (Node l : catalog.child("languages").all("language")) {
            if (l.attr("iso").equalsIgnoreCase(iso)) {
                return l.attr("name");
            }
        }
        return iso;
    }

    /** The category element of this name anywhere in the tree, or null. */
    public Node category(String name) {
        return findCategory(catalog.child("categories"), name);
    }

    private static Node findCategory(Node parent, String name) {
        for (Node c : parent.all("category")) {
            if (c.attr("name").equalsIgnoreCase(name)) {
                return c;
            }
            Node found = findCategory(c, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static List<String> list(String commaSeparated) {
        List<String> out = new ArrayList<>();
        if (commaSeparated != null) {
            for (String s : commaSeparated.split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    /** The issues of a publication, newest first. */
    public List<Node> issuesOf(String cid) {
        List<Node> out = new ArrayList<>();
        for (Node i : issues.all("issue")) {
            if (i.attr("cid").equalsIgnoreCase(cid)) {
                out.add(i);
            }
        }
        out.sort(Comparator.comparing((Node i) -> i.attr("date")).reversed());
        return out;
    }

    /**
     * The issue id as the app reads it (Issue.parseDate): the four-character cid, yyyyMMdd,
     * "000000", the two-digit issue version and "001001", e.g. dhar2026121500000002001001.
     */
    public static String issueId(String cid, String date, int version) {
        return String.format(Locale.US, "%s%s000000%02d001001", cid, date.replace("-", ""), version);
    }

    public Node issue(String cid, String date) {
        for (Node i : issuesOf(cid)) {
            if (i.attr("date").equals(date)) {
                return i;
            }
        }
        return null;
    }

    /** All articles, newest issue first, in page order within an issue. */
    public List<Node> articlesNewestFirst() {
        List<Node> all = new ArrayList<>(articles.values());
        all.sort(Comparator.comparing((Node a) -> issueOf.get(a).attr("date")).reversed());
        return all;
    }

    // ---- accounts

    public List<String> serviceNames() {
        List<String> out = new ArrayList<>();
        for (Node s : catalog.child("services").all("service")) {
            out.add(s.attr("name"));
        }
        return out;
    }

    public boolean isService(String name) {
        for (String s : serviceNames()) {
            if (s.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public String serviceDisplayName(String name) {
        for (Node s : catalog.child("services").all("service")) {
            if (s.attr("name").equalsIgnoreCase(name)) {
                return s.attr("display-name", name);
            }
        }
        return name;
    }

    /** The user of accounts.xml with this user name (or e-mail) and password, or null. */
    public Node userFor(String userName, String password) {
        if (userName == null || password == null) {
            return null;
        }
        for (Node u : accounts.all("user")) {
            if ((userName.trim().equalsIgnoreCase(u.attr("user-name")) || userName.trim().equalsIgnoreCase(u.attr("email")))
                    && password.equals(u.attr("password"))) {
                return u;
            }
        }
        return null;
    }

    public Node userById(String id) {
        for (Node u : accounts.all("user")) {
            if (u.attr("id").equals(id)) {
                return u;
            }
        }
        return null;
    }

    /** The device account of an install (made on first use). */
    public synchronized Account deviceAccount(String deviceUserName, String serviceName) {
        String key = "dev:" + deviceUserName;
        return known.computeIfAbsent(key, k -> new Account(k, true, deviceUserName, null, serviceName));
    }

    /** The account of a user of accounts.xml, with the favourites, library and collections it holds. */
    public synchronized Account userAccount(Node user, String serviceName) {
        String key = "usr:" + user.attr("id");
        Account a = known.get(key);
        if (a == null) {
            a = new Account(key, false, user.attr("user-name"), user, serviceName);
            a.favorites.addAll(list(user.attr("favorites")));
            a.searchHistory.addAll(list(user.attr("search-history")));
            for (Node l : user.all("library")) {
                Node issue = issue(l.attr("cid"), l.attr("date"));
                a.addToLibrary(l.attr("cid"), l.attr("date"), issue == null ? 1 : issue.intAttr("version", 1));
            }
            for (Node c : user.all("collection")) {
                Account.Collection col = new Account.Collection(c.attr("id"), c.attr("name"));
                for (Node item : c.all("item")) {
                    col.articles.add(item.attr("article"));
                }
                a.collections.put(col.id, col);
            }
            known.put(key, a);
        }
        return a;
    }

    /** The account that signs with this user name and activation number, or null. */
    public synchronized Account accountForActivation(String userName, String activationNumber) {
        if (userName == null || activationNumber == null) {
            return null;
        }
        for (Account a : known.values()) {
            if (a.userName.equalsIgnoreCase(userName.trim()) && a.activationNumber().equals(activationNumber.trim())) {
                return a;
            }
        }
        // After a restart of the server: the activation number is computed from the account key.
        for (Node u : accounts.all("user")) {
            Account a = new Account("usr:" + u.attr("id"), false, u.attr("user-name"), u, null);
            if (a.userName.equalsIgnoreCase(userName.trim()) && a.activationNumber().equals(activationNumber.trim())) {
                return userAccount(u, serviceNames().get(0));
            }
        }
        Account d = new Account("dev:" + userName.trim(), true, userName.trim(), null, null);
        if (d.activationNumber().equals(activationNumber.trim())) {
            return deviceAccount(userName.trim(), serviceNames().get(0));
        }
        return null;
    }

    // ---- tickets and tokens: the account key, encoded

    public static String ticketFor(Account a) {
        return "T" + Base64.getUrlEncoder().withoutPadding().encodeToString(a.key.getBytes(StandardCharsets.UTF_8));
    }

    public Account accountForTicket(String ticket) {
        if (ticket == null || !ticket.startsWith("T")) {
            return null;
        }
        return accountForKey(decode(ticket.substring(1)));
    }

    public static String tokenFor(Account a) {
        return "K" + Base64.getUrlEncoder().withoutPadding().encodeToString(a.key.getBytes(StandardCharsets.UTF_8));
    }

    public Account accountForToken(String token) {
        if (token == null || !token.startsWith("K")) {
            return null;
        }
        return accountForKey(decode(token.substring(1)));
    }

    private static String decode(String s) {
        try {
            return new String(Base64.getUrlDecoder().decode(s), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private synchronized Account accountForKey(String key) {
        Account a = known.get(key);
        if (a != null) {
            return a;
        }
        if (key.startsWith("usr:")) {
            Node u = userById(key.substring(4));
            return u == null ? null : userAccount(u, serviceNames().get(0));
        }
        if (key.startsWith("dev:")) {
            return deviceAccount(key.substring(4), serviceNames().get(0));
        }
        return null;
    }
}
