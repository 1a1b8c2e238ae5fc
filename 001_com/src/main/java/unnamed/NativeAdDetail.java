package unnamed;

/**
 * One native ad as the app shows it.
 */
public interface NativeAdDetail {

    void onShareConfirmed();

    interface OnLongClickListener {
        boolean onLongClick(NativeAdDetail detail);
    }
}
