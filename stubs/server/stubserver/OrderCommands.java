// Stand-in for the app's server (tests and the start command only): the issue-order side of the
// XML command API beyond get-issues. purchase-bundle never sells (billing here is always unpaid:
// "Credit card required"). get-ad-plastic-bag gives the advert "bags" shown around issues in My
// Library: each requested item (cid, MM/dd/yyyy date) of a known publication gets a bag image and
// an advice image on the image server; others get none.
package stubserver;

public final class OrderCommands {
    private OrderCommands() {
    }

    public static void install(StubServer s) {
        s.command("purchase-bundle", c -> new Xml().leaf("status", "Credit card required").envelope());
        s.command("get-ad-plastic-bag", OrderCommands::plasticBags);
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
