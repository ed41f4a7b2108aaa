package unnamed;

/** Gives a list of names (a WebView provider's features). */
public interface NameArrayProvider {
    String[] resolveMapping();
}
