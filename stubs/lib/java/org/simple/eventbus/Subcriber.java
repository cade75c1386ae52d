/*
 * Stand-in for AndroidEventBus (org.simple.eventbus, not served by any registry): small working
 * replacement with only the members this app calls.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of one parameter as receiving the events {@link EventBus} posts with this tag
 * whose type fits the parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subcriber {

    /** The tag of the posts this method receives; {@link EventBus#post(Object)} uses the default. */
    String tag() default EventBus.DEFAULT_TAG;
}
