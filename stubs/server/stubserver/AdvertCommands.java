// Stand-in for the app's server (tests and the start command only): get-ad-plastic-bag, the advert
// "bags" shown around issues in My Library. Each requested item (cid, MM/dd/yyyy date) of a known
// publication gets a bag image and an advice image on the image server; others get none.
package stubserver;

public final class AdvertCommands {
    private AdvertCommands() {
    }

    public static void install(StubServer s) {
        s.command("get-ad-plastic-bag", AdvertCommands::plasticBags);
    }

    static String plasticBags(XmlCall c) {
        Xml items = new Xml();
        for (Node item : c.request.all("item")) {
            String cid = item.attr("cid", "");
            if (c.data().publication(cid) == null) {
                continue;
            }
            String img = c.http.root + "img/bag-" + cid;
            items.empty("item", "cid", cid, "date", item.attr("date", ""), "url", img + "?kind=bag",
                    "adviseUrl", img + "?kind=advice", "positionNewstand", "1");
        }
        return new Xml().leaf("status", "ok").envelope(items);
    }
}
