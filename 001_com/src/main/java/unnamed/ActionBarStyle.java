package unnamed;

/**
 * The host's look for the news pages' action bar, handed out by NewsSdk.getActionBarStyle().
 */
public interface ActionBarStyle {
	int getEnterAnimIn();

	int getEnterAnimOut();

	int getBarBackgroundRes();

	int getBarBackgroundColor();

	int getShareIconRes();

	int getBackIconRes();

	int getFontIconRes();
}
