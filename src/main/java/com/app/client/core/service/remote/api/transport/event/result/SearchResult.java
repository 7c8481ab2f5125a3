package com.app.client.core.service.remote.api.transport.event.result;

import com.example.app.core.model.user.prefs.notification.NotificationSettings;
import com.app.client.app.feature.card.net.model.request.common.ReportRequest;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.util.StringUtils;
import com.google.common.base.Optional;

/**
 * A search result.
 */
public final class SearchResult extends NetEvent {

  private boolean active;
  private String code;
  private ResultDetail detail;
  private String name;
  /**
   * This is the only final field. The report is fixed at construction, while every other field
   * stays mutable.
   */
  private final ReportRequest report;
  private long timestamp;

  /**
   * Creates an instance.
   *
   * @param report the search report.
   */
  public SearchResult(ReportRequest report) {
    // Name and code start empty and the timestamp starts at -1. Detail and active keep their
    // defaults, null and false.
    this.report = report;
    name = "";
    code = "";
    timestamp = -1;
  }

  /**
   * Returns the activity state.
   *
   * @return true if active, else false.
   */
  public boolean isActive() {
    return active;
  }

  /**
   * Returns the code.
   *
   * @return the code.
   */
  public String getCodeValue() {
    return code;
  }

  /**
   * Returns the detail.
   *
   * @return the detail.
   */
  public ResultDetail getDetail() {
    // Null until setDetail is called.
    return detail;
  }

  /**
   * Returns the name.
   *
   * @return the name.
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the timestamp.
   *
   * @return the timestamp.
   */
  public long getTimestamp() {
    return timestamp;
  }

  /**
   * Sets the activity state.
   *
   * @param active the state.
   */
  public void setActive(boolean active) {
    this.active = active;
  }

  /**
   * Sets the code.
   *
   * @param code the code.
   */
  public void setCode(String code) {
    this.code = code;
  }

  /**
   * Sets the detail.
   *
   * @param detail the detail.
   */
  public void setDetail(ResultDetail detail) {
    this.detail = detail;
  }

  /**
   * Sets the name.
   *
   * @param name the name.
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Sets the timestamp.
   *
   * @param timestamp the time.
   */
  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  /**
   * A result detail.
   */
  public static final class ResultDetail {

    /**
     * All fields are final, so a detail cannot change once built. Replace it through setDetail
     * instead.
     */
    private final String code;
    private final long id;
    private final String label;
    private final NotificationSettings ref;

    /**
     * Creates an instance.
     *
     * @param id the id.
     * @param label the label.
     * @param code the code.
     * @param ref the ref.
     */
    public ResultDetail(long id, String label, String code, NotificationSettings ref) {
      // The code may be empty. getOptionalCode turns that into absent rather than returning it
      // raw.
      this.id = id;
      this.label = label;
      this.code = code;
      this.ref = ref;
    }

    /**
     * Returns the code, absent if it is empty.
     *
     * @return the code.
     */
    public Optional<String> getOptionalCode() {
      // Codes that StringUtils.isEmpty reports as empty become absent, so callers need not test
      // for an empty string themselves.
      return StringUtils.isEmpty(code) ? Optional.<String>absent() : Optional.of(code);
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
     * Returns the ref.
     *
     * @return the ref.
     */
    public NotificationSettings getRef() {
      return ref;
    }

    /**
     * Returns the id.
     *
     * @return the id.
     */
    public long getId() {
      return id;
    }
  }
}
