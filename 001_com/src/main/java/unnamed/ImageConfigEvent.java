package unnamed;

/**
 * The image setting of the news pages changed.
 */
public class ImageConfigEvent extends BaseEvent {
}
