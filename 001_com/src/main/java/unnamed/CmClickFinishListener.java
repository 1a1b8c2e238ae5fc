/*
 * Receives the result of a PicksMob click and, when a goGp object comes back, calls its goGp with
 * the enclosing loader's context; a null result is ignored.
 */
package unnamed;

import com.picksinit.ClickAdFinishListener;
import com.picksinit.goGp;

final class CmClickFinishListener implements ClickAdFinishListener {
    final CmAdLoader.CmNativeAd ad;

    CmClickFinishListener(CmAdLoader.CmNativeAd ad) {
        this.ad = ad;
    }

    @Override
    public final void onClickFinish(goGp goGpInstance) {
        if (goGpInstance != null) {
            goGpInstance.goGp(this.ad.outer.context);
        }
    }
}
