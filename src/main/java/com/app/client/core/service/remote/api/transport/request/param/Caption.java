package com.app.client.core.service.remote.api.transport.request.param;

/**
 * A caption.
 */
public final class Caption {

  private final String text;

  /**
   * Creates an instance.
   *
   * @param text the text.
   */
  public Caption(String text) {
    this.text = text;
  }

  /**
   * Returns the text.
   *
   * @return the text.
   */
  public String getText() {
    return text;
  }
}
