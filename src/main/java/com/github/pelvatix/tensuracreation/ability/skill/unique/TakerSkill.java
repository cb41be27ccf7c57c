/*
 * Defines a unique skill that copies skills from creatures its holder kills, and can limit itself
 * to a single owner per world. When the skill is unlocked, the instance listener checks recorded
 * ownership in UniqueSkillSaveData and may cancel the unlock. Learning it also grants Magic Sense
 * plus that skill's magicule cost. On each death event, the static listener hands off to the
 * registered instance, which filters the victim's skills through canCollect. A SkillPlunderEvent
 * is posted for each filtered skill, and an uncancelled skill is given to the killer.
 */
package com.github.pelvatix.tensuracreation.ability.skill.unique;

import com.github.pelvatix.tensuracreation.config.Config;
import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.event.SkillPlunderEvent;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.world.TensuraGameRules;
import com.github.manasmods.tensura.world.savedata.UniqueSkillSaveData;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.IForgeRegistry;

@Mod.EventBusSubscriber
public class TakerSkill extends Skill {

    /**
     * HIGH priority lets this listener cancel a second owner's unlock before normal-priority
     * listeners act on the event. The ownership check runs only for Taker and only while the
     * TAKER_UNIQUE config is on.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onUnlockSkill(UnlockSkillEvent event) {
        ManasSkill skill = event.getSkillInstance().getSkill();
        if (skill == AllSkills.TAKER_SKILL.get() && Config.TAKER_UNIQUE.get()) {
            Entity entity = event.getEntity();
            if (entity instanceof ServerPlayer player) {
                IForgeRegistry<ManasSkill> registry = SkillAPI.getSkillRegistry();
                ResourceLocation skillId = registry.getKey(skill);
                if (skillId != null) {
                    UniqueSkillSaveData data = UniqueSkillSaveData.get(player.m_9236_().m_7654_().m_129783_());
                    // An id that is not yet recorded gets this player as its owner. An id owned by
                    // this same player lets the unlock go ahead. An id owned by anyone else
                    // cancels the unlock and sends a red message.
                    if (data.hasSkill(skillId)) {
                        if (!data.getOwner(skillId).equals(player.m_20148_())) {
                            event.setCanceled(true);
                            player.m_5661_(
                                    Component.m_237115_("tensuracreation.skill.unique.already_owned").m_130940_(ChatFormatting.RED),
                                    false);
                        }
                    } else {
                        data.addSkill(skillId, player.m_20148_());
                    }
                }
            }
        }
    }
    public TakerSkill() {
        super(SkillType.UNIQUE);
        // The constructor registers this instance on the Forge bus so the non-static onUnlockSkill
        // receives events. Death events reach the static onEntityDeath through the class
        // annotation instead.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/unique/taker.png");
    }

    @Override
    public double getObtainingEpCost() {
        return 100000.0;
    }

    public boolean canBeSlotted(ManasSkillInstance instance) {
        return true;
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {

        // The skill can be toggled only once mastered. A toggled, mastered Taker can take skills
        // on a kill without being in a slot.
        return instance.isMastered(entity);
    }

    public Component getModeName(int curMode) {
        MutableComponent name;
        // There is only one mode, so every curMode value yields the "Default" component.
        switch (curMode){
            default -> name = Component.m_237115_("Default");
        }
        return name;
    }

    public void onLearnSkill(final ManasSkillInstance instance, final LivingEntity entity, final UnlockSkillEvent event) {
        // Magic Sense is granted only for non-negative mastery on a non-temporary instance.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
            Skill magicSenseSkill = ExtraSkills.MAGIC_SENSE.get();

            if (entity instanceof Player player && !player.m_7500_()) {
                // The magicule bonus scales Magic Sense's obtaining cost by the MP_SKILL_COST game
                // rule as a percentage. For example, a cost of 1000 with the rule at 50 adds 500.
                // This bonus is added before the learn attempt, whatever that attempt returns.
                double cost = magicSenseSkill.getObtainingEpCost() * player.f_19853_.m_46469_().m_46215_(TensuraGameRules.MP_SKILL_COST) / 100.0;
                TensuraPlayerCapability.getFrom(player).ifPresent(capability -> {
                    capability.setBaseMagicule(capability.getBaseMagicule() + cost, player, false);
                    TensuraPlayerCapability.sync(player);
                });
            }

            if (SkillUtils.learnSkill(entity, magicSenseSkill) && entity instanceof Player player) {
                player.m_5661_(Component.m_237110_("tensura.skill.acquire", magicSenseSkill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
            }
        }
    }
    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        // Returning early avoids calling get() when the registry object is not present.
        if(!AllSkills.TAKER_SKILL.isPresent()){
            return;
        }
        TakerSkill taker = AllSkills.TAKER_SKILL.get();
        taker.handleEntityDeath(event);
    }

    public void handleEntityDeath(LivingDeathEvent event){
        LivingEntity entity = event.getEntity();
        // The killer is taken from the damage source and is null when that value is not a
        // LivingEntity. Null fails the check at the user != null test below.
        LivingEntity user = event.getSource().m_7639_() instanceof LivingEntity living ? living : null;

        boolean inSlot = isInSlot(user);

        boolean masteredAndToggled = user != null &&
                SkillAPI.getSkillsFrom(user).getSkill(this)
                        .map(inst -> inst.isToggled() && inst.isMastered(user)).orElse(false);

        if (user != null && (inSlot || masteredAndToggled)) {
            if(entity.f_19853_ instanceof ServerLevel serverWorld) {
                List<ManasSkillInstance> targetSkills = SkillAPI.getSkillsFrom(entity).getLearnedSkills().stream()
                        .filter(skillInstance -> canCollect(skillInstance.getSkill()))
                        .toList();
                if (!targetSkills.isEmpty()) {
                    for (ManasSkillInstance targetInstance : targetSkills) {
                        if(targetInstance.getSkill() == this)
                            continue;
                        // Listeners may cancel the plunder or replace the skill. post returns true
                        // when the event is cancelled.
                        SkillPlunderEvent skillPlunderEvent = new SkillPlunderEvent(entity, user, true, targetInstance.getSkill());
                        if (!MinecraftForge.EVENT_BUS.post(skillPlunderEvent)) {
                            ManasSkill skillToLearn = skillPlunderEvent.getSkill();
                            // If the skill is unchanged, the victim's instance is copied through
                            // an NBT round trip, so its stored state carries over. A replacement
                            // skill starts from a default instance instead.
                            ManasSkillInstance copy = skillToLearn == targetInstance.getSkill() ? TensuraSkillInstance.fromNBT(targetInstance.toNBT()) : skillToLearn.createDefaultInstance();
                            if (SkillAPI.getSkillsFrom(user).learnSkill(copy)) {
                                if (user instanceof Player player) {
                                    // Player killers also get one mastery point on the copied
                                    // skill.
                                    copy.addMasteryPoint(player);
                                }
                                // Only non-player victims lose the taken skill, so a player victim
                                // keeps theirs.
                                if (!(entity instanceof Player)) {
                                    SkillAPI.getSkillsFrom(entity).forgetSkill(skillToLearn);
                                }

                                Optional<ManasSkillInstance> takerInstance = SkillAPI.getSkillsFrom(user).getSkill(this);
                                // Every successful take also adds a mastery point to the killer's
                                // Taker instance, when they have one.
                                takerInstance.ifPresent(instance -> addMasteryPoint(instance, user));
                                if (user instanceof Player player) {
                                    player.m_5661_(Component.m_237110_("tensura.skill.acquire", copy.getSkill().getName()).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                    player.m_5496_(SoundEvents.f_12275_, 1.0F, 1.0F);
                                }
                                if (user instanceof ServerPlayer serverPlayer) {
                                    // 40 particles are spawned at the victim's position, raised by
                                    // half of m_20206_. This happens only when the killer is a
                                    // ServerPlayer.
                                    serverWorld.m_8767_(ParticleTypes.f_123762_,
                                            entity.m_20185_(),
                                            entity.m_20186_() + entity.m_20206_() / 2.0F,
                                            entity.m_20189_(), 40, 0.5, 0.5, 0.5, 0.01);
                                }
                            }
                        }
                    }
                }
            }
        }
    }



    /**
     * Types are checked in order. ULTIMATE and RESISTANCE are always refused, and INTRINSIC,
     * COMMON and EXTRA are always accepted. UNIQUE is accepted only while BALANCED_TAKER is off,
     * and any other type is refused.
     */
    public boolean canCollect(ManasSkill manasSkill){
        if (manasSkill instanceof Skill tenSkill) {
            boolean balanced = Config.BALANCED_TAKER.get();
            if (tenSkill.getType() == Skill.SkillType.ULTIMATE)
                return false;
            if (tenSkill.getType() == Skill.SkillType.RESISTANCE)
                return false;
            if (tenSkill.getType() == SkillType.INTRINSIC || tenSkill.getType() == SkillType.COMMON || tenSkill.getType() == SkillType.EXTRA)
                return true;
            // unique skills are only collected when the balanced config is off
            if (!balanced && tenSkill.getType() == SkillType.UNIQUE)
                return true; // unique is allowed!
        }
        // Skills that are not Tensura Skill instances, and types matched by no rule above, cannot
        // be collected.
        return false;
    }
}
