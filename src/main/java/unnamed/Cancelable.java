package unnamed;

/**
 * An object that may be canceled in order to stop its operation.
 */
public interface Cancelable {

  /**
   * Cancels the operation.
   */
  void cancel();

  /**
   * Whether cancel() may currently stop the operation.
   */
  boolean canCancel();
}
