// Stand-in for the app's server (tests and the start command only): the account part's commands.
// get-subscriptions-list offers the plans of data/plans.xml (a known promo code adds its promo-info);
// universal-register without a service name lists the user's services; update-credit-card takes
// the billing form of a registered account (found by its activation number) and refuses other
// accounts and card numbers that are not 13 to 19 digits. No card is charged: the billing
// stand-in answers unpaid everywhere. GET profile/ExternalSystems lists the social accounts
// linked to the caller's account (none unless a test links one, as the sign-in providers are
// stand-ins), and DELETE profile/ExternalSystems/{name} unlinks one. get-user-bundle-products
// lists the bundle products a test gave the account; cancel-user-bundle-product drops one.
package stubserver;

public final class AccountCommands {
    private AccountCommands() {
    }

    public static void install(StubServer s) {
        s.command("get-subscriptions-list", AccountCommands::subscriptionsList);
        s.command("update-credit-card", AccountCommands::updateCreditCard);
        // No bundle product is ever sold here (billing is unpaid): an account holds only those a
        // test gives it, and a cancelled one is dropped.
        s.command("get-user-bundle-products", AccountCommands::userBundleProducts);
        s.command("cancel-user-bundle-product", AccountCommands::cancelUserBundleProduct);
        s.route("GET", "/api/profile/ExternalSystems", AccountCommands::externalSystems);
        s.route("DELETE", "/api/profile/ExternalSystems/{name}", AccountCommands::unlinkExternalSystem);
    }

    /** get-user-bundle-products: the caller's products as product elements beside the response. */
    static String userBundleProducts(XmlCall c) {
        Account a = c.account();
        Xml products = new Xml();
        if (a != null) {
            synchronized (a) {
                for (java.util.Map.Entry<String, String> p : a.bundleProducts.entrySet()) {
                    products.empty("product", "user-product-id", p.getKey(), "product-id", p.getKey(),
                            "product-name", p.getValue(), "is-subscription", "1", "is-auto-renewable", "1",
                            "status-name", "Active");
                }
            }
        }
        return new Xml().envelope(products);
    }

    /** cancel-user-bundle-product: drops the caller's product of that user product id. */
    static String cancelUserBundleProduct(XmlCall c) {
        Account a = c.account();
        if (a == null) {
            return Xml.error(CoreCommands.ERR_REFUSED, "No such product");
        }
        synchronized (a) {
            if (a.bundleProducts.remove(c.param("user-product-id", "")) == null) {
                return Xml.error(CoreCommands.ERR_REFUSED, "No such product");
            }
        }
        return new Xml().envelope();
    }

    static String subscriptionsList(XmlCall c) {
        String code = c.param("promocode", null);
        Node promo = null;
        for (Node p : c.data().plans.all("promo")) {
            if (p.attr("code", "").equalsIgnoreCase(code == null ? "" : code.trim())) {
                promo = p;
            }
        }
        Xml x = new Xml();
        for (Node p : c.data().plans.all("plan")) {
            String id = p.attr("product-id", "");
            x.open("subscription")
                    .leaf("product-id", id)
                    .leaf("subscription-name", p.attr("name", id))
                    .leaf("price", p.attr("price", ""))
                    .leaf("additional-issue-price", p.attr("additional-issue-price", ""))
                    .leaf("issue-balance", p.attr("issue-balance", ""))
                    .leaf("back-issues", p.attr("back-issues", ""))
                    .leaf("is-featured", p.attr("featured", "0"))
                    .leaf("is-popular", p.attr("popular", "0"));
            if (promo != null && id.equals(promo.attr("product-id", ""))) {
                x.empty("promo-info", "duration", promo.attr("duration", "0"), "product-id", id,
                        "price", promo.attr("price", ""));
            }
            x.close();
        }
        return new Xml().envelope(x);
    }

    /**
     * universal-register without a service name (the sign-in screen's first step): the services the
     * user may sign in to, as service-name elements with their display names beside the response.
     */
    static String userServices(XmlCall c) {
        if (c.data().userFor(c.auth("user-name", null), c.auth("user-password", null)) == null) {
            return Xml.error(CoreCommands.ERR_REFUSED, "Invalid user name or password");
        }
        Xml services = new Xml();
        for (String name : c.data().serviceNames()) {
            services.open("service-name", "display-service-name", c.data().serviceDisplayName(name)).raw(Xml.esc(name)).close();
        }
        return new Xml().envelope(services);
    }

    /** The registered account whose activation number the request carries, or null. */
    static Account byActivation(XmlCall c) {
        String activation = c.auth("activation-number", null);
        if (activation == null) {
            return null;
        }
        for (Node u : c.data().accounts.all("user")) {
            Account a = new Account("usr:" + u.attr("id", ""), false, u.attr("user-name", ""), u, null);
            if (a.activationNumber().equals(activation.trim())) {
                return c.data().userAccount(u, c.data().serviceNames().get(0));
            }
        }
        return null;
    }

    static String updateCreditCard(XmlCall c) {
        Account a = byActivation(c);
        if (a == null) {
            return CoreCommands.notSigned();
        }
        String number = c.auth("card-number", null);
        if (number != null && !number.replace("-", "").matches("[0-9#*]{13,19}")) {
            return new Xml().leaf("status", "ERROR: invalid card number").envelope();
        }
        synchronized (a) {
            for (String f : new String[]{"card-holder", "card-number", "card-type", "card-expire-month",
                    "card-expire-year", "street", "city", "state", "zip", "country"}) {
                String v = c.auth(f, null);
                if (v != null) {
                    a.profile.put(f, v);
                }
            }
        }
        return new Xml().leaf("status", "OK").envelope();
    }

    static Call.Reply externalSystems(Call c) {
        if (c.account() == null) {
            return Call.status(401, "Not signed in");
        }
        java.util.List<Object> linked = new java.util.ArrayList<>();
        synchronized (c.account()) {
            for (java.util.Map.Entry<String, String> e : c.account().linkedSystems.entrySet()) {
                linked.add(Json.obj("provider", e.getKey(), "displayName", e.getValue()));
            }
        }
        return Call.json(linked);
    }

    static Call.Reply unlinkExternalSystem(Call c) {
        Account a = c.account();
        if (a == null) {
            return Call.status(401, "Not signed in");
        }
        synchronized (a) {
            return a.linkedSystems.remove(c.vars.get("name")) == null ? Call.status(404, "Not linked") : Call.json(Json.obj());
        }
    }
}
