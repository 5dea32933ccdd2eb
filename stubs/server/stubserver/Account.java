// Stand-in for the app's server (tests and the start command only): an account the server knows
// (the device account of one install, or the user account of data/accounts.xml) and what it holds
// while the server runs: favourites, My Library messages, collections, page sets.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class Account {
    /** "dev:<device user name>" or "usr:<user id>". */
    public final String key;
    public final boolean device;
    /** The user name the app keeps for the service (its shortName). */
    public final String userName;
    /** The user's entry in accounts.xml; null for a device account. */
    public final Node user;
    public final String serviceName;
    public final Set<String> favorites = new LinkedHashSet<>();
    /** Full-text search history, newest first. */
    public final List<String> searchHistory = new ArrayList<>();
    public final List<Message> library = new ArrayList<>();
    /** Collection id → name and article ids. */
    public final Map<String, Collection> collections = new LinkedHashMap<>();
    /** The page sets the account made, id → {"id", "issue", "pages"}. */
    public final Map<String, Map<String, Object>> pageSets = new LinkedHashMap<>();
    public String homefeedToken = "";
    /** Profile fields changed while the server runs (over the user's entry in accounts.xml). */
    public final Map<String, String> profile = new LinkedHashMap<>();
    /** Bundle products the account holds, user product id → product name: none is sold here; a test may add one. */
    public final Map<String, String> bundleProducts = new LinkedHashMap<>();
    /** Outside sign-in systems linked to the account, system name → the account's name there: none unless a test links one. */
    public final Map<String, String> linkedSystems = new LinkedHashMap<>();
    public boolean enablePromotional;
    public boolean enableTechnical = true;
    /** Onboarding status as the app counts it: 0 not completed, 1 completed, 2 cancelled. */
    public int onboardingStatus;
    private long nextMessageId = 1;

    Account(String key, boolean device, String userName, Node user, String serviceName) {
        this.key = key;
        this.device = device;
        this.userName = userName;
        this.user = user;
        this.serviceName = serviceName;
    }

    /** The activation number handed out on registration and checked on every signed command. */
    public String activationNumber() {
        return (device ? "D" : "U") + Integer.toHexString(key.hashCode() & 0x7fffffff);
    }

    /** A profile field: as changed while the server runs, else from accounts.xml, else "". */
    public synchronized String field(String name) {
        String v = profile.get(name);
        return v != null ? v : user != null ? user.attr(name, "") : "";
    }

    public String displayName() {
        if (user == null) {
            return "My Phone";
        }
        return (field("first-name") + " " + field("last-name")).trim();
    }

    /** Puts an issue into My Library (once; a deleted message of it is sent again); returns its message. */
    public synchronized Message addToLibrary(String cid, String date, int version) {
        for (Message m : library) {
            if (m.cid.equals(cid) && m.date.equals(date)) {
                m.deleted = false;
                return m;
            }
        }
        Message m = new Message(nextMessageId++, cid, date, version, new Date());
        library.add(m);
        return m;
    }

    /** Whether My Library holds the issue of this publication (cid) and date (yyyy-MM-dd). */
    public synchronized boolean holds(String cid, String date) {
        return library.stream().anyMatch(m -> m.cid.equalsIgnoreCase(cid) && m.date.equals(date));
    }

    public static final class Message {
        public final long id;
        public final String cid;
        /** yyyy-MM-dd */
        public final String date;
        public final int version;
        public final Date sent;
        /** Deleted by the app (delete-messages) once delivered: get-messages no longer sends it; the issue stays in My Library. */
        public volatile boolean deleted;

        Message(long id, String cid, String date, int version, Date sent) {
            this.id = id;
            this.cid = cid;
            this.date = date;
            this.version = version;
            this.sent = sent;
        }

        public String issueId() {
            return Data.issueId(cid, date, version);
        }

        public String sentTime() {
            return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(sent);
        }
    }

    public static final class Collection {
        public final String id;
        public String name;
        public final List<String> articles = new ArrayList<>();
        public final List<String> pageSets = new ArrayList<>();

        Collection(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
