package unnamed;

/** Makes a crypto engine for an algorithm from the first provider that has it (DelegateHolder). */
public interface EngineFactory {
    Object getInstance(String algorithm);
}
