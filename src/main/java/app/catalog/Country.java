/*
 * Models a country with a lowercase ISO code and a display name that is localized when the code is
 * a known ISO country. A static set of ISO codes, loaded once from Locale, decides which codes
 * count as known. findByIso reads matching rows from the "countries" table, and detectCurrent
 * builds a Country from the network or locale country. Equality and hashing use only the ISO code.
 */
package app.catalog;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.core.StringResourceIds;
import app.data.newspaper.SqlHelper;
import app.di.providers.PressApp;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class Country extends BaseItem implements Cloneable {

    /**
     * Filled in lowercase by the static initializer. isKnownCountry refills it if it is ever found
     * empty.
     */
    public static final Set<String> countryCodes = new HashSet<>();
    public String displayName;
    public int newsCount = 0;
    public final String isoCode;

    static {
        loadCountryCodes();
    }

    public Country(long serviceId, String countryName, String countryCode) {
        this(countryCode, countryName, 0);
        this.itemId = serviceId;
    }

    /**
     * The given name is kept unless the code is "_i", which takes a string resource, or a known
     * ISO code, which takes the locale's country name. For example, "de" under an English default
     * locale gives "Germany". If localization throws, the passed name stays.
     */
    public Country(String countryCode, String countryName, int newsCount) {
        displayName = countryName;
        isoCode = countryCode.toLowerCase();
        this.newsCount = newsCount;
        if (!TextUtils.isEmpty(isoCode)) {
            // "_i" marks the international pseudo-country
            if ("_i".equalsIgnoreCase(isoCode)) {
                displayName =
                        PressApp.instance.context.getResources().getString(StringResourceIds.international);
            } else if (isKnownCountry(countryCode)) {
                try {
                    displayName =
                            new Locale(Locale.getDefault().getLanguage(), isoCode).getDisplayCountry();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * A null serviceId matches rows from any service. Rows are sorted by display name and the
     * first is returned, or null if nothing matches. A missing service_id column gives -1.
     */
    public static Country findByIso(Long serviceId, String isoCode) {
        Cursor cursor;
        if (serviceId == null){
            cursor = SqlHelper.queryWithLogging(PressApp.instance.databaseHelper.getDatabase(), "countries", null,
                    "iso_code=?", new String[]{isoCode}, null);
        }
        else {
            cursor = SqlHelper.queryWithLogging(PressApp.instance.databaseHelper.getDatabase(), "countries", null,
                    "service_id=? AND iso_code=?",
                    new String[]{String.valueOf(serviceId), isoCode}, null);
        }
        ArrayList<Country> countryArrayList = new ArrayList<>();
        if (cursor != null) {
            try {
                int idxServiceId = cursor.getColumnIndex("service_id");
                int idxIsoCode = cursor.getColumnIndex("iso_code");
                int idxName = cursor.getColumnIndex("name");
                int idxNewsCount = cursor.getColumnIndex("news_count");
                while (cursor.moveToNext()) {
                    Country country = new Country(idxServiceId > -1 ? cursor.getLong(idxServiceId) : -1, cursor.getString(idxName),
                            cursor.getString(idxIsoCode));
                    if (idxNewsCount > 0) {
                        country.newsCount = cursor.getInt(idxNewsCount);
                    }
                    countryArrayList.add(country);
                }
            } finally {
                cursor.close();
            }
            Collator instance = Collator.getInstance();
            // Strength 1 is Collator.SECONDARY, so names that differ only in letter case compare
            // equal, while accents still count.
            instance.setStrength(1);
            Collections.sort(countryArrayList, new CountryNameComparator(instance));
        }

        if (countryArrayList.isEmpty()) {
            return null;
        }
        return countryArrayList.get(0);
    }

    /**
     * Prefers the mobile network's country and falls back to the configured locale's country.
     * "Unknown" is replaced whenever the code is known or "_i", and null is returned only if both
     * sources are empty.
     */
    public static Country detectCurrent() {
        TelephonyManager telephonyManager = (TelephonyManager) PressApp.instance.context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryIso = telephonyManager != null ? telephonyManager.getNetworkCountryIso() : "";
        if (TextUtils.isEmpty(countryIso)) {
            Configuration localConfiguration = PressApp.instance.context.getResources().getConfiguration();
            countryIso = localConfiguration.locale.getCountry();
        }
        if (!TextUtils.isEmpty(countryIso)) {
            return new Country(0, "Unknown", countryIso.toLowerCase());
        }
        return null;
    }

    public static boolean isKnownCountry(String code) {
        if (countryCodes.isEmpty())
            loadCountryCodes();
        return !TextUtils.isEmpty(code) && countryCodes.contains(code.toLowerCase());
    }

    public static void loadCountryCodes() {
        for (String c : Locale.getISOCountries()) {
            if (!TextUtils.isEmpty(c))
                countryCodes.add(c.toLowerCase());
        }
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact Country class, so a subclass instance never equals a Country even
        // with the same ISO code.
        if (obj != null && Country.class == obj.getClass()) {
            return isoCode.equals(((Country) obj).isoCode);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.isoCode.hashCode();
    }

    @Override
    public String toString() {
        return displayName;
    }

}
