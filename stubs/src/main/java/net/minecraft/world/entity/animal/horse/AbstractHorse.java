// Stand-in for Minecraft's AbstractHorse: a rideable animal with a tamed flag, an owner and a jump strength.
package net.minecraft.world.entity.animal.horse;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Holds the tamed flag and owner in plain fields; unlike Minecraft, taming fires no advancement or
 * heart event and saving skips temper and saddle.
 */
public abstract class AbstractHorse extends LivingEntity implements OwnableEntity {
    private boolean tamed;
    private UUID ownerUUID;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineAttributes() {
        base(Attributes.f_22288_, 0.7);
        base(Attributes.f_22276_, 22.0);
        base(Attributes.f_22279_, 0.225);
    }

    public boolean m_30614_() {
        return tamed;
    }

    public void m_30651_(boolean tamed) {
        this.tamed = tamed;
    }

    @Override
    public UUID m_21805_() {
        return ownerUUID;
    }

    public void m_30586_(UUID owner) {
        ownerUUID = owner;
    }

    public boolean m_30637_(Player player) {
        m_30586_(player.m_20148_());
        m_30651_(true);
        return true;
    }

    @Override
    public Entity m_21826_() {
        return ownerUUID == null ? null : f_19853_.m_46003_(ownerUUID);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.m_128379_("Tame", tamed);
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        tamed = tag.m_128471_("Tame");
        ownerUUID = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
    }
}
