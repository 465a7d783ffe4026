/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.integration.eventbus;

import com.zennerix.warcar.integration.eventbus.core.Subscribe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.util.ClassUtils;

import lombok.extern.slf4j.Slf4j;

/**
 * A synchronous event bus: {@link #post(Object)} calls, on the caller's thread, every
 * {@link Subscribe} method of the registered listeners whose parameter type accepts the event.
 * A listener that fails is logged and the others still run.
 */
@Slf4j
public class SyncEventPark {

    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public SyncEventPark(Collection<? extends EventListener<?>> listeners) {
        listeners.forEach(this::register);
    }

    /**
     * Registers the {@link Subscribe} methods of a listener.
     */
    private void register(Object listener) {
        // Spring's CGLIB subclasses (@Configuration listeners) override the methods without the
        // annotation: read them from the user class.
        Class<?> type = ClassUtils.getUserClass(listener);
        List<Subscriber> found = new ArrayList<>();
        for (Method method : type.getMethods()) {
            if (method.isBridge() || method.isSynthetic() || method.getParameterCount() != 1
                    || !method.isAnnotationPresent(Subscribe.class)) {
                continue;
            }
            method.setAccessible(true);
            found.add(new Subscriber(listener, method));
        }
        subscribers.addAll(found);
    }

    public void post(Object event) {
        for (Subscriber subscriber : subscribers) {
            if (!subscriber.accepts(event)) {
                continue;
            }
            try {
                subscriber.method.invoke(subscriber.listener, event);
            } catch (InvocationTargetException e) {
                log.error("listener {} failed on {}", subscriber.method, event.getClass().getName(), e.getTargetException());
            } catch (IllegalAccessException e) {
                log.error("listener {} can't be called", subscriber.method, e);
            }
        }
    }

    private static final class Subscriber {
        private final Object listener;
        private final Method method;

        private Subscriber(Object listener, Method method) {
            this.listener = listener;
            this.method = method;
        }

        private boolean accepts(Object event) {
            return method.getParameterTypes()[0].isInstance(event);
        }
    }
}
