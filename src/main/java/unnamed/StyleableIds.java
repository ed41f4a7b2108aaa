/*
 * Holds fixed attribute id arrays, each listing its ids in ascending order.
 */
package unnamed;

/*
Styleable attribute id arrays.
 */
public abstract class StyleableIds {
   public static final int[] CORE_ATTRS = new int[]{16843173, 16843551, 16844359, 2130903092, 2130903767};
   public static final int[] SEEKBAR_ATTRS = new int[]{2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643};
   /**
    * Both this array and UNUSED_ATTRS are empty.
    */
   public static final int[] EMPTY_ATTRS = new int[0];
   public static final int[] UNUSED_ATTRS = new int[0];
   /**
    * Shares its first id with CORE_ATTRS.
    */
   public static final int[] PAIR_ATTRS = new int[]{16843173, 16844052};
}
