/*
 * Orders NewspaperDao.TypeCount entries by the localized name of their type. It uses the supplied
 * Collator, so the order follows locale rules rather than raw character codes.
 */
package app.data.newspaper;

import java.text.Collator;
import java.util.Comparator;

public class LocalizedNameComparator implements Comparator {
   public final Collator collator;

   public LocalizedNameComparator(NewspaperDao dao, Collator collator) {
      this.collator = collator;
   }

   @Override
   public int compare(Object o1, Object o2) {
      NewspaperDao.TypeCount first = (NewspaperDao.TypeCount) o1;
      NewspaperDao.TypeCount second = (NewspaperDao.TypeCount) o2;
      return this.collator.compare(first.type.getLocalizedName(), second.type.getLocalizedName());
   }
}
