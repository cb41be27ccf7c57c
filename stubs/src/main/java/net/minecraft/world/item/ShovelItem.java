// Stand-in for Minecraft's ShovelItem.
package net.minecraft.world.item;

/**
 * Cannot make paths, unlike Minecraft's shovel.
 */
public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
        super(attackDamage, attackSpeed, tier, properties);
    }
}
