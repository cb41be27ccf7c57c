// Stand-in for Minecraft's TamableAnimal: a mob with a tamed flag and an owner.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Holds the tamed flag and owner UUID in plain fields; unlike Minecraft, taming fires no
 * advancement trigger and saving writes no "Sitting" flag.
 */
public abstract class TamableAnimal extends LivingEntity implements OwnableEntity {
    private boolean tame;
    private UUID ownerUUID;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean m_21824_() {
        return tame;
    }

    public void m_7105_(boolean tame) {
        this.tame = tame;
    }

    @Override
    public UUID m_21805_() {
        return ownerUUID;
    }

    public void m_21816_(UUID owner) {
        ownerUUID = owner;
    }

    public void m_21828_(Player player) {
        m_7105_(true);
        m_21816_(player.m_20148_());
    }

    @Override
    public LivingEntity m_21826_() {
        return ownerUUID == null ? null : f_19853_.m_46003_(ownerUUID);
    }

    @Override
    public boolean m_7307_(Entity other) {
        LivingEntity owner = m_21826_();
        return m_21824_() && owner != null && (other == owner || owner.m_7307_(other)) || super.m_7307_(other);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.m_128379_("Tame", tame);
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        tame = tag.m_128471_("Tame");
        ownerUUID = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
    }
}
