/*
 * Checks that a NewspaperFilter keeps its settings through an Android Parcel round trip, with
 * Robolectric supplying a working Parcel on the JVM. Each test fills a filter, writes it with
 * writeToParcel, rewinds the parcel, rebuilds a new filter through CREATOR and compares the
 * fields. The first test covers mode, sort, kind, service, search text, issue cid, category and
 * flags, and the second covers the cid and title restrictions and the issue list.
 */
package com.evsanor.pressreader.android.core.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import app.catalog.Category;
import app.catalog.Publication;

import com.evsanor.pressreader.android.core.Service;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewspaperFilterTest {

    @Test
    public void parcelKeepsTheQuery() {
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.Recently, "Recent", NewspaperFilter.Sort.Title,
                Publication.Kind.Magazine);
        Service service = new Service();
        service.serviceId = 7;
        service.accountType = Service.AccountType.DeviceAccount;
        filter.setService(service);
        filter.searchText = "times";
        filter.issueCid = "x123";
        filter.category = new Category("5", "sport", "Sport", "sport", 2, 9);
        filter.parentsOnly = true;
        filter.groupTitles = false;

        Parcel parcel = Parcel.obtain();
        filter.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it is reset to zero before
        // createFromParcel reads.
        parcel.setDataPosition(0);
        NewspaperFilter read = NewspaperFilter.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after createFromParcel has finished reading from it.
        parcel.recycle();

        assertEquals(NewspaperFilter.Mode.Recently, read.mode);
        assertEquals(NewspaperFilter.Sort.Title, read.sort);
        assertEquals(Publication.Kind.Magazine, read.type);
        assertEquals("times", read.getQuery());
        assertEquals("x123", read.issueCid);
        // The service given id 7 comes back as the first entry of getServiceIds, boxed as a Long.
        assertEquals(Long.valueOf(7), read.getServiceIds()[0]);
        assertEquals("Sport", read.category.displayName);
        assertEquals(2, read.category.orderNumber);
        assertTrue(read.parentsOnly);
        assertEquals(false, read.groupTitles);
        // Region is never set on the source filter, so the rebuilt one must still hold null.
        assertNull(read.region);
    }

    @Test
    public void parcelKeepsTheSectionsRestriction() {
        NewspaperFilter filter = new NewspaperFilter();
        filter.setCidRestricted(true);
        filter.setTitleRestricted(true);
        filter.issues = Arrays.asList("a1", "b2");

        Parcel parcel = Parcel.obtain();
        filter.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        NewspaperFilter read = NewspaperFilter.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertTrue(read.getCidRestricted());
        assertTrue(read.getTitleRestricted());
        assertEquals(Arrays.asList("a1", "b2"), read.issues);
    }
}
