// Stand-in for ManasCore's skill capability: the learned skills of one entity (kept by UUID, so they survive respawn).
package com.github.manasmods.manascore.capability.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.RemoveSkillEvent;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;

public class SkillStorageImpl implements SkillStorage {
    private final Map<ManasSkill, ManasSkillInstance> skills = new LinkedHashMap<>();
    private final Set<ManasSkill> held = new HashSet<>();
    private Entity owner;

    // The server-side entity wins: the client view shares this storage but must not become its owner.
    public void setOwner(Entity entity) {
        if (owner == null || entity.f_19853_ == null || !entity.f_19853_.f_46443_) owner = entity;
    }

    @Override
    public Collection<ManasSkillInstance> getLearnedSkills() {
        return skills.values();
    }

    @Override
    public boolean learnSkill(ManasSkillInstance instance) {
        if (skills.containsKey(instance.getSkill())) return false;
        UnlockSkillEvent event = new UnlockSkillEvent(instance, owner);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        skills.put(instance.getSkill(), instance);
        instance.markDirty();
        if (owner instanceof LivingEntity living) instance.getSkill().onLearnSkill(instance, living, event);
        return true;
    }

    @Override
    public void forgetSkill(ManasSkillInstance instance) {
        forgetSkill(instance.getSkill());
    }

    @Override
    public void forgetSkill(ManasSkill skill) {
        ManasSkillInstance removed = skills.remove(skill);
        held.remove(skill);
        if (removed != null) MinecraftForge.EVENT_BUS.post(new RemoveSkillEvent(removed, owner));
    }

    @Override
    public Optional<ManasSkillInstance> getSkill(ManasSkill skill) {
        return Optional.ofNullable(skills.get(skill));
    }

    // Client and server share this storage: syncing only clears the dirty flags.
    @Override
    public void syncChanges() {
        skills.values().forEach(ManasSkillInstance::resetDirty);
    }

    @Override
    public void syncPlayer(Player player) {
        syncChanges();
    }

    public void setHeld(ManasSkill skill, boolean isHeld) {
        if (isHeld) held.add(skill);
        else held.remove(skill);
    }

    public boolean isHeld(ManasSkill skill) {
        return held.contains(skill);
    }
}
