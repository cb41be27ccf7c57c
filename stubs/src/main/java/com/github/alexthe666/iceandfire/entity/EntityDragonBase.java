// Stand-in for Ice and Fire's EntityDragonBase: a tamable dragon that ages one tick per game tick (no AI, no breath).
package com.github.alexthe666.iceandfire.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

public abstract class EntityDragonBase extends TamableAnimal {
    private int ageInTicks;

    protected EntityDragonBase(EntityType<? extends EntityDragonBase> type, Level level) {
        super(type, level);
    }

    public int getAgeInTicks() {
        return ageInTicks;
    }

    public void setAgeInTicks(int ageInTicks) {
        this.ageInTicks = ageInTicks;
    }

    @Override
    public void tick() {
        super.tick();
        if (!f_19853_.f_46443_) ageInTicks++;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.m_128405_("AgeTicks", ageInTicks);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        ageInTicks = tag.m_128451_("AgeTicks");
    }
}
