/*
 * Stand-in for AndroidEventBus (org.simple.eventbus, not served by any registry): small working
 * replacement with only the members this app calls.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Delivers posted events to registered objects: each method of a registered object marked with
 * {@link Subcriber} whose tag equals the post's tag and whose one parameter type fits the event is
 * called with it, on the main thread (directly when posting from it).
 */
public class EventBus {

    /** The tag of {@link #post(Object)} and of a {@link Subcriber} without one. */
    public static final String DEFAULT_TAG = "default_tag";

    private static final EventBus sDefault = new EventBus();

    /**
     * Holds strong references, so a registered object stays reachable until it is unregistered;
     * AndroidEventBus keeps its subscribers through weak references.
     */
    private final List<Object> mSubscribers = new ArrayList<Object>();

    public static EventBus getDefault() {
        return sDefault;
    }

    /** Registering an object that is already registered changes nothing. */
    public synchronized void register(Object subscriber) {
        if (!mSubscribers.contains(subscriber)) {
            mSubscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(final Object event, final String tag) {
        // Every subscriber runs on the main thread here; in AndroidEventBus that is only the
        // default, and a Subcriber's mode can ask for the posting thread or a background one,
        // which this stub cannot express.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, tag);
                }
            });
        }
    }

    private void deliver(Object event, String tag) {
        List<Object> subscribers;
        synchronized (this) {
            subscribers = new ArrayList<Object>(mSubscribers);
        }
        for (Object subscriber : subscribers) {
            for (Class<?> type = subscriber.getClass(); type != null; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    Subcriber annotation = method.getAnnotation(Subcriber.class);
                    Class<?>[] params = method.getParameterTypes();
                    if (annotation != null && params.length == 1 && annotation.tag().equals(tag)
                            && params[0].isInstance(event)) {
                        invoke(subscriber, method, event);
                    }
                }
            }
        }
    }

    private static void invoke(Object subscriber, Method method, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
