/*
 * A four-mode unique skill registered on the Forge event bus. It keeps a per-player list of skill
 * IDs, stored as strings under "FreeloaderBlacklist" in persistent data. When the holder is
 * attacked off cooldown, the first learned skill tagged "NuhUh" is forgotten and its ID is added
 * to that list. Mode 1 opens a menu of configured skills the player lacks and has not blacklisted,
 * checked through canCreateSkill. Mode 2 opens a menu of skills the player fully holds. Mode 3
 * claims nearby gifted entities as permanent subordinates, and mode 4 clears the blacklist.
 * Learning the skill marks the player as blessed.
 */
package com.github.pelvatix.tensuracreation.ability.skill.unique;

import com.github.pelvatix.tensuracreation.config.Config;
import com.github.pelvatix.tensuracreation.freeloader.FreeloaderMenu1;
import com.github.pelvatix.tensuracreation.freeloader.FreeloaderMenu2;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.entity.template.TensuraHorseEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

@Mod.EventBusSubscriber
public class FreeloaderSkill extends Skill {

    /**
     * Must match the cases in getModeName and onPressed. A mode with no case there does nothing
     * when pressed.
     */
    private final int numModes = 4;

    public FreeloaderSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public double getObtainingEpCost(){
        return 100000;
    }

    public int modes(){
        return numModes;
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity living, UnlockSkillEvent event) {
        // Only a real, non-temporary learning by a player sets the blessed flag.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill() && living instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent(value -> value.setBlessed(true));
            // The flag is synced so the client sees it, even though it was set through the
            // capability.
            TensuraPlayerCapability.sync(player);
        }
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/unique/freeloader.png");
    }

    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            // Example with four modes: going back from 1 gives 4, forward from 4 gives 1, and
            // forward from 2 gives 3.
            return instance.getMode() == 1 ? numModes : instance.getMode() - 1;
        } else {
            return instance.getMode() == numModes ? 1 : instance.getMode() + 1;
        }
    }

    public Component getModeName(int curMode) {
        MutableComponent component;
        switch (curMode) {
            case 1 -> component = Component.m_237115_("tensuracreation.skill.mode.freeloader.freeter");
            case 2 -> component = Component.m_237115_("tensuracreation.skill.mode.freeloader.pay_up");
            case 3 -> component = Component.m_237115_("tensuracreation.skill.mode.freeloader.nothings_free");
            case 4 -> component = Component.m_237115_("tensuracreation.skill.mode.freeloader.revert");
            default -> component = Component.m_237119_();
        }
        return component;
    }

    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;
        // The cooldown is only checked here and never set, so every attack taken off cooldown can
        // remove a skill.
        if (instance.getCoolDown() > 0) return;
        SkillStorage skillStorage = SkillAPI.getSkillsFrom(serverPlayer);

        // Forget the first skill tagged "NuhUh" and blacklist it
        for (ManasSkillInstance skillInst : new ArrayList<>(skillStorage.getLearnedSkills())) {
            if (!skillInst.getOrCreateTag().m_128471_("NuhUh")) continue;

            CompoundTag pd = serverPlayer.getPersistentData();
            // Returns the stored list, or a new empty one if none exists. The put below is what
            // saves a newly created list. The same ID can be added more than once.
            ListTag blacklist = pd.m_128437_("FreeloaderBlacklist", 8); // 8 = string tag
            blacklist.add(StringTag.m_129297_(skillInst.getSkillId().toString()));
            pd.m_128365_("FreeloaderBlacklist", blacklist);

            skillStorage.forgetSkill(skillInst);
            serverPlayer.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1, 1);
            // Stops after the first match, so each attack removes at most one tagged skill.
            break;
        }
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        switch (instance.getMode()) {
            case 1:
                if (entity instanceof ServerPlayer player) {
                    // Candidates come from the intrinsic, common and extra config lists. Unique
                    // skills are added only when balanced Freeloader is turned off.
                    List<String> skillIds = new ArrayList<>(Config.INTRINSIC.get());
                    skillIds.addAll(Config.COMMON.get());
                    skillIds.addAll(Config.EXTRA.get());
                    if (!Config.BALANCED_FREELOADER.get())
                        skillIds.addAll(Config.UNIQUE.get());

                    // Each configured ID string is parsed into a ResourceLocation and then
                    // filtered against the blacklist and the player's current skills.
                    List<ResourceLocation> valid = skillIds.stream()
                            .map(ResourceLocation::new)
                            .filter(loc -> canCreateSkill(loc, player, instance))
                            .toList();

                    NetworkHooks.openScreen(player, new SimpleMenuProvider(FreeloaderMenu1::new, Component.m_237119_()),
                            buf -> buf.m_236828_(valid, FriendlyByteBuf::m_130085_));

                    // The sound plays right after the screen-open request, on the same press.
                    player.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1, 1);
                }
                break;
            case 2:
                if (entity instanceof ServerPlayer player) {
                    // Lists every learned skill the player fully holds.
                    List<ResourceLocation> validSkills = SkillAPI.getSkillsFrom(player).getLearnedSkills().stream()
                            .filter(skillInst -> SkillUtils.fullyHasSkill(player, skillInst.getSkill()))
                            .map(ManasSkillInstance::getSkillId)
                            .toList();

                    NetworkHooks.openScreen(player, new SimpleMenuProvider(FreeloaderMenu2::new, Component.m_237119_()),
                            buf -> buf.m_236828_(validSkills, FriendlyByteBuf::m_130085_));

                    player.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1, 1);
                }
                break;
            case 3:
                // Mode 3 works only once the skill is mastered. Otherwise the else branch below
                // tells the player why.
                if (entity instanceof ServerPlayer player && instance.isMastered(entity)) {
                    UUID playerId = player.m_20148_();

                    // The search area is the player's bounding box grown by 100 blocks in each
                    // direction, so it covers a box rather than a sphere.
                    List<LivingEntity> giftedEntities = player.f_19853_.m_6443_(
                            LivingEntity.class,
                            player.m_20191_().m_82400_(100.0D),
                            (e) -> {
                                if (e.equals(player)) return false;
                                // An entity matches only if its custom name starts with the gifted
                                // prefix and its stored "tensuracreation.gifted_by" UUID equals
                                // this player's.
                                if (e.m_7770_() != null &&
                                        e.m_7770_().getString().startsWith("§b[Gifted] ") &&
                                        e.getPersistentData().m_128403_("tensuracreation.gifted_by")) {

                                    return e.getPersistentData().m_128342_("tensuracreation.gifted_by").equals(playerId);
                                }
                                return false;
                            }
                    );

                    for (LivingEntity target : giftedEntities) {
                        // Entities that already have a subordinate owner are left alone.
                        if (SkillHelper.getSubordinateOwner(target) != null) continue;
                        TensuraEPCapability.getFrom(target).ifPresent(value -> {
                            value.setPermanentOwner(playerId);
                            TensuraEPCapability.sync(target);
                        });
                        // Tamable animals and Tensura horses are also tamed to the player, so
                        // their own owner field agrees with the permanent owner.
                        if (target instanceof TamableAnimal animal) {
                            animal.m_7105_(true);
                            animal.m_21816_(playerId);
                        } else if (target instanceof TensuraHorseEntity horse) {
                            horse.m_30651_(true);
                            horse.m_30586_(playerId);
                        }
                    }

                    player.m_5661_(Component.m_237113_("All gifted entities within 100 blocks are now your permanent subordinates.")
                            .m_130940_(ChatFormatting.GOLD), false);
                    player.m_6330_(SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0f, 1.0f);

                    // Mastery is gained and the 10-tick cooldown is set only on the mastered path,
                    // even when no entity matched.
                    instance.addMasteryPoint(entity);
                    instance.setCoolDown(10);
                } else if (entity instanceof ServerPlayer player){
                    player.m_5661_(Component.m_237113_("You need to master the skill to use this mode!")
                            .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_RED)), false);
                }
                break;
            case 4:
                if (entity instanceof ServerPlayer player) {
                    // Removing the list lets every previously blacklisted ID pass canCreateSkill
                    // again. This mode has the longest cooldown, 3600.
                    player.getPersistentData().m_128473_("FreeloaderBlacklist");
                    instance.setCoolDown(3600);
                    instance.addMasteryPoint(entity);
                    player.m_6330_(SoundEvents.f_11898_, SoundSource.PLAYERS, 1.0f, 1.0f);
                }
                break;
        }
    }


    private boolean canCreateSkill(ResourceLocation location, ServerPlayer player, ManasSkillInstance instance) {
        ListTag blacklist = player.getPersistentData().m_128437_("FreeloaderBlacklist", 8);
        // A blacklisted ID is rejected unless the instance is in mode 4.
        if (blacklist.stream().anyMatch(tag -> tag.m_7916_().equals(location.toString())) && instance.getMode() != 4) return false;
        ManasSkill manasSkill = SkillAPI.getSkillRegistry().getValue(location);
        // An ID qualifies only if it resolves to a Skill the player does not already have.
        // Anything else returns false.
        if (manasSkill instanceof Skill skill)
            return SkillAPI.getSkillsFrom(player).getSkill(skill).isEmpty();
        return false;
    }
}
