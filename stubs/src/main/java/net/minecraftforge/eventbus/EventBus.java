// Stand-in for Forge's EventBus: listeners sorted by priority, dispatch to the event's type and supertypes, cancel rules.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    // type == null: a Consumer whose event type is learnt from the ClassCastExceptions it throws
    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> handler, Set<Class<?>> rejected) {
    }

    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<>());
    private List<Listener> listeners = List.of();

    @Override
    public void register(Object target) {
        if (!registered.add(target)) {
            return;
        }
        boolean isClass = target instanceof Class<?>;
        Object owner = isClass ? null : target;
        for (Method m : (isClass ? (Class<?>) target : target.getClass()).getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) {
                continue;
            }
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take exactly one Event");
            }
            m.setAccessible(true);
            add(sub.priority(), sub.receiveCanceled(), params[0], e -> invoke(m, owner, e));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // Forge resolves T from the consumer when it is added. This listener is instead offered
        // every posted event whose class it has not yet rejected.
        add(EventPriority.NORMAL, false, null, (Consumer<Event>) consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(priority, receiveCanceled, eventType, (Consumer<Event>) consumer);
    }

    private void add(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> handler) {
        List<Listener> copy = new ArrayList<>(listeners);
        copy.add(new Listener(priority, receiveCanceled, type, handler, new HashSet<>()));
        copy.sort(Comparator.comparing(Listener::priority));
        listeners = copy;
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (event.isCanceled() && !l.receiveCanceled()) {
                continue;
            }
            if (l.type() != null) {
                if (l.type().isInstance(event)) {
                    l.handler().accept(event);
                }
            } else if (!l.rejected().contains(event.getClass())) {
                tryUntyped(l, event);
            }
        }
        return event.isCanceled();
    }

    private void tryUntyped(Listener l, Event event) {
        try {
            l.handler().accept(event);
        } catch (ClassCastException e) {
            // the lambda's own cast failed: its frame is hidden, so the top frame is this class (or the lambda when shown)
            String top = e.getStackTrace().length == 0 ? "" : e.getStackTrace()[0].getClassName();
            if (!top.contains("$$Lambda") && !top.equals(EventBus.class.getName())) {
                throw e;
            }
            l.rejected().add(event.getClass());
        }
    }

    private static void invoke(Method m, Object owner, Event event) {
        try {
            m.invoke(owner, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) {
                throw r;
            }
            if (e.getCause() instanceof Error err) {
                throw err;
            }
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
