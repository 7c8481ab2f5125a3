/*
 * Kinds of incoming share; ShareHandler starts at NORMAL and its setters choose IMAGE, FILE or
 * OPEN_APP.
 */
package im.pgy.mainview.share;

public enum ShareType {
    NORMAL,
    TEXT, IMAGE, IMAGE_MUL,
    OPEN_APP,
    FILE, MULTI_FILE, VIDEO, MULTI_VIDEO;
}
