// Stand-in for Minecraft's SynchedEntityData: entity values by id (id 0 = the shared flags byte, 0x40 = glowing).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private final Map<Integer, Object> values = new HashMap<>();

    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        values.put(accessor.m_135015_(), value);
    }

    /**
     * Undefined ids give null; Minecraft throws.
     */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        return (T) values.get(accessor.m_135015_());
    }

    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        values.put(accessor.m_135015_(), value);
    }
}
