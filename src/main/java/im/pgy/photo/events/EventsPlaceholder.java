/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package im.pgy.photo.events;

public class EventsPlaceholder {
}
