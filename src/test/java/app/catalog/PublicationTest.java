/*
 * Checks how Publication reads a publication frequency from a period name or a weekday mask, and
 * how it builds the search text and sort title from the title and subtitle.
 */
package app.catalog;

import static org.junit.Assert.assertEquals;

import app.notify.Period;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicationTest {

    @Test
    public void frequencyFromNameOrWeekdayMask() {
        // Period names match without regard to case, so "DAILY" and "weekly" both resolve.
        assertEquals(Period.Daily, Publication.parseFrequency("DAILY"));
        assertEquals(Period.Weekly, Publication.parseFrequency("weekly"));
        // A mask of seven day slots with five days set reads as Daily.
        assertEquals(Period.Daily, Publication.parseFrequency("-MTWTF-"));
        // A single day set reads as Weekly, and text after the seven-character mask does not
        // change the result.
        assertEquals(Period.Weekly, Publication.parseFrequency("S------ extra"));
        // A mask with no day set, like a null value below, falls back to Monthly.
        assertEquals(Period.Monthly, Publication.parseFrequency("-------"));
        assertEquals(Period.Monthly, Publication.parseFrequency("monthly"));
        assertEquals(Period.Monthly, Publication.parseFrequency(null));
    }

    @Test
    public void searchTextAddsTheTitleAndSubtitleWithoutAccents() {
        Publication publication = new Publication();
        publication.title = "Café";
        publication.subtitle = "Été";
        // The expected text is the title without accents, then the subtitle as given, then the
        // subtitle without accents.
        assertEquals("Cafe Été Ete", publication.getSearchText());
        publication.title = "The Times";
        publication.subtitle = null;
        assertEquals("", publication.getSearchText());
        // The leading "The" is left out of the sort title, so "The Times" sorts as "Times".
        assertEquals("Times", publication.getSortTitle());
    }
}
