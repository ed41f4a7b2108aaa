/*
 * Adds nothing to MessageBuilder; it only passes its KeyMaterial to the superclass.
 */
package unnamed;

public final class WrappedKeyHandle extends MessageBuilder {

  public WrappedKeyHandle(KeyMaterial bak) {
    super(bak);
  }
}
