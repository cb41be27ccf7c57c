package com.github.pelvatix.tensuracreation.ability.skill.unique;

import com.github.pelvatix.tensuracreation.config.Config;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.intrinsic.CharmSkill;
import com.github.manasmods.tensura.capability.ep.ITensuraEPCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.template.TensuraHorseEntity;
import com.github.manasmods.tensura.entity.template.TensuraTamableEntity;
import com.github.manasmods.tensura.event.SkillPlunderEvent;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class CursedSpeechSkill extends Skill {
    /**
     * The mode count must match the cases in getModeName and onPressed; a new mode needs a case in
     * both.
     */
    private final int numModes = 8;
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/unique/cursed_speech.png");
    }
    public CursedSpeechSkill() {
        super(SkillType.UNIQUE);
    }
    @Override
    public double getObtainingEpCost() {
        return 75000;
    }
    @Override
    public int modes() {
        return numModes;
    }
    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            // Modes run from 1 to numModes and wrap at both ends: reverse from 1 gives 8, and
            // forward from 8 gives 1.
            return instance.getMode() == 1 ? numModes : instance.getMode()-1;
        }
        return instance.getMode() == numModes ? 1 : instance.getMode()+1;
    }
    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        // Toggling is only allowed once the skill is mastered.
        return isMastered(instance, entity);
    }
    @Override
    public Component getModeName(int curMode) {
        MutableComponent name;
        switch (curMode) {
            case 1:
                name = Component.m_237115_("tensuracreation.skill.mode.cursed_speech.explode");
                break;
            case 2:
                name = Component.m_237115_("tensuracreation.skill.mode.cursed_speech.slow");
                break;
            case 3:
                name = Component.m_237115_("tensuracreation.skill.mode.cursed_speech.speed");
                break;
            case 4:
                name = Component.m_237115_("tensuracreation.skill.mode.cursed_speech.float");
                break;
            case 5:
                name = Component.m_237115_("tensuracreation.skill.mode.cursed_speech.kill_your_self");
                break;
            case 6:
                name = Component.m_237115_("tensuracreation.skill.mode.cursed_speech.give_me_your_skills");
                break;
            case 7:
                name = Component.m_237115_("tensuracreation.skill.mode.cursed_speech.heal");
                break;
            case 8:
                name = Component.m_237115_("tensuracreation.skill.mode.cursed_speech.tame");
                break;
            default:
                // Unknown modes get an empty name instead of failing.
                name = Component.m_237119_();
        }
        return name;
    }
    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Unmastered range is 10 blocks and mastered range is 20.
        LivingEntity target = getEntityLookedAt(entity,10);
        if (isMastered(instance,entity)) {
            target = getEntityLookedAt(entity, 20);
        }
        // Without a looked-at target nothing happens: no cooldown and no mastery points. This also
        // holds for copy and tame, which then look up their own target at 10 and 5 blocks.
        if (target == null) {return;}

        // There is no default case, so a mode outside 1 to 8 does nothing.
        switch (instance.getMode()) {
            case 1: //Explode
                explode(entity, target);
                instance.setCoolDown(10);
                instance.addMasteryPoint(entity);
                break;
            case 2: //Slow
                if (!isMastered(instance,entity)) {
                    // 20 ticks a second, so 240 ticks is 12 seconds; mastery doubles it to 480
                    // ticks.
                    applyEffect(target, MobEffects.f_19597_, 20*12,3);
                }
                else {
                    applyEffect(target, MobEffects.f_19597_, 20*12*2,3);
                }
                instance.setCoolDown(5);
                instance.addMasteryPoint(entity);
                break;
            case 3: //Speed
                applyEffect(target, MobEffects.f_19596_, 20*12,3);
                instance.setCoolDown(5);
                instance.addMasteryPoint(entity);
                break;
            case 4: //Float
                // Lasts 20 ticks, one second, at amplifier 255.
                applyEffect(target, MobEffects.f_19620_, 20,255);
                instance.setCoolDown(5);
                instance.addMasteryPoint(entity);
                break;
            case 5: //Kill Your Self (aka Suicide)
                killYourSelf(entity,target);
                instance.setCoolDown(15);
                instance.addMasteryPoint(entity);
                break;
            case 6: //Copy Skill
                // The cooldown for this mode is set inside copySkill, since it differs between
                // success and failure.
                copySkill(instance, entity);
                instance.addMasteryPoint(entity);
                break;
            case 7: //Heal
                heal(target,entity);
                instance.setCoolDown(5);
                instance.addMasteryPoint(entity);
                break;
            case 8: //Tame
                tame(entity,instance);
                instance.setCoolDown(5);
                instance.addMasteryPoint(entity);
                break;
        }

    }
    // the method that returns the entity that the player is most likely looking at
    private LivingEntity getEntityLookedAt(LivingEntity caster, double range) {
        Vec3 eyePosition = caster.m_20299_(1.0F);
        Vec3 look = caster.m_20154_();
        Vec3 reachVector = eyePosition.m_82549_(look.m_82490_(range));

        // Create a search box between caster and the ending point
        AABB aabb = caster.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.0);

        // Get all possibly hit entities
        List<LivingEntity> candidates = caster.f_19853_.m_6443_(LivingEntity.class, aabb,
                target -> target != caster && target.m_6084_() && !target.m_5833_());

        // Filter for those whose bounding box intersects the line
        return candidates.stream()
                .filter(target -> {
                    // Target boxes are grown by 0.3 so rays that narrowly miss still count.
                    AABB targetBox = target.m_20191_().m_82400_(0.3);
                    Optional<Vec3> clip = targetBox.m_82371_(eyePosition, reachVector);
                    return clip.isPresent();
                })
                .min(Comparator.comparingDouble(target -> target.m_20280_(caster)))
                .orElse(null);
    }
    /**
     * Creates an explosion at the entity's location.
     * @param caster The entity who casted the technique <p>(used for assigning who commanded for the explosion).</p>
     * @param target The entity who should explode.
     */
    private void explode(LivingEntity caster, LivingEntity target) {
        // Explosion power is 3 and BlockInteraction.NONE, so blocks are not broken; the caster is
        // passed as the explosion's source entity.
        if (!target.f_19853_.f_46443_)
            target.f_19853_.m_46511_(caster, target.m_20185_(), target.m_20186_(), target.m_20189_(), 3F, Explosion.BlockInteraction.NONE);
    }
    /**
     * Applies the selected effect with the selected duration and amplifier to the selected entity.
     * @param target The entity to receive the effect.
     * @param effect The effect that should be applied to the entity.
     * @param duration The duration of the status effect.
     * @param amplifier The strength of the effect.
     */
    private void applyEffect(LivingEntity target, MobEffect effect, int duration, int amplifier) {
        target.m_7292_(new MobEffectInstance(effect,duration,amplifier));
    }
    /**
     * Forces the entity to kill themselves by attacking them.
     * <p>The damage scales with the caster's magicules.</p>
     * @param caster Used to get info of who casted the technique.
     * @param target The entity who should suicide.
     */
    public void killYourSelf(LivingEntity caster, LivingEntity target) {
        // Damage is applied only when the caster's level passes this check; otherwise the call
        // returns before any MP is read.
        if(caster.f_19853_.f_46443_)return;

        double magicules = SkillHelper.getMP(caster,false);
        // Damage is 0.1% of the caster's MP with a floor of 1: 5000 MP gives 5, and 500 MP gives
        // 0.5, raised to 1.
        double damageAmount = Math.max(1F, (magicules * 0.001));

        // The death message reads both display names when it is built, not when the skill is cast.
        DamageSource damageSource = new DamageSource("kill_your_self"){
            @Override
            public Component m_6157_(LivingEntity victim) {
                String attackerName = caster.m_5446_().getString();
                String victimName = victim.m_5446_().getString();
                return Component.m_237113_(attackerName + " forced " + victimName + " to kill themself.");
            }
        }.m_19380_().m_19389_();

        // Player casters use the standard player-attack source, so the custom "forced ... to kill
        // themself" message applies only to non-player casters.
        if (caster instanceof  Player){
            Player player = (Player) caster;
            target.m_6469_(DamageSource.m_19344_(player),(float) damageAmount);
        }
        else {
            target.m_6469_(damageSource,(float) damageAmount);
        }
        caster.f_19853_.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_12549_, SoundSource.PLAYERS, 1.0F, 0.5F);

    }
    /**
     * Copies a random skill from the target with about a 50% chance of success.
     * @param instance the skill instance, used for the skill removal time and cooldown.
     * @param entity the skill user, used for casting the technique and learning skills.
     */
    private void copySkill(ManasSkillInstance instance, LivingEntity entity) {
        LivingEntity target = SkillHelper.getTargetingEntity(entity, 10, false);
        if (target == null) {
            return;
        } else if (!target.m_6084_()) {
            return;
        } else if (target instanceof Player targetPlayer) {
            if (targetPlayer.m_150110_().f_35934_) {
                return;
            }
        }
        entity.m_21011_(InteractionHand.MAIN_HAND, true);
        // The cast assumes this runs on a server level; a client-side level would throw here.
        ServerLevel level = (ServerLevel)entity.m_9236_();
        int chance = 50;
        boolean failed = true;
        // nextInt(100) yields 0 to 99 and the test is <=, so 51 of 100 rolls pass, a 51% chance
        // rather than 50%.
        if (entity.m_217043_().m_188503_(100) <= chance) {
            // The pick uses the target's random source, not the caster's.
            List<ManasSkillInstance> collection = SkillAPI.getSkillsFrom(target).getLearnedSkills().stream().filter(this::canCopy).toList();
            if (!collection.isEmpty()) {
                ManasSkill skill = collection.get(target.m_217043_().m_188503_(collection.size())).getSkill();
                SkillPlunderEvent event = new SkillPlunderEvent(target, entity, false, skill);
                // A cancelled plunder event stops the copy. Listeners may replace the skill, so
                // event.getSkill() is what gets learned and announced. The learned copy gets this
                // instance's remove time.
                if (!MinecraftForge.EVENT_BUS.post(event) && SkillUtils.learnSkill(entity, event.getSkill(), instance.getRemoveTime())) {
                    // A successful copy sets a 10-tick cooldown; onPressed sets none for this
                    // mode.
                    instance.setCoolDown(10);
                    failed = false;
                    if (entity instanceof Player player) {
                        player.m_5661_(Component.m_237110_("tensura.skill.acquire", event.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                    }

                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            }
        }
        // failed stays true for a missed roll, no copyable skill, a cancelled event, or a refused
        // learnSkill. Only player casters get the message, sound and 5-tick cooldown; other
        // casters get no cooldown on failure.
        if (failed && entity instanceof Player player) {
            player.m_5661_(Component.m_237115_("tensura.ability.activation_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
            instance.setCoolDown(5);
        }
    }
    /**
     * Defines the requirements for being able to copy the skill.
     * @param instance the skill instance to be copied
     * @return true if the skill meets the requirements to be copied else false.
     */
    public boolean canCopy(ManasSkillInstance instance) {
        boolean balanced = Config.BALANCED_CURSED_SPEECH.get(); // A balanced version of cursed speech that cant copy uniques if true
        // skips check if balanced is false
        //The skill must not be temporary
        //The skill must have a mastery of at least 0
        if (!instance.isTemporarySkill() && instance.getMastery() >= 0) {
            // Only Skill subclasses have a SkillType to test, so other skill kinds are rejected.
            if (!(instance.getSkill() instanceof Skill skill)) {//Make sure target skill is of type skill else return false
                return false;
            }
            Skill.SkillType type = skill.getType();//Get that skills type in the skill class: No Type means not valid
            // With the balanced config on, unique skills are excluded and only common and extra
            // ones remain.
            if (type == Skill.SkillType.UNIQUE && balanced) {
                return false;
            }
            return type == Skill.SkillType.COMMON || type == Skill.SkillType.EXTRA || type == Skill.SkillType.UNIQUE;//Acceptable Skills should be common, extra and also unique
        } else {
            return false;
        }
    }
    /**
     * Heals the target based on the user's magicules.
     * @param target The entity to receive health.
     * @param caster The entity casting the technique.
     */
    private void heal(LivingEntity target, LivingEntity caster) {
        // With no caster there is no MP to scale from, so nothing is healed.
        if (caster == null) {return;}
        double magicules = SkillHelper.getMP(caster,false);
        // Healing is 5% of the caster's MP with a floor of 5: 1000 MP heals 50, and 50 MP gives
        // 2.5, raised to 5.
        float healAmount = Math.max(5F, (float) (magicules * 0.05));
        target.m_5634_(healAmount);
        caster.f_19853_.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.5F);
        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123750_);
    }
    /**
     * Allows entities to be tamed even food animals without the use of a feeding item.
     * <p>Spiritual attack resistance halves the duration and spiritual life forms can not be tamed.</p>
     * @param caster The entity performing the taming.
     * @param instance The skill being used.
     */
    public void tame(LivingEntity caster, ManasSkillInstance instance) {
        Level level = caster.f_19853_;
        UUID casterUUID = caster.m_20148_();
        LivingEntity target = SkillHelper.getTargetingEntity(caster, 5, false);

        if(target == null) return;

        // This branch releases a target the caster has charmed; the other branch charms. A target
        // charmed by someone else is left alone here.
        if(caster.m_6144_())
        {
            TensuraEPCapability.getFrom(target).ifPresent(ep->{
                //If the target is charmed by the caster
                if(Objects.equals(ep.getTemporaryOwner(), casterUUID))
                {
                    //Remove the temporary owner, and sync the data to the client
                    ep.setTemporaryOwner(null);
                    target.m_21195_(TensuraMobEffects.MIND_CONTROL.get());
                    level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 1.0f);

                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123762_);
                    TensuraEPCapability.sync(target);
                    caster.m_21011_(InteractionHand.MAIN_HAND, true);

                    //Then reset the permanent owner of the target
                    UUID permanentOwner = ep.getPermanentOwner();
                       // Ownership goes back to the permanent owner. For plain tamable animals, a
                       // null permanent owner also clears the tamed flag so the animal is left
                       // untamed.
                       if(target instanceof TensuraTamableEntity tamableEntity)
                           tamableEntity.resetOwner(permanentOwner);
                       else if(target instanceof TensuraHorseEntity tensuraHorseEntity)
                           tensuraHorseEntity.resetOwner(permanentOwner);
                       else if(target instanceof TamableAnimal tamableAnimal) {
                           tamableAnimal.m_21816_(permanentOwner);
                           if(permanentOwner == null)
                               tamableAnimal.m_7105_(false);
                       }
                }
            });
        }
        else
        {
            //Don't mind control/charm if the entity is rampaging
            if(target.m_21023_(TensuraMobEffects.RAMPAGE.get()))
                return;
            //Don't mind control/charm if the mind control check fails
            if(CharmSkill.isMindControlFailed(caster, target, level))
                return;

            // Spiritual life forms are refused only when the caster is a player; a non-player
            // caster goes on to the mind control step.
            if(RaceHelper.isSpiritualLifeForm(target) && caster instanceof Player player)
            {
                player.m_5661_(Component.m_237115_("tensura.ability.activation_failed").m_130940_(ChatFormatting.RED), false);
                return;
            }
            TensuraEPCapability.getFrom(target).ifPresent(ep->{
                // Charming is skipped if the caster already owns the target permanently or
                // temporarily, or is out of magicules.
                if(!Objects.equals(ep.getPermanentOwner(), casterUUID) && !SkillHelper.outOfMagicule(caster, instance) && !Objects.equals(ep.getTemporaryOwner(), casterUUID))
                {
                    //An entity with spiritual attack resistance only has half duration
                    int duration = 12000;
                    if (SkillUtils.hasSkill(target, ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get()))
                        duration /= 2;

                    //Apply mind control effect
                    target.m_7292_(new MobEffectInstance(TensuraMobEffects.MIND_CONTROL.get(), duration, 0));

                    //Then make the caster of the skill the temporary owner of the entity
                    if(target.m_21023_(TensuraMobEffects.MIND_CONTROL.get()))
                    {
                        ep.setTemporaryOwner(casterUUID);
                        //Make tamable animals and horses also follow the caster (if he is a player)
                        if(caster instanceof Player player)
                        {
                            if(target instanceof TamableAnimal tamableAnimal) {
                                tamableAnimal.m_21816_(player.m_20148_());
                                tamableAnimal.m_7105_(true);
                            }
                            else if(target instanceof TensuraHorseEntity horseEntity)
                                horseEntity.resetOwner(casterUUID);
                        }

                        // The owner change is synced so clients see the new temporary owner.
                        TensuraEPCapability.sync(target);
                        caster.m_21011_(InteractionHand.MAIN_HAND, true);
                        level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0f, 1.0f);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123762_);
                    }
                }
            });
        }
    }
}
