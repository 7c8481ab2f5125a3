/*
 * Declares an empty public class that holds no state or behavior.
 */
package im.pgy.photo.events;

public class EventsStub {

}
