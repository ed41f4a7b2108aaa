/*
 * Turns a map into a list of key-value Pairs in the map's iteration order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class MapPairsHelper extends MapsBase {
   public MapPairsHelper() {
      super(0);
   }

   public static List toPairList(Map map) {
      if (map.size() == 0) {
         // Every empty map gets the same shared empty list.
         return EmptyListSingleton.INSTANCE;
      } else {
         Iterator iterator = map.entrySet().iterator();
         // Covers a map whose size is non-zero but whose iterator yields nothing.
         if (!iterator.hasNext()) {
            return EmptyListSingleton.INSTANCE;
         } else {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (!iterator.hasNext()) {
               // A single entry produces a singleton list rather than an ArrayList.
               return ListOf.singleton(new Pair(entry.getKey(), entry.getValue()));
            } else {
               // Sized to the map so the list never regrows. For example, {a=1, b=2} yields [(a,
               // 1), (b, 2)].
               ArrayList list = new ArrayList(map.size());
               list.add(new Pair(entry.getKey(), entry.getValue()));

               do {
                  entry = (Map.Entry) iterator.next();
                  list.add(new Pair(entry.getKey(), entry.getValue()));
               } while(iterator.hasNext());

               return list;
            }
         }
      }
   }
}
