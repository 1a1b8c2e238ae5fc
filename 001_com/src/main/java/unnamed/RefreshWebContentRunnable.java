/*
 * Redraws the title, head image, body and read-source link from the fragment's current news after
 * the detail response has been merged into it.
 */
package unnamed;

class RefreshWebContentRunnable implements Runnable {

  final DetailFragment outer;

  RefreshWebContentRunnable(DetailFragment outer) {
    super();
    this.outer = outer;
  }

  @Override
  public void run() {
    outer.webViewHelper.setTemplateTitle();
    outer.webViewHelper.setHeadImage();
    outer.webViewHelper.setArticleContent(outer.contentId);
    outer.webViewHelper.updateReadSource();
  }
}
