/*
 * Receives scroll updates as total height and progress percent from the detail web view.
 */
package unnamed;

public interface ScrollCallback {
  void onScrollChanged(int totalHeight, int progress);
}
