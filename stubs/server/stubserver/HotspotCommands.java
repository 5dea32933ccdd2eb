// Stand-in for the app's server (tests and the start command only): get-hotspot-status, the Wi-Fi
// hotspot check of HotspotManager. The app sends the connected access point's BSSID as a decimal
// number (CurrentMACAddress); a hotspot of catalog.xml's <hotspots> with that BSSID gives access
// (state 1) with its name as the network and its message as the text, any other gives none (state 0).
// hotzone-enabled is the signing account's choice of the hotspot settings' hot zone box, which
// POST /api/SponsorshipManager/SetHotzoneStatus ({"enabled": true|false}) keeps while the server runs.
package stubserver;

import java.math.BigInteger;

public final class HotspotCommands {
    private HotspotCommands() {
    }

    public static void install(StubServer s) {
        s.command("get-hotspot-status", HotspotCommands::hotspotStatus);
        s.route("POST", "/api/SponsorshipManager/SetHotzoneStatus", HotspotCommands::setHotzoneStatus);
    }

    static Call.Reply setHotzoneStatus(Call c) {
        Account account = c.account();
        if (account == null) {
            return Call.status(401, "Not signed in");
        }
        if (Boolean.TRUE.equals(c.json().get("enabled"))) {
            c.server.data.hotzoneOn.add(account.key);
        } else {
            c.server.data.hotzoneOn.remove(account.key);
        }
        return Call.json(java.util.Map.of("enabled", c.server.data.hotzoneOn.contains(account.key)));
    }

    static String hotspotStatus(XmlCall c) {
        String mac = c.param("CurrentMACAddress", "").trim();
        Node hotspots = c.data().catalog.child("hotspots");
        Node found = null;
        for (Node h : hotspots == null ? java.util.List.<Node>of() : hotspots.all("hotspot")) {
            if (!mac.isEmpty() && new BigInteger(h.attr("bssid").replace(":", ""), 16).toString().equals(mac)) {
                found = h;
            }
        }
        Account account = c.account();
        String hotzone = account != null && c.data().hotzoneOn.contains(account.key) ? "1" : "0";
        Xml beside = new Xml();
        if (found == null) {
            beside.empty("account-status", "state", "0", "hotzone-enabled", hotzone);
        } else {
            beside.empty("account-status", "state", "1", "network", found.attr("name"), "text", found.attr("message"),
                    "default-text", found.attr("name"), "hotzone-enabled", hotzone);
        }
        beside.leaf("call-interval", 300);
        return new Xml().leaf("status", "ok").envelope(beside);
    }
}
