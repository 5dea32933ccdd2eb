/*
 * Plain list of library group items, used by SectionAdapter to gather the issues that share a
 * publication key.
 */
package app.mylibrary;

import java.util.ArrayList;

public class PublicationGroup extends ArrayList<MyLibraryGroupItem> {
}
