/*
 * Static holder whose class loading sets initialState to 0 and calls the logger's tag helper.
 */
package unnamed;

import androidx.work.Logger;

public abstract class StorageNotLowState {

  public static final int initialState;

  static {
    initialState = 0;
    Logger.tagWithPrefix("StorageNotLowTracker");
  }
}
