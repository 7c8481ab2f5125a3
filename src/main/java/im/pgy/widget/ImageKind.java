/*
 * Holds one value, so any check of the kind always finds GENERAL.
 */
package im.pgy.widget;

/**
 * What a RoundedImageView shows; every image is a general one.
 */
public enum ImageKind {
    GENERAL
}
