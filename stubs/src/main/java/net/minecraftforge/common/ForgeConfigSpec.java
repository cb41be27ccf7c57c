// Stand-in for Forge's ForgeConfigSpec: typed config values with defaults, read from a TOML file (night-config).
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import net.minecraftforge.fml.config.IConfigSpec;

/**
 * Unlike Forge, correct leaves keys the spec doesn't define in the file, and each get re-applies
 * the fix to the stored value instead of reading a cached one.
 */
public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> comments;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> comments) {
        this.values = values;
        this.comments = comments;
        values.forEach(v -> v.spec = this);
    }

    @Override
    public int correct(CommentedConfig data) {
        int changed = 0;
        for (ConfigValue<?> value : values) {
            Object raw = data.get(value.path);
            Object fixed = value.fix.apply(raw);
            if (!Objects.equals(raw, fixed)) {
                data.set(value.path, fixed);
                changed++;
            }
        }
        for (Map.Entry<List<String>, String> comment : comments.entrySet()) {
            if (!comment.getValue().equals(data.getComment(comment.getKey()))) {
                data.setComment(comment.getKey(), comment.getValue());
                changed++;
            }
        }
        return changed;
    }

    @Override
    public void acceptConfig(CommentedConfig data) {
        config = data;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.addAll(Arrays.asList(name.split("\\.")));
            takeComment(List.copyOf(path));
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private List<String> at(String name, String extra) {
            List<String> full = new ArrayList<>(path);
            full.addAll(Arrays.asList(name.split("\\.")));
            if (extra != null) {
                comment = comment == null ? extra : comment + "\n" + extra;
            }
            takeComment(full);
            return full;
        }

        private void takeComment(List<String> at) {
            if (comment != null) {
                comments.put(at, comment);
                comment = null;
            }
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(at(name, null), defaultValue));
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(at(name, null), defaultValue, v -> defaultValue.getClass().isInstance(v) ? v : defaultValue));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(at(name, "Range: " + min + " ~ " + max), defaultValue, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(at(name, null), defaultValue,
                    v -> v instanceof List<?> list && list.stream().allMatch(elementValidator) ? v : defaultValue));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values), Map.copyOf(comments));
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Function<Object, Object> fix;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, Function<Object, Object> fix) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.fix = fix;
        }

        // the file's value once loaded (and corrected), the default before
        @SuppressWarnings("unchecked")
        public T get() {
            return spec == null || spec.config == null ? defaultValue : (T) fix.apply(spec.config.get(path));
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, v -> v instanceof Boolean ? v : defaultValue);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, v -> v instanceof Number n ? Math.max(min, Math.min(max, n.doubleValue())) : defaultValue);
        }
    }
}
