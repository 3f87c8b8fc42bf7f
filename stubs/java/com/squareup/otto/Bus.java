// Stand-in for Otto's Bus (com.squareup:otto is not served by the registry): a synchronous event bus that finds
// @Subscribe handlers and @Produce producers on the registered object's class by reflection.
package com.squareup.otto;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Delivers each posted event to the handlers registered for its class, its superclasses and its interfaces, on the
 * posting thread. Events posted while a handler runs are queued and delivered after it, in order.
 */
public class Bus {

    private final ThreadEnforcer enforcer;
    private final String identifier;
    private final Map<Class<?>, Set<Handler>> handlersByType = new ConcurrentHashMap<>();
    private final Map<Class<?>, Handler> producersByType = new ConcurrentHashMap<>();
    private final ThreadLocal<ArrayDeque<Object[]>> queue = ThreadLocal.withInitial(ArrayDeque::new);
    private final ThreadLocal<Boolean> dispatching = ThreadLocal.withInitial(() -> false);

    public Bus() {
        this(ThreadEnforcer.MAIN, "default");
    }

    public Bus(String identifier) {
        this(ThreadEnforcer.MAIN, identifier);
    }

    public Bus(ThreadEnforcer enforcer) {
        this(enforcer, "default");
    }

    public Bus(ThreadEnforcer enforcer, String identifier) {
        this.enforcer = enforcer;
        this.identifier = identifier;
    }

    @Override
    public String toString() {
        return "[Bus \"" + identifier + "\"]";
    }

    /** Registers the object's handlers and producers. A second producer for one type is an error. */
    public void register(Object object) {
        if (object == null) {
            throw new NullPointerException("Object to register must not be null.");
        }
        enforcer.enforce(this);
        Map<Class<?>, Handler> producers = findProducers(object);
        for (Map.Entry<Class<?>, Handler> e : producers.entrySet()) {
            Handler previous = producersByType.putIfAbsent(e.getKey(), e.getValue());
            if (previous != null) {
                throw new IllegalArgumentException("Producer method for type " + e.getKey() + " found on type "
                        + object.getClass() + ", but already registered by type " + previous.target.getClass() + ".");
            }
            Set<Handler> handlers = handlersByType.get(e.getKey());
            if (handlers != null) {
                for (Handler handler : handlers) {
                    produceTo(e.getValue(), handler);
                }
            }
        }
        Map<Class<?>, Set<Handler>> found = findHandlers(object);
        for (Map.Entry<Class<?>, Set<Handler>> e : found.entrySet()) {
            Set<Handler> handlers = handlersByType.computeIfAbsent(e.getKey(), k -> new CopyOnWriteArraySet<>());
            handlers.addAll(e.getValue());
        }
        for (Map.Entry<Class<?>, Set<Handler>> e : found.entrySet()) {
            Handler producer = producersByType.get(e.getKey());
            if (producer != null) {
                for (Handler handler : e.getValue()) {
                    produceTo(producer, handler);
                }
            }
        }
    }

    /** Removes the object's handlers and producers; an object that was not registered is an error. */
    public void unregister(Object object) {
        if (object == null) {
            throw new NullPointerException("Object to unregister must not be null.");
        }
        enforcer.enforce(this);
        for (Map.Entry<Class<?>, Handler> e : findProducers(object).entrySet()) {
            Handler registered = producersByType.get(e.getKey());
            if (!e.getValue().equals(registered)) {
                throw new IllegalArgumentException("Missing event producer for an annotated method. Is "
                        + object.getClass() + " registered?");
            }
            registered.valid = false;
            producersByType.remove(e.getKey());
        }
        for (Map.Entry<Class<?>, Set<Handler>> e : findHandlers(object).entrySet()) {
            Set<Handler> registered = handlersByType.get(e.getKey());
            if (registered == null || !registered.containsAll(e.getValue())) {
                throw new IllegalArgumentException("Missing event handler for an annotated method. Is "
                        + object.getClass() + " registered?");
            }
            Set<Handler> leaving = e.getValue();
            registered.removeIf(handler -> {
                if (leaving.contains(handler)) {
                    handler.valid = false;
                    return true;
                }
                return false;
            });
        }
    }

    /** Delivers the event to every handler of its type hierarchy. */
    public void post(Object event) {
        if (event == null) {
            throw new NullPointerException("Event to post must not be null.");
        }
        enforcer.enforce(this);
        for (Class<?> type : hierarchy(event.getClass())) {
            Set<Handler> handlers = handlersByType.get(type);
            if (handlers != null) {
                for (Handler handler : handlers) {
                    queue.get().add(new Object[]{event, handler});
                }
            }
        }
        drain();
    }

    private void drain() {
        if (dispatching.get()) {
            return;
        }
        dispatching.set(true);
        try {
            Object[] next;
            while ((next = queue.get().poll()) != null) {
                Handler handler = (Handler) next[1];
                if (handler.valid) {
                    handler.invoke(next[0]);
                }
            }
        } finally {
            dispatching.set(false);
        }
    }

    private void produceTo(Handler producer, Handler handler) {
        Object event = producer.invoke();
        if (event != null && handler.valid) {
            handler.invoke(event);
        }
    }

    private static Set<Class<?>> hierarchy(Class<?> type) {
        Set<Class<?>> types = new LinkedHashSet<>();
        List<Class<?>> todo = new ArrayList<>();
        todo.add(type);
        while (!todo.isEmpty()) {
            Class<?> c = todo.remove(0);
            if (c != null && types.add(c)) {
                todo.add(c.getSuperclass());
                for (Class<?> i : c.getInterfaces()) {
                    todo.add(i);
                }
            }
        }
        return types;
    }

    private static Map<Class<?>, Set<Handler>> findHandlers(Object target) {
        Map<Class<?>, Set<Handler>> handlers = new LinkedHashMap<>();
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.isBridge() || !m.isAnnotationPresent(Subscribe.class)) {
                continue;
            }
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1) {
                throw new IllegalArgumentException("Method " + m + " has @Subscribe annotation but requires "
                        + params.length + " arguments.  Methods must require a single argument.");
            }
            handlers.computeIfAbsent(params[0], k -> new LinkedHashSet<>()).add(new Handler(target, m));
        }
        return handlers;
    }

    private static Map<Class<?>, Handler> findProducers(Object target) {
        Map<Class<?>, Handler> producers = new LinkedHashMap<>();
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.isBridge() || !m.isAnnotationPresent(Produce.class)) {
                continue;
            }
            if (m.getParameterTypes().length != 0 || m.getReturnType() == void.class) {
                throw new IllegalArgumentException("Method " + m + " has @Produce annotation but requires arguments"
                        + " or returns nothing.");
            }
            producers.put(m.getReturnType(), new Handler(target, m));
        }
        return producers;
    }

    /** One annotated method bound to its object; equal when both are the same. */
    private static final class Handler {
        final Object target;
        final Method method;
        volatile boolean valid = true;

        Handler(Object target, Method method) {
            this.target = target;
            this.method = method;
            method.setAccessible(true);
        }

        Object invoke(Object... args) {
            try {
                return method.invoke(target, args);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException("Could not dispatch event: " + (args.length > 0 ? args[0].getClass() : "")
                        + " to handler " + method, cause);
            }
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Handler && ((Handler) o).target == target && ((Handler) o).method.equals(method);
        }

        @Override
        public int hashCode() {
            return 31 * System.identityHashCode(target) + method.hashCode();
        }
    }
}
