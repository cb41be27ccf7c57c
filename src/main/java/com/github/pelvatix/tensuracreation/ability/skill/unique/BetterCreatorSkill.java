/*
 * Implements a unique skill that only one player per world may keep, with five modes: an analysis
 * toggle and four skill-creation menus. When the skill is learned, onLearnSkill checks the world's
 * unique-skill save data. The first learner is recorded as owner; any later learner has the skill
 * removed and gains 100000 base magicule instead. Mode switching goes through nextMode and
 * getModeName, and onPressed dispatches on the current mode. The creation modes filter a
 * configured id list through canCreateSkill and pass the remaining ids to BetterSkillCreatorMenu,
 * while the static skillOwner field is shared by every instance and read by serializeNBT.
 */
package com.github.pelvatix.tensuracreation.ability.skill.unique;

import com.github.pelvatix.tensuracreation.config.Config;
import com.github.pelvatix.tensuracreation.creator.BetterSkillCreatorMenu;
import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.world.savedata.UniqueSkillSaveData;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

/*
    Allows a character to access the full potential of the creator skill
 */
public class BetterCreatorSkill extends Skill {
    /**
     * Returns an empty tag until skillOwner is set. The value comes from the static field, so it
     * reflects whichever owner onLearnSkill last looked up or assigned, not anything held by this
     * instance.
     */
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        if (BetterCreatorSkill.skillOwner != null)
            tag.m_128362_("SkillOwner", skillOwner);

        return tag;
    }

    public BetterCreatorSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public double getObtainingEpCost() {
        // Fixed obtaining cost of 100000, the same amount a refused learner later gains as base
        // magicule.
        return 100000;
    }

    /**
     * Static, so one value is shared across all instances and players. It holds the owner read
     * from save data, or the player just recorded as owner.
     */
    private static UUID skillOwner = null;
    /**
     * Players who have already been shown the owner warning. Nothing here removes entries, so each
     * player sees the warning only once while the class stays loaded.
     */
    private static final Set<UUID> messageSent = new HashSet<>();

    @Override
    public void onLearnSkill(ManasSkillInstance instance, @NotNull LivingEntity entity, @NotNull UnlockSkillEvent event) {
        // Negative mastery and temporary copies skip the ownership check entirely, so they neither
        // claim ownership nor get removed.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
            if (!(entity instanceof Player player)) return;

            SkillStorage storage = SkillAPI.getSkillsFrom(entity);
            UniqueSkillSaveData data = UniqueSkillSaveData.get(player.m_9236_().m_7654_().m_129783_());
            ResourceLocation skillId = SkillAPI.getSkillRegistry().getKey(this);
            // Ownership is read from world save data, keyed by this skill's registry id.
            BetterCreatorSkill.skillOwner = data.getOwner(skillId);

            // Claimed by someone else: the learner loses the skill and is compensated. A null
            // owner, or an owner equal to this entity's id, takes the else branch, so the owner
            // can relearn the skill and keep it.
            if (BetterCreatorSkill.skillOwner != null
                    && !BetterCreatorSkill.skillOwner.equals(entity.m_20148_())) {
                Skill sealedSkill = AllSkills.BETTER_CREATOR_SKILL.get();

                // Checked first so forgetSkill is only called for a skill that is actually in
                // storage.
                if (storage.getSkill(sealedSkill).isPresent()) {
                    storage.forgetSkill(sealedSkill);
                }

                // also add 100k to magicule cap
                TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                    // Example: base magicule 50000 becomes 150000. The sync and EP update follow
                    // so the client and the EP value match the new base.
                    double newMagicule = cap.getBaseMagicule() + 100000;
                    cap.setBaseMagicule(newMagicule, player);
                    TensuraPlayerCapability.sync(player);
                    TensuraEPCapability.updateEP(player);
                });

                // add returns false for a player already in the set, so the red warning is sent
                // only on the first refused attempt.
                if (messageSent.add(player.m_20148_())) {
                    player.m_5661_(Component.m_237115_("This skill already chose an owner!").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
            }
            else {
                // First learner: the owner is recorded both in the static field and in the save
                // data, so later learners are refused.
                BetterCreatorSkill.skillOwner = player.m_20148_();
                data.addSkill(skillId, player.m_20148_());
            }
        }
    } // onLearn()

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/unique/better_creator.png");
    }


    /**
     * Only mode 1, the analysis mode, may activate under the race limit; every creation mode
     * returns false.
     */
    protected boolean canActivateInRaceLimit(ManasSkillInstance instance) {
        return (instance.getMode() == 1);
    }

    private final int numModes = 5;
    public int modes() {
        return numModes;
    }

    /**
     * Modes run from 1 to numModes and wrap. Going forward from 5 gives 1, and going in reverse
     * from 1 gives 5; from 3, forward gives 4 and reverse gives 2.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse)
            return instance.getMode() == 1 ? numModes : instance.getMode() - 1;

        return instance.getMode() == numModes ? 1 : instance.getMode() + 1;
    }

    /**
     * These numbers match the onPressed cases; any value outside 1 to 5 gets the default
     * component.
     */
    public Component getModeName(int mode) {
        return (switch (mode){
            case 1 -> Component.m_237115_("tensuracreation.skill.mode.better_creator.analytical_appraisal");
            case 2 -> Component.m_237115_("tensuracreation.skill.mode.better_creator.create_intrinsic");
            case 3 -> Component.m_237115_("tensuracreation.skill.mode.better_creator.create_common");
            case 4 -> Component.m_237115_("tensuracreation.skill.mode.better_creator.create_extra");
            case 5 -> Component.m_237115_("tensuracreation.skill.mode.better_creator.create_unique");

            default -> Component.m_237119_();
        });
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        switch (instance.getMode()) {
            case 1 -> {
                // Analysis Skill functionality

                // only players have the analysis capability
                if (!(entity instanceof Player player)) return;

                TensuraSkillCapability.getFrom(player).ifPresent(cap -> {
                    if (player.m_6144_()) {
                        // sneaking cycles the analysis target mode
                        switch (cap.getAnalysisMode()) {
                            // The cycle is 1 to 2 to 0 and back to 1. The default branch covers 0
                            // and any unexpected value, resetting to 1.
                            case 1 -> {
                                cap.setAnalysisMode(2);
                                player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.block").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                            }
                            case 2 -> {
                                cap.setAnalysisMode(0);
                                player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.both").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                            }
                            default -> {
                                cap.setAnalysisMode(1);
                                player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.entity").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                            }

                        }
                        player.m_6330_(SoundEvents.f_11887_, SoundSource.PLAYERS, 1, 1);
                        // Synced after the change so the client sees the new analysis mode.
                        TensuraSkillCapability.sync(player);
                    } else {
                        // toggles analysis on or off at the mastery-dependent level
                        int level = instance.isMastered(entity) ? 6 : 2;
                        // Example: an unmastered player at level 0 gets level 2 and distance 5,
                        // and pressing again finds level 2 and sets 0, turning analysis off. A
                        // level 2 set before mastering differs from the mastered target of 6, so
                        // the next press upgrades to 6 instead of turning analysis off.
                        if (cap.getAnalysisLevel() != level) {
                            cap.setAnalysisLevel(level);
                            cap.setAnalysisDistance(instance.isMastered(entity) ? 10 : 5);
                            entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1, 1);
                        } else {
                            cap.setAnalysisLevel(0);
                            entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1, 1);
                        }
                        TensuraSkillCapability.sync(player);
                    }
                });

            } // case 1

            //  create intrinsic skills
            case 2 -> {
                // The creation menus require a ServerPlayer; for any other entity the press does
                // nothing.
                if (!(entity instanceof ServerPlayer player)) return;

                // Each configured string becomes a ResourceLocation and is kept only if
                // canCreateSkill allows it. Skills the player already has, and ids that are not
                // registered Skills, therefore never reach the menu.
                List<ResourceLocation> list = Config.INTRINSIC.get().stream()
                        .map(ResourceLocation::new)
                        .filter(location -> canCreateSkill(location, player))
                        .toList();

                NetworkHooks.openScreen(player,
                        new SimpleMenuProvider(BetterSkillCreatorMenu::new, Component.m_237119_()), buf -> {
                            // The filtered list is written into the open-screen buffer, so the
                            // menu built from that buffer receives exactly these ids.
                            buf.m_236828_(list, FriendlyByteBuf::m_130085_);
                        });
                player.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1, 1);
            } // case 2

            // create common skills
            case 3 -> {
                if (!(entity instanceof ServerPlayer player)) return;

                // Same flow as mode 2, using the common skill list from config.
                List<ResourceLocation> list = Config.COMMON.get().stream()
                        .map(ResourceLocation::new)
                        .filter(location -> canCreateSkill(location, player))
                        .toList();

                NetworkHooks.openScreen(player,
                        new SimpleMenuProvider(BetterSkillCreatorMenu::new, Component.m_237119_()), buf -> {
                            buf.m_236828_(list, FriendlyByteBuf::m_130085_);
                        });
                player.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1, 1);
            } // case 3

            // create extra skills
            case 4 -> {
                if (!(entity instanceof ServerPlayer player)) return;

                // Same flow as mode 2, using the extra skill list from config.
                List<ResourceLocation> list = Config.EXTRA.get().stream()
                            .map(ResourceLocation::new)
                            .filter(location -> canCreateSkill(location, player))
                            .toList();

                NetworkHooks.openScreen(player,
                        new SimpleMenuProvider(BetterSkillCreatorMenu::new, Component.m_237119_()), buf -> {
                            buf.m_236828_(list, FriendlyByteBuf::m_130085_);
                        });
                player.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1, 1);
            } // case 4
            case 5 -> {
                if (!(entity instanceof ServerPlayer player)) return;

                // Same flow as mode 2, using the unique skill list from config.
                List<ResourceLocation> list = Config.UNIQUE.get().stream()
                        .map(ResourceLocation::new)
                        .filter(location -> canCreateSkill(location, player))
                        .toList();

                NetworkHooks.openScreen(player,
                        new SimpleMenuProvider(BetterSkillCreatorMenu::new, Component.m_237119_()), buf -> {
                            buf.m_236828_(list, FriendlyByteBuf::m_130085_);
                        });
                player.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1, 1);
            } // case 5
        } // switch
    } // onPressed()

    /**
     * Returns false for ids missing from the registry or registered to a ManasSkill that is not a
     * Skill. Otherwise it returns true only when the player's skill storage lacks that skill.
     */
    private boolean canCreateSkill(ResourceLocation location, ServerPlayer player) {
        ManasSkill manasSkill = SkillAPI.getSkillRegistry().getValue(location);

        if (manasSkill instanceof Skill skill) {
            return SkillAPI.getSkillsFrom(player).getSkill(skill).isEmpty();
        }
        return false;
    }
}
