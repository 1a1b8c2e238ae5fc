/*
 * Shows the same localized no-network message as ShowNetworkErrorRunnable, through the owning
 * task's fragment.
 */
package unnamed;

import com.drarivik.news.R;

class ShowNoNetworkTipRunnable implements Runnable {

  final DetailLoadTask outer;

  ShowNoNetworkTipRunnable(DetailLoadTask outer) {
    super();
    this.outer = outer;
  }

  @Override
  public void run() {
    outer.outer.showMessage(ResourceUtils.getLocalizedString(R.string.onews_sdk_no_network));
  }
}
