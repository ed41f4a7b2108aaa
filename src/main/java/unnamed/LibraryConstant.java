/*
 * Forwards a library name and two integers unchanged to the base constructor.
 */
package unnamed;

public final class LibraryConstant extends AbstractLibraryConstant {
    public LibraryConstant(String libraryName, int i, int j) {
        super(libraryName, i, j);
    }
}
