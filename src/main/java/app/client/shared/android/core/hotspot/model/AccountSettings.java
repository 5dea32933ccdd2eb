/*
 * Builds the account-status of get-hotspot-status from the element's SAX Attributes, or from a
 * bare state alone. isEnabled and isBlocked read only the state. equals compares all four fields.
 * hashCode uses just the state and the network.
 */
package app.client.shared.android.core.hotspot.model;

import android.text.TextUtils;

import org.xml.sax.Attributes;

/**
 * The account-status of get-hotspot-status: the state of the hotspot access (0 none, 1 enabled,
 * 2 blocked), the network it belongs to and the text to show for it.
 */
public class AccountSettings {
    public final int state;
    public final String network;
    public final String text;
    public final String defaultText;

    /**
     * Sets only the state; the network and both texts stay null.
     */
    public AccountSettings(int state) {
        this.state = state;
        this.network = null;
        this.text = null;
        this.defaultText = null;
    }

    public AccountSettings(Attributes attributes) {
        String value = attributes.getValue("state");
        // A missing or empty "state" attribute gives 0, so "" reads as no access. A non-numeric
        // value such as "x" makes Integer.parseInt throw NumberFormatException out of this
        // constructor.
        this.state = TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        this.network = attributes.getValue("network");
        this.text = attributes.getValue("text");
        this.defaultText = attributes.getValue("default-text");
    }

    public boolean isEnabled() {
        return state == 1;
    }

    public boolean isBlocked() {
        return state == 2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AccountSettings)) {
            return false;
        }
        AccountSettings other = (AccountSettings) o;
        return state == other.state && TextUtils.equals(network, other.network)
                && TextUtils.equals(text, other.text) && TextUtils.equals(defaultText, other.defaultText);
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals also compares, so objects that are equal always hash alike.
        // For example, state 1 with a null network hashes to 31.
        return state * 31 + (network == null ? 0 : network.hashCode());
    }
}
