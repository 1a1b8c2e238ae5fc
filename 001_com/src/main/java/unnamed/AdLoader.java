package unnamed;

import java.util.List;

/**
 * Provide loading of third party native ads.
 */
public abstract class AdLoader {
    /**
     * Listener interface of ad loading process.
     */
    public interface AdLoadListener {
        void onAdLoaded(NativeAdDetail detail);

        void onAdListLoaded(List<NativeAdDetail> detail);

        void onAdFailed(String errMsg);
    }
}
