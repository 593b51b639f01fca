/*
 * A marker event with no fields; its type alone is the signal.
 */
package com.renrevo.events;

public class CourseFinishedEvent {


}
