// Stand-in for Minecraft's SwordItem: loses 1 durability per hit.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

/**
 * Breaking blocks costs no durability here, while Minecraft's swords lose 2.
 */
public class SwordItem extends TieredItem {
    public SwordItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Properties properties) {
        super(tier, attackDamageModifier, attackSpeedModifier, properties);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(1, attacker, e -> e.m_21190_(net.minecraft.world.InteractionHand.MAIN_HAND));
        return true;
    }
}
