package unnamed;

/**
 * Something the list tracker follows by content id; count is how often it has been seen.
 */
abstract class Trackable {
    int count;

    abstract String getContentId();

    void refresh() {
        count++;
    }
}
