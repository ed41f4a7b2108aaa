/*
 * Declares start, stop and destroy callbacks for an implementer to receive.
 */
package unnamed;

public interface StateCallback {
   void onDestroy();

   void onStart();

   void onStop();
}
