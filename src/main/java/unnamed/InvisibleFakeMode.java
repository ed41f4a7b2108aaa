/*
 * Declares one shared flag constant, invisible_fake, created with its flag false through
 * FlagType's constructor.
 */
package unnamed;

public final class InvisibleFakeMode extends FlagType {

  public static final InvisibleFakeMode INVISIBLE_FAKE = new InvisibleFakeMode(
      "invisible_fake", false);

  public InvisibleFakeMode(String name, boolean enabled) {
    super(name, enabled);
  }
}
