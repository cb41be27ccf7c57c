// Stand-in for ManasCore's SkillAPI: the skill registry, per-entity skill storages (by UUID) and the key-press plumbing.
package com.github.manasmods.manascore.api.skills;

import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.capability.skill.SkillStorageImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

public final class SkillAPI {
    private static final ResourceLocation REGISTRY_KEY = new ResourceLocation("manascore", "skills");
    /**
     * ManasCore keeps each entity's skills in a Forge capability on the entity, while this stub
     * keeps them in one static map keyed by entity UUID that nothing here clears.
     */
    private static final Map<UUID, SkillStorageImpl> STORAGES = new HashMap<>();

    private SkillAPI() {
    }

    public static IForgeRegistry<ManasSkill> getSkillRegistry() {
        return RegistryManager.ACTIVE.getRegistry(REGISTRY_KEY);
    }

    public static ResourceLocation getSkillRegistryKey() {
        return REGISTRY_KEY;
    }

    public static SkillStorage getSkillsFrom(Entity entity) {
        SkillStorageImpl storage = STORAGES.computeIfAbsent(entity.m_20148_(), id -> new SkillStorageImpl());
        storage.setOwner(entity);
        return storage;
    }

    // Host plumbing: the skill keys of a player.
    public static void skillActivationPacket(Player player, ManasSkill skill) {
        ManasSkillInstance instance = usable(player, skill);
        if (instance != null) {
            skill.onPressed(instance, player);
            instance.markDirty();
        }
    }

    public static boolean skillHeldPacket(Player player, ManasSkill skill, int heldTicks) {
        ManasSkillInstance instance = usable(player, skill);
        if (instance == null) return false;
        storage(player).setHeld(skill, true);
        skill.addHeldAttributeModifiers(instance, player);
        boolean keep = skill.onHeld(instance, player, heldTicks);
        instance.markDirty();
        return keep;
    }

    public static void skillReleasePacket(Player player, ManasSkill skill, int heldTicks) {
        SkillStorageImpl storage = storage(player);
        storage.setHeld(skill, false);
        storage.getSkill(skill).ifPresent(instance -> {
            skill.removeHeldAttributeModifiers(instance, player);
            skill.onRelease(instance, player, heldTicks);
            instance.markDirty();
        });
    }

    public static void skillTogglePacket(Player player, ManasSkill skill) {
        storage(player).getSkill(skill).ifPresent(instance -> {
            if (!skill.canBeToggled(instance, player) || !skill.canInteractSkill(instance, player)) return;
            instance.setToggled(!instance.isToggled());
            if (instance.isToggled()) skill.onToggleOn(instance, player);
            else skill.onToggleOff(instance, player);
        });
    }

    // Plumbing: whether the entity holds the skill key right now.
    public static boolean isSkillHeld(Entity entity, ManasSkill skill) {
        SkillStorageImpl storage = STORAGES.get(entity.m_20148_());
        return storage != null && storage.isHeld(skill);
    }

    private static SkillStorageImpl storage(Player player) {
        return (SkillStorageImpl) getSkillsFrom(player);
    }

    private static ManasSkillInstance usable(Player player, ManasSkill skill) {
        ManasSkillInstance instance = storage(player).getSkill(skill).orElse(null);
        if (instance == null || !skill.canInteractSkill(instance, player)) return null;
        if (instance.onCoolDown() && !skill.canIgnoreCoolDown(instance, player)) return null;
        return instance;
    }
}
