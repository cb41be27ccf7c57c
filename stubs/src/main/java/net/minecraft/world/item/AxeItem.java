// Stand-in for Minecraft's AxeItem.
package net.minecraft.world.item;

/**
 * Cannot strip logs, unlike Minecraft's axe.
 */
public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
        super(attackDamage, attackSpeed, tier, properties);
    }
}
