// Stand-in for Minecraft's Attribute: a named entity stat with a default value and bounds.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private final double min;
    private double max;

    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double m_22082_() {
        return defaultValue;
    }

    public double m_6740_(double value) {
        // Clamps here; Minecraft's base Attribute returns the value unchanged.
        return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value));
    }

    // Plumbing: mods that lift a vanilla limit (Tensura lifts the 1024 max health) set the new maximum.
    public void setMaxValue(double max) {
        this.max = max;
    }

    public String m_22087_() {
        return descriptionId;
    }
}
