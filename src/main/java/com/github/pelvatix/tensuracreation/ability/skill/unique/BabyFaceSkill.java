/*
 * Implements a four-mode unique skill whose key press is routed by onPressed to an analysis
 * toggle, a soul-consuming area strike, or one of two breeding actions that spawn a copied entity.
 * The two breeding paths find a target the same way: a five-block look ray, then the first other
 * living entity in the swept box. They then build the offspring through the shared helpers. Those
 * helpers spawn a clone, filter skills by type and the balance config, roll inheritance against
 * RARITY_WEIGHTS, and add a share of one entity's attribute base values to another. Each
 * successful breed grants mastery and sets a ten-unit cooldown; the random source is shared by
 * every inheritance roll.
 */
package com.github.pelvatix.tensuracreation.ability.skill.unique;

import com.github.pelvatix.tensuracreation.config.Config;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.human.CloneEntity;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class BabyFaceSkill extends Skill {
   /**
    * One generator shared by every inheritance roll in handleBreedMode and handleBredMode.
    */
   private final Random rand = new Random();
    /**
     * Read by modes and nextMode; getModeName and onPressed hard-code cases 1 to 4, so changing
     * this count means changing those switches too.
     */
    private final int numModes = 4;

    // Percentage chance for a parent's skill of the given type to be inherited
    private static final Map<SkillType, Double> RARITY_WEIGHTS = Map.of(
        SkillType.INTRINSIC, 35.0,
        SkillType.COMMON, 31.0,
        SkillType.EXTRA, 20.0,
        SkillType.UNIQUE, 5.0
    );

    public ResourceLocation getSkillIcon() {
      return new ResourceLocation("tensuracreation", "textures/skill/unique/baby_face2.png");
   }

    public double getObtainingEpCost() {
        return 50000.0;
    }

    public BabyFaceSkill() {
        super(SkillType.UNIQUE);
    }

    public int modes() {
        return numModes;
    }

    /**
     * Wraps at both ends: forward from 4 gives 1, reverse from 1 gives 4, and otherwise the mode
     * moves by one.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return instance.getMode() == 1 ? numModes : instance.getMode() - 1;
        } else {
            return instance.getMode() == numModes ? 1 : instance.getMode() + 1;
        }
    }

    /**
     * Mode numbers map to translation keys in the same order onPressed dispatches them; any other
     * number falls back to the component from m_237119_.
     */
    public Component getModeName(int curMode) {
        MutableComponent name;
        switch (curMode) {
            case 1:
                name = Component.m_237115_("tensuracreation.skill.mode.baby_face.analytic");
                break;
            case 2:
                name = Component.m_237115_("tensuracreation.skill.mode.baby_face.breed");
                break;
            case 3:
                name = Component.m_237115_("tensuracreation.skill.mode.baby_face.bred");
                break;
            case 4:
                name = Component.m_237115_("tensuracreation.skill.mode.baby_face.std");
                break;
            default:
                name = Component.m_237119_();
        }

        return name;
    }

    public boolean onHeld(ManasSkillInstance instance, LivingEntity living, int heldTicks) {
        if (instance.getMode() != 5) {
            return false;
        } else {
            // Magicule cost is checked only on every twentieth tick, so running out ends the hold
            // at the next such tick.
            if (heldTicks % 20 == 0 && SkillHelper.outOfMagicule(living, instance)) {
                return false;
            } else {
                // Adds one mastery point on every sixtieth held tick, skipping tick zero.
                if (heldTicks % 60 == 0 && heldTicks > 0) {
                    this.addMasteryPoint(instance, living);
                }

                living.m_9236_().m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), SoundEvents.f_12404_, SoundSource.PLAYERS, 1.0F, 1.0F);
                TensuraParticleHelper.addServerParticlesAroundSelf(living, TensuraParticles.SOUL.get(), 1.0);
                // Candidates lie within a box grown by 15 in each direction and exclude the user,
                // entities failing m_6084_ and those m_7307_ reports as allied with the user.
                List<LivingEntity> list = living.m_9236_().m_6443_(LivingEntity.class, living.m_20191_().m_82400_(15.0), (entity) -> !entity.m_7306_(living) && entity.m_6084_() && !entity.m_7307_(living));
                if (!list.isEmpty()) {
                    double ownerEP = TensuraEPCapability.getEP(living);

                    for(LivingEntity target : list) {
                        if (target instanceof Player player) {
                            if (player.m_150110_().f_35934_) {
                                continue;
                            }
                        }

                        MobEffectInstance fear = target.m_21124_(TensuraMobEffects.FEAR.get());
                        // Any one of three tests qualifies a target: m_21223_ below 10% of
                        // m_21233_, EP below 10% of the owner's, or a FEAR effect with m_19564_ of
                        // 4 or more. With an owner EP of 100000, any target under 10000 EP
                        // qualifies.
                        boolean shouldConsume = target.m_21223_() < target.m_21233_() * 0.1 || TensuraEPCapability.getEP(target) < ownerEP * 0.1 || fear != null && fear.m_19564_() >= 4;
                        if (shouldConsume) {
                            // Damage is ten times the target's m_21233_ value and carries the
                            // skill's mastery through sourceWithMP.
                            target.m_6469_(this.sourceWithMP(TensuraDamageSources.soulConsume(living), living, instance), target.m_21233_() * 10.0F);
                            TensuraParticleHelper.addServerParticlesAroundSelf(target, TensuraParticles.SOUL.get(), 1.0);
                        }
                    }

                    return true;
                } else {
                    return true;
                }
            }
        }
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Only players can trigger modes; other entities do nothing, and modes outside 1 to 4 fall
        // through the default case.
        if (!(entity instanceof Player player)) {
            return;
        }

        switch (instance.getMode()) {
            case 1:
                this.handleAnalyticMode(instance, player);
                break;
            case 2:
                this.handleBreedMode(instance, player);
                break;
            case 3:
                this.handleBredMode(instance, player);
                break;
            case 4:
                this.handleSTDMode(instance, player);
                break;
            default:
                break;
        }

    }

    private void handleAnalyticMode(ManasSkillInstance instance, LivingEntity entity) {
        if (!(entity instanceof Player player)) {
            return;
        }

        TensuraSkillCapability.getFrom(player).ifPresent((cap) -> {
            // While m_6047_ is true the press cycles the analysis mode instead of toggling
            // analysis on or off.
            if (player.m_6047_()) {
                // Mode Switching Logic
                int mode = cap.getAnalysisMode();
                // The cycle runs 1 to 2 to 0 and back to 1; the default case catches 0 and any
                // unexpected stored value and resets it to 1.
                switch (mode) {
                    case 1:
                        cap.setAnalysisMode(2);
                        player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.block").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                        break;
                    case 2:
                        cap.setAnalysisMode(0);
                        player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.both").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                        break;
                    default:
                        cap.setAnalysisMode(1);
                        player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.entity").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                        break;
                }

                player.m_6330_(SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // Syncing pushes the changed capability to the client so the new mode takes effect
                // there.
                TensuraSkillCapability.sync(player);
            } else {
                // The wanted level is 2 when mastered, otherwise 1. Pressing again at that level
                // switches analysis off by setting level 0. An unmastered user at level 0 goes to
                // level 1 with distance 5, then back to 0 on the next press.
                int level = instance.isMastered(entity) ? 2 : 1;
                if (cap.getAnalysisLevel() != level) {
                    cap.setAnalysisLevel(level);
                    // The distance is set only when analysis is switched on, so switching it off
                    // leaves the last distance stored.
                    cap.setAnalysisDistance(instance.isMastered(entity) ? 10 : 5);
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                } else {
                    cap.setAnalysisLevel(0);
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }


                TensuraSkillCapability.sync(player);
            }
        });
    }

    private void handleSTDMode(ManasSkillInstance instance, Player player) {
      double playerEP = TensuraEPCapability.getEP(player);
      // Scans a box grown by 15 around the player and keeps every entity passing m_6084_ except
      // the player. Unlike onHeld's filter, allies are not excluded.
      List<LivingEntity> targets = player.f_19853_.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(15.0), (e) -> e.m_6084_() && !e.m_7306_(player));

      for(LivingEntity target : targets) {
         // The comparison is strict, so a target with EP equal to the player's is spared.
         if (TensuraEPCapability.getEP(target) < playerEP) {
            // Damage equals ten times the target's m_21233_ value, with the player as the
            // soul-consume source.
            target.m_6469_(TensuraDamageSources.soulConsume(player), target.m_21233_() * 10.0F);
            TensuraParticleHelper.addServerParticlesAroundSelf(target, TensuraParticles.SOUL.get(), 1.0);
         }
      }

      player.f_19853_.m_5594_(null, player.m_20183_(), SoundEvents.f_12404_, SoundSource.PLAYERS, 1.0F, 1.0F);
   }

   private void handleBreedMode(ManasSkillInstance instance, Player player) {
    Level level = player.f_19853_;
    // All breeding work runs only on the server level; on the client the press does nothing.
    if (level instanceof ServerLevel serverLevel) {

        // The clone's EP is one fifth of the breeder's: a player with 100000 EP produces a clone
        // with 20000.
        double ep = TensuraEPCapability.getEP(player) * 0.2;
        // The look ray stops at five blocks, and its hit location bounds the entity search below.
        BlockHitResult result = SkillHelper.getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE, 5.0);
        
        Entity target = null;
        // The search box is the player's box stretched along the vector from the player to the ray
        // hit, then grown by 1. The first living entity other than the player in the returned
        // order becomes the target.
        for( Entity e : level.m_45933_(player, player.m_20191_()
            .m_82369_(result.m_82450_().m_82546_(player.m_20182_()))
            .m_82400_(1.0)))
            { 
        	  if (e instanceof LivingEntity && !e.m_7306_(player)) {
                target = e;
                break;
              }
            }

        	  if (target instanceof LivingEntity targetLiving) {

        		// The clone spawns at the target's position; summonClone has already added it to
        		// the level, so the changes below apply to a live entity.
        		CloneEntity clone = tensuracreation$summonClone(player, serverLevel, ep, targetLiving.m_20182_());
      			CloneEntity.copyEffects(player, clone);

    	        for(EquipmentSlot slot : EquipmentSlot.values()) {
    	            clone.m_8061_(slot, ItemStack.f_41583_);
    	         }
	            // Every allowed skill of the breeder is learned outright, while each allowed skill
	            // of the target is learned only if its rarity roll succeeds.
	            SkillAPI.getSkillsFrom(player).getLearnedSkills().forEach(skillInstance -> {
	                if (tensuracreation$isAllowedSkill((TensuraSkillInstance) skillInstance)) {
	                    SkillUtils.learnSkill(clone, new TensuraSkillInstance(skillInstance.getSkill()));
	                }
	            });

	            SkillAPI.getSkillsFrom(targetLiving).getLearnedSkills().forEach(skillInstance -> {
	                if (tensuracreation$isAllowedSkill((TensuraSkillInstance) skillInstance)) {
	                    Skill skill = (Skill) skillInstance.getSkill();
	                    // A fresh roll per skill: an EXTRA skill passes when nextDouble is under
	                    // 0.2, and types missing from RARITY_WEIGHTS never pass.
	                    if (rand.nextDouble() < tensuracreation$getSkillChance(skill.getType())) {
	                        SkillUtils.learnSkill(clone, new TensuraSkillInstance(skill));
	                    }
	                }
	            });
	            for(EquipmentSlot slot : EquipmentSlot.values()) {
	            	clone.m_8061_(slot, ItemStack.f_41583_);
	            	}

	            // The clone's base values for these four attributes each rise by 20% of the
	            // breeder's base values.
	            tensuracreation$addPercentageOfUserStat(player, clone, Attributes.f_22276_, 0.2);
	            tensuracreation$addPercentageOfUserStat(player, clone, Attributes.f_22281_, 0.2);
	            tensuracreation$addPercentageOfUserStat(player, clone, Attributes.f_22279_, 0.2);
	            tensuracreation$addPercentageOfUserStat(player, clone, Attributes.f_22284_, 0.2);

	          // Runs after the attribute additions so that m_21153_ receives the raised base value
	          // of f_22276_.
	          clone.m_21153_((float) clone.m_21051_(Attributes.f_22276_).m_22115_());

	    		tensuracreation$spawnBreedingParticles(serverLevel, clone);


	            player.m_5661_(Component.m_237115_("Successfully breed something!")
	                .m_130940_(ChatFormatting.GREEN), false);
	            instance.addMasteryPoint(player);
	            // Mastery and the cooldown are applied only when a target was found; a miss just
	            // sends the no-target message.
	            instance.setCoolDown(10);
	        } else {

	            player.m_5661_(Component.m_237115_("tensuracreation.skill.breed.no_target")
	                .m_130940_(ChatFormatting.RED), false);
	        }

    		}
    	}    	
    private void handleBredMode(ManasSkillInstance instance, Player player) {
        Level level = player.f_19853_;
        if (level instanceof ServerLevel serverLevel) {
      
        // Target selection matches handleBreedMode: five-block ray, swept box grown by 1, first
        // living entity other than the player.
        BlockHitResult result = SkillHelper.getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE, 5.0);
        Entity target = null;
        // Get the first entity in line of sight
          for( Entity e : level.m_45933_(player, player.m_20191_()
            .m_82369_(result.m_82450_().m_82546_(player.m_20182_()))
            .m_82400_(1.0)))
            { 
        	  if (e instanceof LivingEntity && !e.m_7306_(player)) {
                target = e;
                break;
              }
            }

        	  if (target instanceof LivingEntity targetLiving) {

                // A player target gets a CloneEntity whose owner is the breeder. Any other target
                // is copied as a new entity of its own type.
                if (targetLiving instanceof Player) {
                    CloneEntity clone = tensuracreation$summonClone(player, serverLevel, TensuraEPCapability.getEP(player) * 0.2, targetLiving.m_20182_());
                    // Unlike breed mode, the effects, the guaranteed skills and the attribute
                    // source all come from the target, and only the breeder's skills are rolled
                    // for.
                    CloneEntity.copyEffects(targetLiving, clone);
                    for(EquipmentSlot slot : EquipmentSlot.values()) {
        	            clone.m_8061_(slot, ItemStack.f_41583_);
        	         }

	                SkillAPI.getSkillsFrom(targetLiving).getLearnedSkills().forEach(skillInstance -> {
	                    if (tensuracreation$isAllowedSkill((TensuraSkillInstance) skillInstance)) {
	                        SkillUtils.learnSkill(clone, new TensuraSkillInstance(skillInstance.getSkill()));
	                    }
	                });

	                SkillAPI.getSkillsFrom(player).getLearnedSkills().forEach(skillInstance -> {
	                    if (tensuracreation$isAllowedSkill((TensuraSkillInstance) skillInstance)) {
	                        Skill skill = (Skill) skillInstance.getSkill();
	                        if (rand.nextDouble() < tensuracreation$getSkillChance(skill.getType())) {
	                            SkillUtils.learnSkill(clone, new TensuraSkillInstance(skill));
	                        }
	                    }
	                });


	                tensuracreation$addPercentageOfUserStat(targetLiving, clone, Attributes.f_22276_, 0.2);
	                tensuracreation$addPercentageOfUserStat(targetLiving, clone, Attributes.f_22281_, 0.2);
	                tensuracreation$addPercentageOfUserStat(targetLiving, clone, Attributes.f_22279_, 0.2);
	                tensuracreation$addPercentageOfUserStat(targetLiving, clone, Attributes.f_22284_, 0.2);
	              clone.m_21153_((float) clone.m_21051_(Attributes.f_22276_).m_22115_());


	                double targetEP = TensuraEPCapability.getEP(targetLiving);
	                double playerEP = TensuraEPCapability.getEP(player);
	                // Replaces the EP that summonClone set: a target with 30000 EP and a breeder
	                // with 100000 EP give the clone 30000 + 20000 = 50000.
	                TensuraEPCapability.setLivingEP(clone, targetEP + (playerEP * 0.2));
	                serverLevel.m_6263_(null, targetLiving.m_20185_(), targetLiving.m_20186_(), targetLiving.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);
	                TensuraParticleHelper.addServerParticlesAroundSelf(targetLiving, ParticleTypes.f_123765_, 1.0);
	                TensuraParticleHelper.addServerParticlesAroundSelf(clone, ParticleTypes.f_123765_, 1.0);
	                tensuracreation$spawnBreedingParticles(serverLevel, clone);
	                player.m_5661_(Component.m_237115_("tensuracreation.skill.breed.bred")
	                    .m_130940_(ChatFormatting.GREEN), false);
	                instance.addMasteryPoint(player);
	                instance.setCoolDown(10);
        	}
        	else
        	{
        		    EntityType<?> type = targetLiving.m_6095_();
                    // The new entity comes from the target's own EntityType; if it is not a
                    // LivingEntity, nothing is spawned and only a message is sent.
                    Entity summoned = type.m_20615_(serverLevel);
                    if (summoned instanceof LivingEntity clone) {

                        // For non-player entities
                        CompoundTag nbt = new CompoundTag();
                        // The target's data is written through m_20240_ so the copy starts in the
                        // same state.
                        targetLiving.m_20240_(nbt);

                        // Stripping the UUID gives the copy its own identity rather than clashing
                        // with the target, and stripping the item lists keeps the copy from
                        // duplicating the target's items.
                        nbt.m_128473_("UUID");
                        nbt.m_128473_("Inventory");
                        nbt.m_128473_("Items");
                        nbt.m_128473_("HandItems");
                        nbt.m_128473_("ArmorItems");
                        nbt.m_128473_("Equipment");
                        nbt.m_128473_("ItemQueue");
                        // Position and rotation are set after the data is read via m_20258_, so
                        // the target's current placement decides where the copy stands.
                        clone.m_20258_(nbt);
                        clone.m_146884_(targetLiving.m_20182_());
                        CloneEntity.copyRotation(targetLiving, clone);
                        for(EquipmentSlot slot : EquipmentSlot.values()) {
                            clone.m_8061_(slot, ItemStack.f_41583_);
                         }
                        tensuracreation$addPercentageOfUserStat(targetLiving, clone, Attributes.f_22276_, 0.2);
                        tensuracreation$addPercentageOfUserStat(targetLiving, clone, Attributes.f_22281_, 0.2);
                        tensuracreation$addPercentageOfUserStat(targetLiving, clone, Attributes.f_22279_, 0.2);
                        tensuracreation$addPercentageOfUserStat(targetLiving, clone, Attributes.f_22284_, 0.2);
                      clone.m_21153_((float) clone.m_21051_(Attributes.f_22276_).m_22115_());

                        // Ownership moves to the breeder only when both the target and the copy
                        // are TamableAnimal; other types keep whatever ownership data the copied
                        // tag held.
                        if (targetLiving instanceof TamableAnimal && clone instanceof TamableAnimal tClone) {
                            tClone.m_21828_(player);
                            tClone.m_21816_(player.m_20148_());
                        }

                        double targetEP = TensuraEPCapability.getEP(targetLiving);
                        double playerEP = TensuraEPCapability.getEP(player);
                        // Same EP rule as the player-target branch: the target's EP plus one fifth
                        // of the breeder's.
                        TensuraEPCapability.setLivingEP(clone, targetEP + (playerEP * 0.2));
                        SkillAPI.getSkillsFrom(targetLiving).getLearnedSkills().forEach(skillInstance -> {
                            if (tensuracreation$isAllowedSkill((TensuraSkillInstance) skillInstance)) {
                                SkillUtils.learnSkill(clone, new TensuraSkillInstance(skillInstance.getSkill()));
                            }
                        });

                        SkillAPI.getSkillsFrom(player).getLearnedSkills().forEach(skillInstance -> {
                            if (tensuracreation$isAllowedSkill((TensuraSkillInstance) skillInstance)) {
                                Skill skill = (Skill) skillInstance.getSkill();
                                if (rand.nextDouble() < tensuracreation$getSkillChance(skill.getType())) {
                                    SkillUtils.learnSkill(clone, new TensuraSkillInstance(skill));
                                }
                            }
                        });

                        // Unlike summonClone, this copy is added to the level only after its data,
                        // stats, EP and skills are all in place.
                        serverLevel.m_7967_(clone);
                        serverLevel.m_6263_(null, targetLiving.m_20185_(), targetLiving.m_20186_(), targetLiving.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        TensuraParticleHelper.addServerParticlesAroundSelf(targetLiving, ParticleTypes.f_123765_, 1.0);
                        TensuraParticleHelper.addServerParticlesAroundSelf(clone, ParticleTypes.f_123765_, 1.0);
                        tensuracreation$spawnBreedingParticles(serverLevel, clone);
                        instance.addMasteryPoint(player);
                        instance.setCoolDown(10);
                    }
                     else {
		                player.m_5661_(Component.m_237115_("Successfully got bred by something!")
	                    .m_130940_(ChatFormatting.RED), false);
        	        }
        	}
        } else {
            player.m_5661_(Component.m_237115_("tensuracreation.skill.breed.no_target")
                .m_130940_(ChatFormatting.RED), false);
        }
        }
    }

    

    /**
     * Makes twelve calls of m_8767_, each centred one block above the entity's position.
     */
    private void tensuracreation$spawnBreedingParticles(ServerLevel level, LivingEntity entity) {
        Vec3 pos = entity.m_20182_();
        for(int i = 0; i < 12; i++) {
            level.m_8767_(ParticleTypes.f_123750_,
                pos.f_82479_, pos.f_82480_ + 1, pos.f_82481_,
                1, 0.3, 0.3, 0.3, 0.2);
        }
    }
    

   /**
    * Creates a CLONE_DEFAULT clone at the given position, records the summoner's UUID through
    * m_21816_ and as temporary owner, sets its EP and syncs the capability, and adds it to the
    * level before returning it.
    */
   private CloneEntity tensuracreation$summonClone(LivingEntity summoner, ServerLevel level, double ep, Vec3 position) {
      CloneEntity clone = new CloneEntity(TensuraEntityTypes.CLONE_DEFAULT.get(), level);
      clone.m_146884_(position);
      clone.m_21816_(summoner.m_20148_());
      TensuraEPCapability.setLivingEP(clone, ep);
      TensuraEPCapability.getFrom(clone).ifPresent((cap) -> {
         cap.setTemporaryOwner(summoner.m_20148_());
         TensuraEPCapability.sync(clone);
      });
      level.m_7967_(clone);
      return clone;
   }
    
 

    /**
     * Converts the percentage weight into a probability: UNIQUE gives 5.0 / 100 = 0.05. Any type
     * absent from the map gives 0, so its roll never succeeds.
     */
    private double tensuracreation$getSkillChance(SkillType type) {
        return RARITY_WEIGHTS.getOrDefault(type, 0.0) / 100.0;
    }

    /**
     * Filters every inherited skill, whether granted outright or rolled. The config value is read
     * on each call, so a config change applies to the next breed without a restart.
     */
    private boolean tensuracreation$isAllowedSkill(TensuraSkillInstance instance) {
        if (!(instance.getSkill() instanceof Skill skill)) return false;
        
        SkillType type = skill.getType();
        
        boolean balanced = Config.BALANCED_BABY_FACE.get();
        if (balanced) {
            // Balanced: Exclude RESISTANCE, ULTIMATE, UNIQUE
            return type != SkillType.RESISTANCE &&
                   type != SkillType.ULTIMATE&&
                   type != SkillType.UNIQUE;
        } else {
            // Unbalanced: Exclude only RESISTANCE, ULTIMATE
            return type != SkillType.RESISTANCE &&
                   type != SkillType.ULTIMATE;
        }
    }

    /**
     * Sets the target's base value to its own base plus the user's base times the percentage: a
     * user base of 20, a target base of 20 and 0.2 give 24. When either entity lacks the
     * attribute, nothing changes.
     */
    private void tensuracreation$addPercentageOfUserStat(LivingEntity user, LivingEntity target, Attribute attribute, double percentage) {
        if (user.m_21051_(attribute) != null && target.m_21051_(attribute) != null) {
            double base = target.m_21051_(attribute).m_22115_();
            double addition = user.m_21051_(attribute).m_22115_() * percentage;
            target.m_21051_(attribute).m_22100_(base + addition);
        }
    }
}
