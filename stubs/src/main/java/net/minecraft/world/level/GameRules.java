// Stand-in for Minecraft's GameRules: named integer and boolean rules with defaults, per server.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GameRules {
    private static final Map<String, Key<?>> KEYS = new LinkedHashMap<>();
    /**
     * Only keepInventory is registered, so Minecraft's other vanilla rules do not exist in this
     * stub.
     */
    public static final Key<BooleanValue> f_46133_ = registerBoolean("keepInventory", false);
    private final Map<Key<?>, Object> values = new HashMap<>();

    public static Key<IntegerValue> registerInt(String name, int defaultValue) {
        Key<IntegerValue> key = new Key<>(defaultValue);
        KEYS.put(name, key);
        return key;
    }

    public static Key<BooleanValue> registerBoolean(String name, boolean defaultValue) {
        Key<BooleanValue> key = new Key<>(defaultValue);
        KEYS.put(name, key);
        return key;
    }

    public static Key<?> byName(String name) {
        return KEYS.get(name);
    }

    public int m_46215_(Key<IntegerValue> key) {
        return (Integer) values.getOrDefault(key, key.defaultValue);
    }

    public boolean m_46207_(Key<BooleanValue> key) {
        return (Boolean) values.getOrDefault(key, key.defaultValue);
    }

    public Object get(Key<?> key) {
        return values.getOrDefault(key, key.defaultValue);
    }

    // Sets a rule from text; false if the text is not a value of the rule's type.
    public boolean set(Key<?> key, String text) {
        if (key.defaultValue instanceof Integer) {
            try {
                values.put(key, Integer.parseInt(text));
            } catch (NumberFormatException e) {
                return false;
            }
        } else if (text.equals("true") || text.equals("false")) {
            values.put(key, Boolean.parseBoolean(text));
        } else {
            return false;
        }
        return true;
    }

    public static final class Key<T> {
        private final Object defaultValue;

        private Key(Object defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    public static class IntegerValue {
    }

    public static class BooleanValue {
    }
}
