/*
 * Defines a unique skill whose behaviour depends on the BALANCED_INITIATOR config: it has either
 * two modes (analysis and a balanced skill-creation menu) or five (analysis plus four creation
 * menus, one per skill list in Config). onPressed dispatches on the instance's mode. Mode 1
 * toggles or cycles the player's analysis settings in TensuraSkillCapability and syncs them. The
 * other modes build a filtered list of skill ids and open a creator menu with that list written
 * into the screen's extra data. modes, nextMode and getModeName read the same flag, so the mode
 * numbering they agree on shifts whenever it changes. Separately, onUnlockSkill uses
 * UniqueSkillSaveData to tie the skill to a single player UUID when INITIATOR_UNIQUE is on.
 */
package com.github.pelvatix.tensuracreation.ability.skill.unique;

import com.github.pelvatix.tensuracreation.config.Config;
import com.github.pelvatix.tensuracreation.creator.BetterSkillCreatorMenu;
import com.github.pelvatix.tensuracreation.creator.balanced.BalancedBetterSkillCreatorMenu;
import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.world.savedata.UniqueSkillSaveData;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.IForgeRegistry;

@Mod.EventBusSubscriber
public class InitiatorSkill extends Skill {
    // When configured as unique, only the first player to obtain this skill may own it.
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onUnlockSkill(UnlockSkillEvent event) {
        ManasSkill skill = event.getSkillInstance().getSkill();
        // Events for any other skill, and every event while the uniqueness config is off, leave
        // the event untouched.
        if (skill != AllSkills.INITIATOR_SKILL.get() || !Config.INITIATOR_UNIQUE.get()) return;
        Entity entity = event.getEntity();
        // Only server players are tracked; an unlock for a non-player entity or on a client-side
        // player passes through unchecked.
        if (!(entity instanceof ServerPlayer player)) return;

        IForgeRegistry<ManasSkill> registry = SkillAPI.getSkillRegistry();
        ResourceLocation skillId = registry.getKey(skill);

        // A skill with no registry key cannot be stored in the save data, so the check is skipped
        // rather than recording a null id.
        if (skillId == null) return;

        // The ownership record lives in world save data reached through the player's level and
        // server, so it is shared by every player and persists across sessions.
        UniqueSkillSaveData data = UniqueSkillSaveData.get(player.m_9236_().m_7654_().m_129783_());

        // Three outcomes: no owner yet, so the player is recorded as owner; the recorded owner
        // unlocks again, so nothing changes; any other UUID, so the event is cancelled and that
        // player gets the red message.
        if (data.hasSkill(skillId)) {
            if (!data.getOwner(skillId).equals(player.m_20148_())) {
                event.setCanceled(true);
                player.m_5661_(Component.m_237115_("tensuracreation.skill.unique.already_owned").m_130940_(ChatFormatting.RED), false);
                return;
            }
        } else {
            data.addSkill(skillId, player.m_20148_());
            return;
        }
    }

    /**
     * Registering the instance on the Forge event bus is what lets the non-static onUnlockSkill
     * receive UnlockSkillEvent.
     */
    public InitiatorSkill() {
        super(SkillType.UNIQUE);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public double getObtainingEpCost() {
        return 100000;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/unique/initiator2.png");
    }

    /**
     * Only mode 1, the analysis mode, may be activated within the race limit; every creation mode
     * returns false.
     */
    protected boolean canActivateInRaceLimit(ManasSkillInstance instance) {
        return instance.getMode() == 1;
    }

    /**
     * The count must match the cases in getModeName and onPressed: 2 in the balanced layout, 5
     * otherwise.
     */
    public int modes() {
        if (Config.BALANCED_INITIATOR.get()) {
            return 2;
        }
       return 5;
    }

    /**
     * Only the analysis mode skips the cooldown, so toggling analysis is never blocked by a recent
     * creation use.
     */
    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity) {
        return instance.getMode() == 1;
    }

    /**
     * Returns the neighbouring mode with wrap-around in the range 1..modes(). For example, with
     * five modes, mode 5 forward gives 1 and mode 1 reversed gives 5.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        int max = modes();
        int min = 1;
        int currentMode = instance.getMode();
        // The stored mode can fall out of range when the config flag changes, e.g. mode 4 saved
        // and then balanced turned on (max 2); it is reset to 1 and written back before stepping,
        // so that case moves forward to 2.
        if (currentMode < min || currentMode > max) {
            currentMode = min;
            instance.setMode(min);
        }

        if (reverse) {
            // The returns read instance.getMode() rather than currentMode, which is equal after
            // the reset above.
            return instance.getMode() == min ? max : instance.getMode() - 1;
        } else {
            return instance.getMode() == max ? min : instance.getMode() + 1;
        }
    }

    public Component getModeName(int mode) {
        boolean balanced = Config.BALANCED_INITIATOR.get();
        // Balanced names reuse the tensura creator mode keys, while the five-mode layout uses this
        // mod's own keys; any number outside the active layout falls back to m_237119_().
        return balanced
                ? switch (mode) {
                case 1 -> Component.m_237115_("tensura.skill.mode.creator.analytical_appraisal");
                case 2 -> Component.m_237115_("tensura.skill.mode.creator.skill_creation");
                default -> Component.m_237119_();
            }
                : switch (mode) {
                case 1 -> Component.m_237115_("tensuracreation.skill.mode.initiator.analytical_appraisal");
                case 2 -> Component.m_237115_("tensuracreation.skill.mode.initiator.create_intrinsic");
                case 3 -> Component.m_237115_("tensuracreation.skill.mode.initiator.create_common");
                case 4 -> Component.m_237115_("tensuracreation.skill.mode.initiator.create_extra");
                case 5 -> Component.m_237115_("tensuracreation.skill.mode.initiator.create_unique");
                default -> Component.m_237119_();
            };
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Mode 1 is handled identically in both layouts; only the creation modes and their menus
        // differ.
        if (Config.BALANCED_INITIATOR.get()) {
            switch (instance.getMode()) {
                case 1 -> {
                    if (!(entity instanceof Player player)) return;
                    TensuraSkillCapability.getFrom(player).ifPresent(cap -> {
                        // When m_6144_ holds, the press cycles the analysis mode instead of
                        // toggling analysis: 0 or any unknown value goes to 1 (entity), 1 to 2
                        // (block), and 2 to 0 (both), with a matching message.
                        if (player.m_6144_()) {
                            int mode = cap.getAnalysisMode();
                            switch (mode) {
                                case 1 -> {
                                    cap.setAnalysisMode(2);

                                    player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.block")
                                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                                }
                                case 2 -> {
                                    cap.setAnalysisMode(0);

                                    player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.both")
                                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                                }
                                default -> {
                                    cap.setAnalysisMode(1);

                                    player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.entity")
                                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                                }
                            }

                            player.m_6330_(SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);

                            // The capability is changed on this side only, so sync pushes the new
                            // mode to the client.
                            TensuraSkillCapability.sync(player);
                        } else {
                            // Otherwise the press toggles analysis, at level 2 with distance 10
                            // when mastered, or level 1 with distance 5 when not.
                            int level = instance.isMastered(entity) ? 2 : 1;

                            // The comparison covers both toggling and upgrading. Unmastered with
                            // level 0 sets 1 at distance 5, and a second press turns it off (0). A
                            // player who masters the skill while at level 1 moves straight to 2 at
                            // distance 10, since 1 differs from 2.
                            if (cap.getAnalysisLevel() != level) {
                                cap.setAnalysisLevel(level);
                                cap.setAnalysisDistance(instance.isMastered(entity) ? 10 : 5);

                                entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            } else {
                                cap.setAnalysisLevel(0);
                                entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            }

                            TensuraSkillCapability.sync(player);
                        }
                    });
                    return;
                }
                case 2 -> {
                    if (!(entity instanceof ServerPlayer serverPlayer)) return;
                    // The balanced menu is fed from Tensura's own skill creator list, filtered per
                    // player by canCreateSkillBalanced; each string is parsed into a
                    // ResourceLocation.
                    List<ResourceLocation> list = TensuraConfig.INSTANCE.skillsConfig.skillCreatorSkills.get().stream()
                            .map(ResourceLocation::new)
                            .filter((location) -> this.canCreateSkillBalanced(location, serverPlayer, instance))
                            .toList();
                    // The filtered list is written into the buffer element by element via
                    // m_130085_, so the menu receives exactly the ids that passed the filter.
                    NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(BalancedBetterSkillCreatorMenu::new, Component.m_237119_()),
                            (buffer) -> buffer.m_236828_(list, (friendlyByteBuf, elements) -> friendlyByteBuf.m_130085_(elements)));
                    serverPlayer.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            }
        } else {
            switch (instance.getMode()) {
                case 1 -> {
                    if (!(entity instanceof Player player)) return;
                    TensuraSkillCapability.getFrom(player).ifPresent(cap -> {
                        if (player.m_6144_()) {
                            int mode = cap.getAnalysisMode();
                            switch (mode) {
                                case 1 -> {
                                    cap.setAnalysisMode(2);

                                    player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.block")
                                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                                }
                                case 2 -> {
                                    cap.setAnalysisMode(0);

                                    player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.both")
                                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                                }
                                default -> {
                                    cap.setAnalysisMode(1);

                                    player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.entity")
                                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                                }
                            }

                            player.m_6330_(SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);

                            TensuraSkillCapability.sync(player);
                        } else {
                            int level = instance.isMastered(entity) ? 2 : 1;

                            if (cap.getAnalysisLevel() != level) {
                                cap.setAnalysisLevel(level);
                                cap.setAnalysisDistance(instance.isMastered(entity) ? 10 : 5);

                                entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            } else {
                                cap.setAnalysisLevel(0);
                                entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            }

                            TensuraSkillCapability.sync(player);
                        }
                    });
                    return;
                }
                case 2 -> {
                    if (!(entity instanceof ServerPlayer serverPlayer)) return;
                    // Modes 2 to 5 differ only in which Config list they read (INTRINSIC, COMMON,
                    // EXTRA, UNIQUE); each is filtered by canCreateSkill and opens the same
                    // BetterSkillCreatorMenu.
                    List<ResourceLocation> list = Config.INTRINSIC.get().stream()
                            .map(ResourceLocation::new)
                            .filter((location) -> this.canCreateSkill(location, serverPlayer))
                            .toList();
                    NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(BetterSkillCreatorMenu::new, Component.m_237119_()),
                            (buffer) -> buffer.m_236828_(list, (friendlyByteBuf, elements) -> friendlyByteBuf.m_130085_(elements)));
                    serverPlayer.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    return;
                }
                case 3 -> {
                    if (!(entity instanceof ServerPlayer serverPlayer)) return;
                    List<ResourceLocation> list = Config.COMMON.get().stream()
                            .map(ResourceLocation::new)
                            .filter((location) -> this.canCreateSkill(location, serverPlayer))
                            .toList();
                    NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(BetterSkillCreatorMenu::new, Component.m_237119_()),
                            (buffer) -> buffer.m_236828_(list, (friendlyByteBuf, elements) -> friendlyByteBuf.m_130085_(elements)));
                    serverPlayer.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    return;
                }
                case 4 -> {
                    if (!(entity instanceof ServerPlayer serverPlayer)) return;
                    List<ResourceLocation> list = Config.EXTRA.get().stream()
                            .map(ResourceLocation::new)
                            .filter((location) -> this.canCreateSkill(location, serverPlayer))
                            .toList();
                    NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(BetterSkillCreatorMenu::new, Component.m_237119_()),
                            (buffer) -> buffer.m_236828_(list, (friendlyByteBuf, elements) -> friendlyByteBuf.m_130085_(elements)));
                    serverPlayer.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    return;
                }
                case 5 -> {
                    if (!(entity instanceof ServerPlayer serverPlayer)) return;
                    List<ResourceLocation> list = Config.UNIQUE.get().stream()
                            .map(ResourceLocation::new)
                            .filter((location) -> this.canCreateSkill(location, serverPlayer))
                            .toList();
                    NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(BetterSkillCreatorMenu::new, Component.m_237119_()),
                            (buffer) -> buffer.m_236828_(list, (friendlyByteBuf, elements) -> friendlyByteBuf.m_130085_(elements)));
                    serverPlayer.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    return;
                }
            }
        }
    }

    private boolean canCreateSkill(ResourceLocation location, ServerPlayer serverPlayer) {
        // An id missing from the registry or naming a ManasSkill that is not a Skill is never
        // offered. A Skill is offered only while the player has no instance of it, temporary or
        // not.
        ManasSkill manasSkill = SkillAPI.getSkillRegistry().getValue(location);
        if (manasSkill instanceof Skill skill) return SkillAPI.getSkillsFrom(serverPlayer).getSkill(skill).isEmpty();
        return false;
    }

    // Mastered: skills not owned or only held temporarily; otherwise unowned skills except the one already created.
    private boolean canCreateSkillBalanced(ResourceLocation location, ServerPlayer serverPlayer, ManasSkillInstance instance) {
        // Unlike canCreateSkill, any registered ManasSkill qualifies here; only an id with no
        // registry value is rejected.
        ManasSkill manasSkill = SkillAPI.getSkillRegistry().getValue(location);
        if (manasSkill == null) return false;
        Optional<ManasSkillInstance> optional = SkillAPI.getSkillsFrom(serverPlayer).getSkill(manasSkill);
        // Mastered case: a skill the player lacks gives true through orElse, while one already
        // held is offered only when that instance is temporary.
        if (instance.isMastered(serverPlayer)) return optional.map(ManasSkillInstance::isTemporarySkill).orElse(true);
        CompoundTag tag = instance.getTag();
        // Unmastered case: a created_skill id stored in this skill's tag blocks that one skill,
        // e.g. a tag naming a skill rejects it even if the player has since lost it. Every other
        // id falls through to the ownership check.
        if (tag != null && tag.m_128441_("created_skill")) {
            ResourceLocation created = new ResourceLocation(tag.m_128461_("created_skill"));
            if (created.equals(location)) return false;
        }
        return optional.isEmpty();
    }
}
