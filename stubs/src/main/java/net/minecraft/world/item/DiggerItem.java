// Stand-in for Minecraft's DiggerItem: a tool; loses 2 durability per hit.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

/**
 * Has no dig speed and no wear from breaking blocks, unlike Minecraft.
 */
public class DiggerItem extends TieredItem {
    public DiggerItem(float attackDamage, float attackSpeed, Tier tier, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(2, attacker, e -> e.m_21190_(net.minecraft.world.InteractionHand.MAIN_HAND));
        return true;
    }
}
