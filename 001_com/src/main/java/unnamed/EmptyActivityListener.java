/*
 * Activity listener whose resume and pause callbacks do nothing; NewsSdk uses one as its default
 * listener.
 */
package unnamed;

import android.app.Activity;

class EmptyActivityListener implements NewsSdk.ActivityListener {
  final NewsSdk sdk;


  EmptyActivityListener(NewsSdk sdk) {
    this.sdk = sdk;
  }

  @Override
  public void onResumed(Activity activity) {

  }

  @Override
  public void onPaused(Activity activity) {

  }
}
