// Stand-in for Minecraft's HoeItem.
package net.minecraft.world.item;

/**
 * Cannot till soil, unlike Minecraft's hoe.
 */
public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
        super(attackDamage, attackSpeed, tier, properties);
    }
}
