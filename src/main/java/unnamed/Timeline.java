/*
 * Declares index-based window navigation: window count, first index, next and previous indices,
 * and window lookups.
 */
package unnamed;

public interface Timeline {
    int getWindowCount();

    int getFirstIndex();

    int getNextWindowIndex(int windowIndex);

    int getPreviousWindowIndex(int windowIndex);

    WindowInfo getWindow(int windowIndex);

    WindowInfo getLastWindow();

    WindowState getCurrentWindow();
}
