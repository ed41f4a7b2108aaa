/*
 * Holds its owner and two hash sets, both created empty at construction.
 */
package unnamed;

import java.util.HashSet;

public final class ObserverRegistry {
    public final HashSet whenArmedCache = new HashSet<>();
    public final HashSet whenDisarmedCache = new HashSet<>();
    public final RegistryOwner owner;

    public ObserverRegistry(RegistryOwner owner) {
        this.owner = owner;
    }
}
