package com.app.client.core.service.remote.api.transport.event.result;

import com.d.a.b.a.o.c.b.a.NetEvent;

/**
 * A timespan.
 */
public final class Timespan extends NetEvent {

  private long endTime;
  private String label;
  private long startTime;
  private String title;

  /** Creates an instance. */
  public Timespan() {
    // Until the setters run, both times read -1 and both strings read empty rather than null.
    endTime = -1;
    label = "";
    startTime = -1;
    title = "";
  }

  /**
   * Returns the endTime.
   *
   * @return the end time.
   */
  public long getEndTime() {
    return endTime;
  }

  /**
   * Returns the label.
   *
   * @return the label.
   */
  public String getLabel() {
    return label;
  }

  /**
   * Returns the start time.
   *
   * @return the start time.
   */
  public long getStartTime() {
    return startTime;
  }

  /**
   * Returns the title.
   *
   * @return the title.
   */
  public String getTitle() {
    return title;
  }

  /**
   * Sets the end time.
   *
   * @param endTime the time.
   */
  public void setEndTime(long endTime) {
    // Not checked against the start time. Any value, including -1, is stored as given.
    this.endTime = endTime;
  }

  /**
   * Sets the label.
   *
   * @param label the label.
   */
  public void setLabel(String label) {
    // Setters accept null and replace the empty default, so getters can return null after a call.
    this.label = label;
  }

  /**
   * Sets the start time.
   *
   * @param startTime the time.
   */
  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  /**
   * Sets the title.
   *
   * @param title the title.
   */
  public void setTitle(String title) {
    this.title = title;
  }
}
