// Stand-in for Tensura's ThrownItemProjectile: a thrown item stack that hurts what it hits.
package com.github.manasmods.tensura.entity.magic.misc;

import com.github.manasmods.tensura.entity.magic.TensuraProjectile;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrownItemProjectile extends TensuraProjectile {
    private ItemStack sourceItem = ItemStack.f_41583_;
    private boolean bypassMagicDefense;

    public ThrownItemProjectile(EntityType<? extends ThrownItemProjectile> type, Level level) {
        super(type, level);
    }

    public ThrownItemProjectile(Level level, LivingEntity owner, ItemStack stack, boolean bypassMagicDefense, float damage) {
        this(TensuraEntityTypes.THROWN_ITEM.get(), level);
        m_5602_(owner);
        sourceItem = stack;
        this.bypassMagicDefense = bypassMagicDefense;
        setDamage(damage);
    }

    public ItemStack getSourceItem() {
        return sourceItem;
    }

    @Override
    protected TensuraDamageSource damageSource() {
        TensuraDamageSource source = super.damageSource();
        if (bypassMagicDefense) source.m_238403_();
        return source;
    }
}
