/*
 * A map with nullable keys and values that also exposes a single value.
 */
package unnamed

public interface ValueMap : Map<Any?, Any?> {
  public val value: Any?
}
