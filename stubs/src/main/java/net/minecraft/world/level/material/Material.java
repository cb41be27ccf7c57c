// Stand-in for Minecraft's Material: what a block is made of.
package net.minecraft.world.level.material;

public class Material {
    public static final Material AIR = new Material(true, false);
    public static final Material STONE = new Material(false, true);
    public static final Material METAL = new Material(false, true);
    public static final Material PLANT = new Material(false, false);
    private final boolean replaceable;
    private final boolean solid;

    /**
     * Only two of Minecraft's material flags are modelled.
     */
    public Material(boolean replaceable, boolean solid) {
        this.replaceable = replaceable;
        this.solid = solid;
    }

    public boolean m_76336_() {
        return replaceable;
    }

    public boolean m_76333_() {
        return solid;
    }
}
