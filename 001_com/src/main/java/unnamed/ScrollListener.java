/*
 * Forwards scroll updates to DetailFragment, first saving the progress as scrollPercent for the
 * read report sent in onDestroyView.
 */
package unnamed;

class ScrollListener implements ScrollCallback {

    final DetailFragment outer;

    ScrollListener(DetailFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onScrollChanged(int totalHeight, int progress) {
        outer.scrollPercent = progress;
        outer.onScrollProgress(totalHeight, progress);
    }
}
