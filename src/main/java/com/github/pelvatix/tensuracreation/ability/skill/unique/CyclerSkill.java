/*
 * Gives the holder one randomly chosen skill and swaps it for another every 24000 ticks.
 * onLearnSkill makes the first pick. The static onPlayerTick handler later forgets the old pick
 * and grants a new one. onPressed reports how long remains until the next swap. Picks come from
 * getRandomSkill and are granted by givePlayerSkill. The pick's registry key and the tick of the
 * last swap are kept in the player's persistent data under "ForgeData", so they survive restarts,
 * and onPlayerClone copies them to the new player object.
 */
package com.github.pelvatix.tensuracreation.ability.skill.unique;

import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class CyclerSkill extends Skill {
    private static final Random RANDOM = new Random();
    /**
     * In-memory copy of each player's current pick, keyed by UUID. saveRandomSkill and
     * loadRandomSkill fill it, and onPlayerTick reads it to know which skill to forget.
     */
    private static final Map<UUID, ManasSkill> PLAYER_RANDOM_SKILL = new HashMap<>();
    private static final Map<UUID, Long> PLAYER_LAST_SWITCH_TICK = new HashMap<>();
    private static final String NBT_KEY_LAST_SWITCH_TICK = "CyclerSkillLastSwitchTick";
    private static final String NBT_KEY_RANDOM_SKILL = "CyclerSkillRandomSkill";
    private static final String NBT_KEY_FORGE = "ForgeData";
    /**
     * Relative odds per skill type. Only these four types can be picked, so a UNIQUE skill is a
     * quarter as likely as any single INTRINSIC one (10 against 40).
     */
    private static final Map<Skill.SkillType, Double> RARITY_WEIGHTS = Map.of(
            Skill.SkillType.INTRINSIC, 40.0,
            Skill.SkillType.COMMON, 30.0,
            Skill.SkillType.EXTRA, 20.0,
            Skill.SkillType.UNIQUE, 10.0
    );

    public CyclerSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/unique/cycler.png");
    }

    @Override
    public Component getModeName(int curMode) {
        MutableComponent name;
        switch (curMode) {
            case 1:
                // Only mode 1 has a name; every other mode number gets an empty component.
                name = Component.m_237115_("Default");
                break;
            default:
                name = Component.m_237119_();
        }

        return name;
    }

    @Override
    public double getObtainingEpCost() {
        return 100000.00;
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return true;
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        if (entity instanceof ServerPlayer player) {
            // Assign a random skill
            ManasSkill randomSkill = getRandomSkill(player);
            // With no eligible skill nothing is saved, so onPlayerTick later finds no stored key
            // and returns early for this player.
            if (randomSkill == null) return;

            // The pick is recorded before it is granted, so the tick handler always knows what to
            // forget at the next swap.
            saveRandomSkill(player, randomSkill);

            // Give the player the random skill
            givePlayerSkill(player, randomSkill);

            // Save the last switch tick to NBT
            saveLastSwitchTick(player, player.f_19853_.m_46467_());

            // Notify the player
            player.m_5661_(Component.m_237110_("tensura.skill.acquire", randomSkill.getName()).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.player instanceof ServerPlayer player) {
            UUID uuid = player.m_20148_();
            // Players who have lost this skill stop cycling, but their last pick is not forgotten
            // here.
            if (!SkillUtils.hasSkill(player, AllSkills.CYCLER_SKILL.get())) return;
            // After a restart the map is empty, so the pick is reloaded from persistent data; a
            // player with no stored key is skipped.
            if (!PLAYER_RANDOM_SKILL.containsKey(uuid) && loadRandomSkill(player) == null) return;

            long currentTick = player.f_19853_.m_46467_();
            // If no swap tick is stored, this returns the current tick, so the elapsed time comes
            // out as zero and no swap happens.
            long lastSwitchTick = loadLastSwitchTick(player);

            // Check if a full cycle (20 minutes = 24000 ticks) has passed
            long ticksPassed = currentTick - lastSwitchTick;
            // For example, a last swap at tick 12000 means the next swap happens on the first tick
            // at or after 36000.
            if (ticksPassed >= 24000L) {
                // Remove the old random skill
                removePlayerSkill(player, PLAYER_RANDOM_SKILL.get(uuid));

                // The old skill is forgotten before a new one is drawn, so it counts as unowned
                // again and may be picked a second time.
                player.m_5661_(Component.m_237113_("Removed old skill").m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);

                // Assign a new random skill
                ManasSkill newSkill = getRandomSkill(player);
                // If nothing is eligible, the old skill is already gone but the saved pick and
                // swap tick are left unchanged.
                if (newSkill == null) return;

                saveRandomSkill(player, newSkill);
                givePlayerSkill(player, newSkill);

                // Update and save the last switch tick
                saveLastSwitchTick(player, currentTick);

                // Notify the player
                player.m_5661_(Component.m_237110_("tensura.skill.acquire", newSkill.getName()).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
            }
        }
    }


    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (entity instanceof ServerPlayer player) {
            long currentTick = player.f_19853_.m_46467_();
            long lastSwitchTick = loadLastSwitchTick(player);
            // Remaining time is clamped at zero once a swap is overdue. For example, current 30000
            // and last 18000 give 24000 - 12000 = 12000 ticks left.
            long ticksLeft = Math.max(0L, 24000L - (currentTick - lastSwitchTick));
            // Convert ticks to seconds for display
            long secondsLeft = ticksLeft / 20L;
            player.m_5661_(Component.m_237113_("Next switch in: " + secondsLeft + "s"), true);
        }
    }

    private static ManasSkill getRandomSkill(ServerPlayer player) {
        // Candidates are Skill subclasses of a weighted type that the player does not already own,
        // excluding CyclerSkill itself.
        List<ManasSkill> allSkills = SkillAPI.getSkillRegistry().getValues().stream()
                .filter(skill -> skill instanceof Skill s
                        && s.getType() != SkillType.RESISTANCE
                        && s.getType() != SkillType.ULTIMATE
                        && RARITY_WEIGHTS.containsKey(s.getType())
                        && SkillAPI.getSkillsFrom(player).getSkill(skill).isEmpty() // Don't give the player skills they already have
                        && !(skill instanceof CyclerSkill))
                .toList();

        if (allSkills.isEmpty()) return null;

        // Weighted random selection
        double totalWeight = allSkills.stream()
                .mapToDouble(skill -> RARITY_WEIGHTS.get(((Skill)skill).getType()))
                .sum();

        // For example, two INTRINSIC candidates and one UNIQUE give a total of 90. A roll of 85
        // passes the running totals 40 and 80 and lands at 90 on the UNIQUE skill.
        double roll = RANDOM.nextDouble() * totalWeight;
        double cumulative = 0.0;

        for (ManasSkill skill : allSkills) {
            cumulative += RARITY_WEIGHTS.get(((Skill)skill).getType());
            if (roll <= cumulative) return skill;
        }

        // Fallback
        return allSkills.get(allSkills.size() - 1);
    }

    private static void givePlayerSkill(ServerPlayer player, ManasSkill skill) {
        ManasSkillInstance instance = new ManasSkillInstance(skill);
        // The tag is set on the new instance before learnSkill, so the granted skill carries the
        // NoMagiculeCost flag from the start.
        instance.getOrCreateTag().m_128379_("NoMagiculeCost", true);
        SkillUtils.learnSkill(player, instance);

        // Add the skill to the first available slot (0-2)
        SkillAPI.getSkillsFrom(player).getSkill(skill).ifPresent(newSkillInstance ->
                TensuraSkillCapability.getFrom(player).ifPresent(cap -> {
                    // Only slots 0 to 2 are tried, and the skill goes into the first empty one; if
                    // all three are full, it is learned but left unslotted.
                    for (int i = 0; i < 3; i++) {
                        if (cap.getSkillInSlot(i) == null) {
                            cap.setInstanceInSlot(newSkillInstance, i);
                            break;
                        }
                    }
                    // Sync runs whether or not a slot was filled.
                    TensuraSkillCapability.sync(player);
                })
        );
    }

    private static void removePlayerSkill(ServerPlayer player, ManasSkill skill) {
        SkillAPI.getSkillsFrom(player).forgetSkill(skill);
    }

    private static void saveLastSwitchTick(ServerPlayer player, long tick) {
        CompoundTag persistentData = player.getPersistentData();
        CompoundTag forgeData = persistentData.m_128469_(NBT_KEY_FORGE);
        forgeData.m_128356_(NBT_KEY_LAST_SWITCH_TICK, tick);
        // The compound is written back under the same key, so the new value is stored even if the
        // fetched compound was not already attached.
        persistentData.m_128365_(NBT_KEY_FORGE, forgeData);
        PLAYER_LAST_SWITCH_TICK.put(player.m_20148_(), tick); // Keep in sync for runtime
    }

    private static void saveRandomSkill(ServerPlayer player, ManasSkill skill) {
        CompoundTag persistentData = player.getPersistentData();
        CompoundTag forgeData = persistentData.m_128469_(NBT_KEY_FORGE);
        // The pick is stored by its registry key string, and loadRandomSkill turns that key back
        // into a skill through the registry.
        forgeData.m_128359_(NBT_KEY_RANDOM_SKILL, SkillAPI.getSkillRegistry().getKey(skill).toString());
        persistentData.m_128365_(NBT_KEY_FORGE, forgeData);
        PLAYER_RANDOM_SKILL.put(player.m_20148_(), skill); // Keep in sync for runtime
    }

    private static ManasSkill loadRandomSkill(ServerPlayer player) {
        CompoundTag forgeData = player.getPersistentData().m_128469_(NBT_KEY_FORGE);
        if (!forgeData.m_128441_(NBT_KEY_RANDOM_SKILL)) return null;
        ManasSkill skill = SkillAPI.getSkillRegistry().getValue(new ResourceLocation(forgeData.m_128461_(NBT_KEY_RANDOM_SKILL)));
        // If the key no longer resolves to a skill, null is returned and the cache is left
        // untouched, so onPlayerTick skips the player.
        if (skill != null) PLAYER_RANDOM_SKILL.put(player.m_20148_(), skill);
        return skill;
    }

    private static long loadLastSwitchTick(ServerPlayer player) {
        CompoundTag persistentData = player.getPersistentData();
        CompoundTag forgeData = persistentData.m_128469_(NBT_KEY_FORGE);
        if (forgeData.m_128441_(NBT_KEY_LAST_SWITCH_TICK)) {
            long tick = forgeData.m_128454_(NBT_KEY_LAST_SWITCH_TICK);
            PLAYER_LAST_SWITCH_TICK.put(player.m_20148_(), tick);
            return tick;
        }
        // Fallback: if not found, use the current tick
        return player.f_19853_.m_46467_();
    }

    // Keep the tick and the random skill after death/dimension change
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only handle ServerPlayer clones
        if (event.getOriginal() instanceof ServerPlayer original && event.getEntity() instanceof ServerPlayer clone) {
            CompoundTag originalForgeData = original.getPersistentData().m_128469_(NBT_KEY_FORGE);
            // Copying happens only when a swap tick exists. The pick's key is copied only if
            // present, and the whole compound is then written into the clone's persistent data.
            if (originalForgeData.m_128441_(NBT_KEY_LAST_SWITCH_TICK)) {
                long tick = originalForgeData.m_128454_(NBT_KEY_LAST_SWITCH_TICK);
                CompoundTag cloneForgeData = clone.getPersistentData().m_128469_(NBT_KEY_FORGE);
                cloneForgeData.m_128356_(NBT_KEY_LAST_SWITCH_TICK, tick);
                if (originalForgeData.m_128441_(NBT_KEY_RANDOM_SKILL))
                    cloneForgeData.m_128359_(NBT_KEY_RANDOM_SKILL, originalForgeData.m_128461_(NBT_KEY_RANDOM_SKILL));
                clone.getPersistentData().m_128365_(NBT_KEY_FORGE, cloneForgeData);
                PLAYER_LAST_SWITCH_TICK.put(clone.m_20148_(), tick);
            }
        }
    }
}
