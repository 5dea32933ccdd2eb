/*
 * Static helpers for the payment form's billing fields. It keeps fixed arrays of layout ids and
 * fills a SparseArray with field definitions read from a raw XML resource. It also turns that
 * array into a BillingInfoUiData, splits semicolon strings and builds a sorted country list.
 * allFieldIds is the shared id set that the static initializer and toBillingInfo both walk.
 */
package app.registration;

import android.text.TextUtils;
import android.util.SparseArray;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import app.core.ResourceIds2;
import app.catalog.Country;
import app.notify.log.Logger;
import app.di.providers.PressApp;
import app.util.text.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class BillingFields {
    public static int[] addressFieldIds = {ResourceIds2.payment_credit_card_street, ResourceIds2.payment_credit_card_city, ResourceIds2.payment_credit_card_state, ResourceIds2.payment_credit_card_zip, ResourceIds2.payment_credit_card_country, ResourceIds2.user_credit_card_country};
    /**
     * Ten ids: card holder, number, CVV, expiry year and month, then street through country; card
     * type and user_credit_card_country are added only by allFieldIds.
     */
    public static int[] billingFieldIds = {ResourceIds2.payment_credit_card_holder, ResourceIds2.payment_credit_card_number, ResourceIds2.payment_credit_cvv, ResourceIds2.payment_credit_card_expire_year, ResourceIds2.payment_credit_card_expire_month, ResourceIds2.payment_credit_card_street, ResourceIds2.payment_credit_card_city, ResourceIds2.payment_credit_card_state, ResourceIds2.payment_credit_card_zip, ResourceIds2.payment_credit_card_country};
    public static List<Integer> requiredFieldIds;

    static {
        // Filled once at class load from allFieldIds, so it holds 13 boxed ids with
        // payment_credit_card_country listed twice.
        ArrayList arrayList = new ArrayList();
        requiredFieldIds = arrayList;
        for (int id : allFieldIds()) {
            arrayList.add(Integer.valueOf(id));
        }
    }

    /**
     * Stores each field's defaultValue under its id, walking allFieldIds so that other ids are
     * ignored. A null array gives a BillingInfoUiData over an empty map.
     */
    public static BillingInfoUiData toBillingInfo(SparseArray<RegistrationField> fields) {
        int[] allFieldIds = allFieldIds();
        HashMap hashMap = new HashMap();
        if (fields != null) {
            for (int i : allFieldIds) {
                RegistrationField registrationField = fields.get(i);
                if (registrationField != null) {
                    hashMap.put(Integer.valueOf(i), registrationField.defaultValue);
                }
            }
        }
        return new BillingInfoUiData(hashMap);
    }

    public static NodeList parseItems(int resId) throws ParserConfigurationException, SAXException, IOException {
        // The try-with-resources block closes the raw stream, and the returned NodeList still
        // works because the whole DOM was parsed first. getElementsByTagName matches item elements
        // at any depth.
        try (InputStream in = PressApp.instance.appContext.getResources().openRawResource(resId)) {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            document.getDocumentElement().normalize();
            return document.getElementsByTagName("item");
        }
    }

    // Reads extra field definitions from the given raw XML resource, keyed by their layout id.
    public static void loadConfig(SparseArray<RegistrationField> fields, int resId) {
        if (resId != 0) {
            try {
                NodeList items = parseItems(resId);
                int length = items.getLength();
                for (int i = 0; i < length; i++) {
                    Element element = (Element) items.item(i);
                    int layoutId = StringUtils.resolveId(PressApp.instance.appContext, "id", element.getAttribute("layout_id"));
                    // Items are put in document order, so a later item that resolves to the same
                    // layout id replaces an earlier one.
                    fields.put(layoutId, new RegistrationField(element));
                }
            } catch (Exception e) {
                Object[] objArr = new Object[0];
                Logger.instance.warning("RegistrationActivity", "no extra registration config", objArr);
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the text before the first semicolon, e.g. "CA;Canada" gives "CA". Null, empty or
     * semicolon-free input is returned as it is.
     */
    public static String beforeSemicolon(String value) {
        return (TextUtils.isEmpty(value) || !value.contains(";")) ? value : value.split(";")[0];
    }

    /**
     * Returns only the second part, e.g. "a;b;c" gives "b"; input without a semicolon is returned
     * as it is.
     */
    public static String afterSemicolon(String value) {
        return (TextUtils.isEmpty(value) || !value.contains(";")) ? value : value.split(";")[1];
    }

    /**
     * Builds a new array on each call: the ten billingFieldIds, then card type and both country
     * ids, thirteen in all.
     */
    public static int[] allFieldIds() {
        int[] iArr = billingFieldIds;
        int[] copyOf = Arrays.copyOf(iArr, iArr.length + 3);
        int[] iArr2 = billingFieldIds;
        copyOf[iArr2.length] = ResourceIds2.payment_credit_card_type;
        copyOf[iArr2.length + 1] = ResourceIds2.payment_credit_card_country;
        copyOf[iArr2.length + 2] = ResourceIds2.user_credit_card_country;
        return copyOf;
    }

    /** The country's name in the device language for an ISO code, e.g. "CA" gives "Canada"; no code gives it back as it is. */
    public static String getCountryName(String isoCode) {
        return TextUtils.isEmpty(isoCode) ? isoCode : new Locale("", isoCode).getDisplayCountry();
    }

    public static List<Country> countryList() {
        String[] isoCountries = Locale.getISOCountries();
        ArrayList countries = new ArrayList(isoCountries.length);
        int length = isoCountries.length;
        for (int i = 0; i < length; i++) {
            String isoCode = isoCountries[i];
            countries.add(new Country(-1L, isoCode, isoCode));
        }
        final Collator collator = Collator.getInstance();
        // Case differences are ignored but accent differences still order the names, using the
        // default locale.
        collator.setStrength(Collator.SECONDARY);
        // Collections.sort is stable, so names that the collator treats as equal keep their order
        // from getISOCountries.
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country country, Country country2) {
                return collator.compare(country.displayName, country2.displayName);
            }
        });
        return countries;
    }
}
