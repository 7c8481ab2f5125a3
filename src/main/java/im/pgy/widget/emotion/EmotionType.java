/*
 * Tags each emotion page with the source of its images.
 */
package im.pgy.widget.emotion;

/**
 * The kinds of emotion page: the app's own emoji images, and the user's custom emotions (files).
 */
public enum EmotionType {
    PNG,
    CUSTOM
}
