/*
 * Implements a unique skill that, whenever a living entity kills another, lets the killer take the
 * victim's collectable skills. Construction registers the instance on the Forge event bus, so
 * onEntityDeath runs for every death. onEntityDeath picks one of two identical plunder paths: a
 * slotted, untoggled skill or a toggled one. Each path spawns particles, offers every eligible
 * skill to listeners through a SkillPlunderEvent, and copies or replaces it on the killer.
 * Learning this skill also grants Magic Sense; for players who pass the m_7500_ check, it also
 * adds that skill's EP cost to base magicule.
 */
package com.github.pelvatix.tensuracreation.ability.skill.unique;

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

import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PlundererSkill  extends Skill {
    public PlundererSkill() {
        super(SkillType.UNIQUE);
        // Registration here is what makes the @SubscribeEvent method below receive
        // LivingDeathEvent; every constructed instance registers itself.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/unique/plunderer.png");
    }

    @Override
    public double getObtainingEpCost() { return 100000D; }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return true;
    }

    /**
     * The skill can only be toggled once mastered, and the toggled state decides which plunder
     * path onEntityDeath takes.
     */
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity livingEntity) {
        return instance.isMastered(livingEntity);
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Temporary copies and instances with negative mastery grant neither the magicule bonus
        // nor Magic Sense.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
            Skill magicSenseSkill = ExtraSkills.MAGIC_SENSE.get();
            if (entity instanceof Player player) {
                if (!player.m_7500_()) {
                    // The bonus is Magic Sense's EP cost scaled by the MP_SKILL_COST game rule as
                    // a percentage; with a cost of 5000 and a rule value of 50 this gives 5000 *
                    // 50 / 100 = 2500.
                    double cost = magicSenseSkill.getObtainingEpCost() * player.f_19853_.m_46469_().m_46215_(TensuraGameRules.MP_SKILL_COST) / 100.0;
                    TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                        // Base magicule is raised by the cost, not lowered, and the capability is
                        // synced afterwards.
                        cap.setBaseMagicule(cap.getBaseMagicule() + cost, player, false);
                        TensuraPlayerCapability.sync(player);
                    });
                }
            }

            // Non-players also learn Magic Sense; the chat message is sent only when learnSkill
            // reports success and the learner is a player.
            if (SkillUtils.learnSkill(entity, magicSenseSkill) && entity instanceof Player player) {
                player.m_5661_(Component.m_237110_("tensura.skill.acquire", magicSenseSkill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
            }

        }
    }

    @SubscribeEvent
    public void onEntityDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // The killer is the damage source's m_7639_ entity when it is living; otherwise user is
        // null and neither plunder path runs.
        LivingEntity user = event.getSource().m_7639_() instanceof LivingEntity living ? living : null;
        // True only when the killer owns this skill and its instance is toggled; a missing
        // instance maps to false.
        boolean masterdToggle = user != null && SkillAPI.getSkillsFrom(user).getSkill(this).map(ManasSkillInstance::isToggled).orElse(false);
        if (user != null && isInSlot(user) && !masterdToggle) {
            if (entity.f_19853_ instanceof ServerLevel serverWorld) {
                double x = entity.m_20185_();
                // Particles are centred at half the victim's height, spread by half its width and
                // height, 100 of them at speed 0.05.
                double y = entity.m_20186_() + entity.m_20206_() / 2.0F;
                double z = entity.m_20189_();
                serverWorld.m_8767_(ParticleTypes.f_123762_, x, y, z, 100, entity.m_20205_() * 0.5F, entity.m_20206_() * 0.5F, entity.m_20205_() * 0.5F, 0.05);
            }

            // The victim's skills are gathered into a list before any forgetSkill call, keeping
            // ULTIMATE, RESISTANCE and non-Skill entries out via canCollect.
            List<ManasSkillInstance> targetSkills = SkillAPI.getSkillsFrom(entity).getLearnedSkills().stream().filter((skillInstance) -> this.canCollect(skillInstance.getSkill())).toList();
            if (!targetSkills.isEmpty()) {
                Iterator<ManasSkillInstance> targetIterator = targetSkills.iterator();

                while(true) {
                    SkillPlunderEvent skillPlunderEvent;
                    ManasSkill skillToLearn;
                    ManasSkillInstance copy;
                    while(targetIterator.hasNext()) {
                        ManasSkillInstance targetInstance = targetIterator.next();
                        // This skill itself passes canCollect, so it is skipped explicitly and
                        // never taken from another holder.
                        if (targetInstance.getSkill() != this) {
                            skillPlunderEvent = new SkillPlunderEvent(entity, user, true, targetInstance.getSkill());
                            // Forge's post returns true when a listener cancels the event, and a
                            // cancelled plunder leaves both entities unchanged.
                            if (!MinecraftForge.EVENT_BUS.post(skillPlunderEvent)) {
                                skillToLearn = skillPlunderEvent.getSkill();
                                // If listeners kept the original skill, its full state is carried
                                // over by an NBT round trip; if they swapped it, the killer gets a
                                // default instance of the replacement.
                                copy = skillToLearn == targetInstance.getSkill() ? TensuraSkillInstance.fromNBT(targetInstance.toNBT()) : skillToLearn.createDefaultInstance();
                                // When learnSkill reports failure, nothing is removed from the
                                // victim and no mastery or message is given.
                                if (SkillAPI.getSkillsFrom(user).learnSkill(copy)) {
                                    if (!(entity instanceof Player)) {
                                        // Player victims keep their skills; other victims lose the
                                        // skill named by the event.
                                        SkillAPI.getSkillsFrom(entity).forgetSkill(skillToLearn);
                                    }

                                    Optional<ManasSkillInstance> plundererInstance = SkillAPI.getSkillsFrom(user).getSkill(this);
                                    // Each skill taken adds one mastery point call to the killer's
                                    // own instance of this skill.
                                    plundererInstance.ifPresent((instance) -> this.addMasteryPoint(instance, user));
                                    if (user instanceof Player player) {
                                        player.m_5661_(Component.m_237110_("tensura.skill.acquire", copy.getSkill().getName()).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                        player.m_5496_(SoundEvents.f_12275_, 1.0F, 1.0F);
                                    }
                                }
                            }
                        }
                    }
                    // Reached once the iterator is exhausted, so the outer loop runs exactly one
                    // pass.
                    break;
                }
            }
        }
        // Runs the same plunder steps as above, but without the isInSlot requirement, whenever the
        // killer's instance is toggled.
        if (user != null && masterdToggle) {
            if (entity.f_19853_ instanceof ServerLevel serverWorld) {
                double x = entity.m_20185_();
                double y = entity.m_20186_() + entity.m_20206_() / 2.0F;
                double z = entity.m_20189_();
                serverWorld.m_8767_(ParticleTypes.f_123762_, x, y, z, 100, entity.m_20205_() * 0.5F, entity.m_20206_() * 0.5F, entity.m_20205_() * 0.5F, 0.05);
            }

            List<ManasSkillInstance> targetSkills = SkillAPI.getSkillsFrom(entity).getLearnedSkills().stream().filter((skillInstance) -> this.canCollect(skillInstance.getSkill())).toList();
            if (!targetSkills.isEmpty()) {
                Iterator<ManasSkillInstance> targetIterator = targetSkills.iterator();

                while(true) {
                    SkillPlunderEvent skillPlunderEvent;
                    ManasSkill skillToLearn;
                    ManasSkillInstance copy;
                    while(targetIterator.hasNext()) {
                        ManasSkillInstance targetInstance = targetIterator.next();
                        if (targetInstance.getSkill() != this) {
                            skillPlunderEvent = new SkillPlunderEvent(entity, user, true, targetInstance.getSkill());
                            if (!MinecraftForge.EVENT_BUS.post(skillPlunderEvent)) {
                                skillToLearn = skillPlunderEvent.getSkill();
                                copy = skillToLearn == targetInstance.getSkill() ? TensuraSkillInstance.fromNBT(targetInstance.toNBT()) : skillToLearn.createDefaultInstance();
                                // Same success gate as the untoggled path: only a learned copy
                                // leads to removal, mastery and feedback.
                                if (SkillAPI.getSkillsFrom(user).learnSkill(copy)) {
                                    if (!(entity instanceof Player)) {
                                        SkillAPI.getSkillsFrom(entity).forgetSkill(skillToLearn);
                                    }

                                    Optional<ManasSkillInstance> plundererInstance = SkillAPI.getSkillsFrom(user).getSkill(this);
                                    plundererInstance.ifPresent((instance) -> this.addMasteryPoint(instance, user));
                                    if (user instanceof Player player) {
                                        player.m_5661_(Component.m_237110_("tensura.skill.acquire", copy.getSkill().getName()).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                        player.m_5496_(SoundEvents.f_12275_, 1.0F, 1.0F);
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }

    }

    /**
     * Only Skill subclasses are collectable, and of those every type except ULTIMATE and
     * RESISTANCE; any other ManasSkill returns false.
     */
    public boolean canCollect(ManasSkill manasSkill) {
        if (manasSkill instanceof Skill skill) {
            return !skill.getType().equals(Skill.SkillType.ULTIMATE) && !skill.getType().equals(SkillType.RESISTANCE);
        } else {
            return false;
        }
    }
}
