// Stand-in for Minecraft 1.20.1: Registry (class_2378), entries stored by id; a defaulted one answers its default for an unknown id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class class_2378<T> {
    private final class_2960 key;
    private final class_2960 defaultId;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    public class_2378(String key, String defaultId) {
        this.key = new class_2960(key);
        this.defaultId = defaultId == null ? null : new class_2960(defaultId);
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id + " in " + registry.key);
        registry.byId.put(id, entry);
        registry.ids.put(entry, id);
        return entry;
    }

    /** The entry under this id; for an unknown id the default entry (air), or null when there is none. */
    public T method_10223(class_2960 id) {
        T entry = id == null ? null : byId.get(id);
        return entry != null || defaultId == null ? entry : byId.get(defaultId);
    }

    public class_2960 method_10221(T entry) {
        class_2960 id = ids.get(entry);
        return id != null || defaultId == null ? id : defaultId;
    }

    public Set<Map.Entry<class_5321<T>, T>> method_29722() {
        return byId.entrySet().stream()
            .collect(Collectors.toMap(e -> new class_5321<T>(key, e.getKey()), Map.Entry::getValue, (a, b) -> a, LinkedHashMap::new))
            .entrySet();
    }

    public boolean method_10250(class_2960 id) { return byId.containsKey(id); }
}
