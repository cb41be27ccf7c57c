/*
 * Defines a unique skill that gathers other skills through four modes cycled by nextMode: copying
 * or stealing from an entity the user is looking at, opening a screen that lists configured skills
 * to create, and granting a weighted random skill. The constructor registers each instance on the
 * Forge event bus so that onUnlockSkill can, when the config asks for it, let only one player per
 * world own this skill, with the owner recorded in UniqueSkillSaveData. While toggled and slotted,
 * onBeingDamaged also tries to copy the skill carried by an incoming TensuraDamageSource. canCopy,
 * canSteal, canCreateSkill and cantCopy decide which skills each path may take, and copyChance
 * turns cantCopy and mastery into a percentage.
 */
package com.github.pelvatix.tensuracreation.ability.skill.unique;

import com.github.pelvatix.tensuracreation.collector.SkillCollectorMenu;
import com.github.pelvatix.tensuracreation.config.Config;
import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.event.SkillPlunderEvent;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;
import com.github.manasmods.tensura.world.TensuraGameRules;
import com.github.manasmods.tensura.world.savedata.UniqueSkillSaveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * A Skill of type UNIQUE; the current mode and cooldown live in each TensuraSkillInstance, and
 * this object's only field is the constant numModes.
 */
@Mod.EventBusSubscriber
public class SkillCollectorSkill extends Skill {
    /**
     * Highest mode index; nextMode wraps between 1 and this value, and getModeName has a name for
     * each mode from 1 to 4.
     */
    private final int numModes = 4;

    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onUnlockSkill(UnlockSkillEvent event) {
        ManasSkill skill = event.getSkillInstance().getSkill();
        if (skill == AllSkills.SKILL_COLLECTOR_SKILL.get() && Config.SKILL_COLLECTOR_UNIQUE.get()) {
            Entity unlockingEntity = event.getEntity();
            if (unlockingEntity instanceof ServerPlayer player) {
                IForgeRegistry<ManasSkill> registry = SkillAPI.getSkillRegistry();
                ResourceLocation skillId = registry.getKey(skill);
                if (skillId != null) {
                    // Ownership is keyed by the skill's registry id in save data fetched through
                    // the player's level, so one record covers every player in that world.
                    UniqueSkillSaveData data = UniqueSkillSaveData.get(player.m_9236_().m_7654_().m_129783_());
                    // A repeat unlock by the recorded owner goes through untouched; an unlock by
                    // anyone else is canceled and that player gets a red message.
                    if (data.hasSkill(skillId)) {
                        if (!data.getOwner(skillId).equals(player.m_20148_())) {
                            event.setCanceled(true);
                            player.m_5661_(Component.m_237115_("tensuracreation.skill.unique.already_owned").m_130940_(ChatFormatting.RED), false);
                        }
                    } else {
                        // The first player to unlock claims the skill; from then on the branch
                        // above refuses it to everyone else.
                        data.addSkill(skillId, player.m_20148_());
                    }
                }
            }
        }

    }

    /**
     * Always toggleable, and onBeingDamaged acts only while the instance is toggled on.
     */
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/unique/skill_collector.png");
    }


    public SkillCollectorSkill() {
        super(SkillType.UNIQUE);
        // Registering the instance is what routes events to the instance method onUnlockSkill;
        // every constructed instance registers itself.
        MinecraftForge.EVENT_BUS.register(this);
    }

    public double getObtainingEpCost() {
        // onBeingDamaged divides such EP costs by 10000 when it rewards a copy of a TensuraSkill.
        return 100000.0D;
    }

    public int modes() {
        return numModes;
    }

    /**
     * Steps by one with wraparound: forward from 4 gives 1, reverse from 1 gives 4, and forward
     * from 2 gives 3.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return instance.getMode() == 1 ? numModes : instance.getMode() - 1;
        } else {
            return instance.getMode() == numModes ? 1 : instance.getMode() + 1;
        }
    }

    public Component getModeName(int curMode) {
        MutableComponent name;
        switch (curMode) {
            case 1:
                name = Component.m_237115_("tensuracreation.skill.mode.skill_collector.copy");
                break;
            case 2:
                name = Component.m_237115_("tensuracreation.skill.mode.skill_collector.steal");
                break;
            case 3:
                name = Component.m_237115_("tensuracreation.skill.mode.skill_collector.create");
                break;
            case 4:
                name = Component.m_237115_("tensuracreation.skill.mode.skill_collector.randomize");
                break;
            default:
                // Any mode outside 1 to 4 yields an empty component instead of failing.
                name = Component.m_237119_();
        }

        return name;
    }

    /**
     * Passive copy: when the instance is toggled, off cooldown and in a skill slot, an attack
     * whose TensuraDamageSource carries a skill may teach that skill to the entity being hit. An
     * event already canceled by an earlier handler is ignored.
     */
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if (!event.isCanceled()) {
            if (instance.isToggled()) {
                LivingEntity entity = event.getEntity();
                if (!instance.onCoolDown() && this.isInSlot(entity)) {
                    DamageSource damageSource = event.getSource();
                    if (damageSource instanceof TensuraDamageSource source) {
                        ManasSkillInstance targetInstance;
                        // Copying goes ahead only if the source fails m_19378_, its attacker is
                        // absent or of a type not tagged NO_SKILL_PLUNDER, its ignore-barrier
                        // value is below 1.75, and it carries a non-temporary skill instance whose
                        // skill is not this one.
                        if (!source.m_19378_() && (source.m_7639_() == null || !source.m_7639_().m_6095_().m_204039_(TensuraTags.EntityTypes.NO_SKILL_PLUNDER)) && !(source.getIgnoreBarrier() >= (1.75)) && (targetInstance = source.getSkill()) != null && !targetInstance.isTemporarySkill() && targetInstance.getSkill() != this) {
                            Entity attacker = source.m_7639_();
                            if (attacker instanceof Player player) {
                                // An attacking player whose f_35934_ ability flag is set is never
                                // copied from, and nothing is rewarded.
                                if (player.m_150110_().f_35934_) {
                                    return;
                                }
                            }

                            ManasSkill skill = targetInstance.getSkill();
                            int chance = this.copyChance(entity, instance, skill);
                            // The roll runs 0 to 99 and fails when it is at or above the chance: a
                            // chance of 0 from cantCopy always fails, 50 passes on rolls 0 to 49,
                            // and 100 never fails.
                            if (entity.m_217043_().m_188503_(100) >= chance) {
                                // A failed roll still trains this skill, except when the skill is
                                // uncopyable or the victim already owns it.
                                if (chance != 0 && !SkillUtils.hasSkill(entity, skill)) {
                                    addMasteryPoint(instance, entity);
                                }

                                if (entity instanceof Player player) {
                                    player.m_5661_(Component.m_237115_("tensura.ability.activation_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                                }
                            } else {
                                // Listeners may cancel the plunder or swap the skill, so
                                // event.getSkill() is used from here on rather than skill. Nothing
                                // in this method removes the skill from the attacker.
                                SkillPlunderEvent plunderEvent = new SkillPlunderEvent(source.m_7639_(), entity, false, skill);
                                // The copy is learned with this instance's remove time; if the
                                // event is canceled or learnSkill returns false, no message,
                                // slotting, reward or sound follows.
                                if (!MinecraftForge.EVENT_BUS.post(plunderEvent) && SkillUtils.learnSkill(entity, plunderEvent.getSkill(), instance.getRemoveTime())) {
                                    if (entity instanceof Player player) {
                                        player.m_5661_(Component.m_237110_("tensura.skill.acquire", plunderEvent.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                        // Put the copied skill into the first free skill slot
                                        TensuraSkillCapability.getFrom(player).ifPresent(cap -> {
                                            Optional<ManasSkillInstance> optional = SkillAPI.getSkillsFrom(player).getSkill(plunderEvent.getSkill());
                                            if (!optional.isEmpty()) {
                                                // Only slots 0, 1 and 2 are tried in that order;
                                                // when all three hold skills the copy stays learned
                                                // but unslotted, and sync still runs.
                                                if (cap.getSkillInSlot(0) == null) {
                                                    cap.setInstanceInSlot(optional.get(), 0);
                                                } else if (cap.getSkillInSlot(1) == null) {
                                                    cap.setInstanceInSlot(optional.get(), 1);
                                                } else if (cap.getSkillInSlot(2) == null) {
                                                    cap.setInstanceInSlot(optional.get(), 2);
                                                }

                                                TensuraSkillCapability.sync(player);
                                            }

                                        });
                                    }

                                    if (plunderEvent.getSkill() instanceof TensuraSkill tensuraSkill) {
                                        // The reward scales with the copied skill's EP cost: a
                                        // cost of 100000 gives 10.0, so 10 mastery points plus the
                                        // bonus and a cooldown of 1800; a cost of 0 gives no base
                                        // points and the Math.max floor leaves a cooldown of 1.
                                        double masteryCost = tensuraSkill.getObtainingEpCost() / 10000.0;
                                        addMasteryPoint(instance, entity, (int)(masteryCost + SkillUtils.getBonusMasteryPoint(instance, entity, (int)masteryCost)));
                                        instance.setCoolDown(Math.max((int)(180.0 * masteryCost), 1));
                                    } else {
                                        // Copied abilities that are not a TensuraSkill give a
                                        // single mastery point and set no cooldown.
                                        addMasteryPoint(instance, entity);
                                    }

                                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_215778_, SoundSource.PLAYERS, 2.0F, 1.0F);
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Modes 3 and 4 act only for a ServerPlayer, while modes 1 and 2 work for any LivingEntity and
     * act on whatever SkillHelper.getTargetingEntity finds within 10.0.
     */
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.getMode() == 3) {
            if(entity instanceof ServerPlayer serverPlayer) {
                final boolean balanced = Config.BALANCED_SKILL_COLLECTOR.get();
                List<String> create = new ArrayList<>();
                // The balanced config leaves out the UNIQUE list, so the screen can offer only
                // intrinsic, common and extra entries.
                if (balanced) {
                    create.addAll(Config.INTRINSIC.get());
                    create.addAll(Config.COMMON.get());
                    create.addAll(Config.EXTRA.get());
                } else {
                    create.addAll(Config.INTRINSIC.get());
                    create.addAll(Config.COMMON.get());
                    create.addAll(Config.EXTRA.get());
                    create.addAll(Config.UNIQUE.get());
                }
                // Each config string becomes a ResourceLocation, and canCreateSkill drops ids that
                // are not a Skill in the registry or that the player already has.
                var list = create.stream()
                    .map(ResourceLocation::new)
                    .filter(location -> canCreateSkill(location, serverPlayer))
                    .toList();
                // The filtered ids travel in the screen-opening buffer, written as one collection
                // in list order; the menu gets no title text.
                NetworkHooks.openScreen(
                    serverPlayer,
                    new SimpleMenuProvider(SkillCollectorMenu::new, Component.m_237119_()),
                    buf -> buf.m_236828_(list, FriendlyByteBuf::m_130085_)
                );
                serverPlayer.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        } else if (instance.getMode() == 4) {
            if (entity instanceof ServerPlayer player) {
                SkillStorage skillStorage = SkillAPI.getSkillsFrom(player);

                // Candidates are all registered Skills the player does not have, minus RESISTANCE
                // and ULTIMATE types and, under the balanced config, UNIQUE.
                List<ManasSkill> unownedSkills = SkillAPI.getSkillRegistry().getValues().stream()
                    .filter((manasSkill) -> manasSkill instanceof Skill skill && skill.getType() != Skill.SkillType.RESISTANCE && skill.getType() != Skill.SkillType.ULTIMATE && !(Config.BALANCED_SKILL_COLLECTOR.get() && skill.getType() == Skill.SkillType.UNIQUE) && !SkillUtils.hasSkill(player, skill))
                    .toList();

                // Returns before any skill, cooldown or mastery change, so a player who owns
                // everything loses nothing by pressing.
                if (unownedSkills.isEmpty()) {
                    player.m_240418_(Component.m_237113_("You already have every available Skill!").m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    return;
                }

                Map<Skill.SkillType, List<Skill>> typeToSkills = unownedSkills.stream().map(ms -> (Skill) ms).collect(Collectors.groupingBy(Skill::getType));

                // Relative odds per type: with all four present the total is 91, so a unique is
                // picked about 5 times in 91. Types without an entry here are never chosen, even
                // if they have unowned skills.
                Map<Skill.SkillType, Double> rarityWeights = Map.of(
                    Skill.SkillType.INTRINSIC, 35.0,
                    Skill.SkillType.COMMON, 31.0,
                    Skill.SkillType.EXTRA, 20.0,
                    Skill.SkillType.UNIQUE, 5.0
                );

                // Filter to only include rarities that exist in the collected skill
                Map<Skill.SkillType, Double> filteredWeights = rarityWeights.entrySet().stream()
                    .filter(entry -> typeToSkills.containsKey(entry.getKey()))
                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

                // Calculate total weight
                double totalWeight = filteredWeights.values().stream().mapToDouble(Double::doubleValue).sum();

                // Random number between 0 and totalWeight
                double rand = player.m_217043_().m_188500_() * totalWeight;

                // Each type takes a slice of [0, total) as wide as its weight, in whatever order
                // the map iterates; e.g. with only COMMON 31 and EXTRA 20 the total is 51, and
                // COMMON wins 31 of those 51.
                Skill.SkillType chosenType = null;
                double cumulative = 0.0;
                for (Map.Entry<Skill.SkillType, Double> entry : filteredWeights.entrySet()) {
                    cumulative += entry.getValue();
                    if (rand < cumulative) {
                        chosenType = entry.getKey();
                        break;
                    }
                }

                // Randomly select one skill of the chosen type
                List<Skill> skillsOfChosenType = typeToSkills.get(chosenType);
                // Within the chosen type every unowned skill is equally likely.
                Skill chosenSkill = skillsOfChosenType.get(player.m_217043_().m_188503_(skillsOfChosenType.size()));

                // Grant the skill
                TensuraSkillInstance chosenInstance = new TensuraSkillInstance(chosenSkill);
                // The new instance is tagged NoMagiculeCost before it is learned, so the tag is
                // set on the instance passed to learnSkill.
                chosenInstance.getOrCreateTag().m_128379_("NoMagiculeCost", true);
                SkillUtils.learnSkill(player, chosenInstance);

                player.m_5661_(Component.m_237110_("tensura.skill.acquire", chosenInstance.getSkill().getName()).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                // Marks the player in persistent data as having obtained a skill this way.
                player.getPersistentData().m_128379_("SkillObtained", true);
                instance.addMasteryPoint(player);
                // A cooldown of 1200 applies after every grant, far longer than the 10 or 5 set by
                // copy and steal.
                instance.setCoolDown(1200);
            }
        } else {
            // Modes 1 and 2 share this lookup; with no target, or one failing m_6084_, the press
            // does nothing and sets no cooldown.
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 10.0, false);
            switch (instance.getMode()) {
                case 1:
                    if (target != null && target.m_6084_()) {
                        if (target instanceof Player player) {
                            // A targeted player whose f_35934_ flag is set cannot be copied from,
                            // and no cooldown is set.
                            if (player.m_150110_().f_35934_) {
                                return;
                            }
                        }

                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        ServerLevel level = (ServerLevel)entity.m_9236_();
                        SkillStorage playerStorage = SkillAPI.getSkillsFrom(entity);
                        // Candidates are the target's learned skills that pass canCopy and that
                        // the user's own storage does not hold.
                        List<ManasSkillInstance> availableSkills = SkillAPI.getSkillsFrom(target).getLearnedSkills().stream().filter(this::canCopy).filter((inst) -> playerStorage.getSkill(inst.getSkill()).isEmpty()).toList();
                        if (availableSkills.isEmpty()) {
                            if (entity instanceof Player player) {
                                player.m_5661_(Component.m_237113_("No new skills to copy from this target!").m_130948_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)), false);
                            }

                            return;
                        }

                        // Mastery raises the threshold from 50 to 75; the roll passes at or below
                        // it, so a mastered user passes on rolls 0 to 75.
                        int chance = instance.isMastered(entity) ? 75 : 50;
                        if (entity.m_217043_().m_188503_(100) <= chance) {
                            // The mastery point is granted as soon as the roll passes, before the
                            // plunder event, so it stays even if a listener cancels or learning
                            // fails.
                            addMasteryPoint(instance, entity);
                            // The candidate is drawn with the target's random source, uniformly
                            // over the list.
                            ManasSkill skill = availableSkills.get(target.m_217043_().m_188503_(availableSkills.size())).getSkill();
                            SkillPlunderEvent event = new SkillPlunderEvent(target, entity, false, skill);
                            // After a passed roll, a canceled event or a false learnSkill falls
                            // through to the failure message, sound and cooldown 5 below.
                            if (!MinecraftForge.EVENT_BUS.post(event) && SkillUtils.learnSkill(entity, event.getSkill(), instance.getRemoveTime())) {
                                // Success sets a cooldown of 10; every failure after a target was
                                // found sets 5.
                                instance.setCoolDown(10);
                                if (entity instanceof Player player) {
                                    player.m_5661_(Component.m_237110_("tensura.skill.acquire", event.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                }

                                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                                return;
                            }
                        }

                        if (entity instanceof Player player) {
                            player.m_5661_(Component.m_237115_("tensura.ability.activation_failed").m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        }

                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        instance.setCoolDown(5);
                        return;
                    }
                    break;
                case 2:
                    if (target != null && target.m_6084_()) {
                        if (target instanceof Player player) {
                            if (player.m_150110_().f_35934_) {
                                return;
                            }
                        }

                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        ServerLevel level = (ServerLevel)entity.m_9236_();
                        SkillStorage playerStorage = SkillAPI.getSkillsFrom(entity);
                        // Same flow as copy, but canSteal never admits UNIQUE skills, whatever the
                        // config says.
                        List<ManasSkillInstance> availableSkills = SkillAPI.getSkillsFrom(target).getLearnedSkills().stream().filter(this::canSteal).filter((inst) -> playerStorage.getSkill(inst.getSkill()).isEmpty()).toList();
                        if (availableSkills.isEmpty()) {
                            if (entity instanceof Player player) {
                                player.m_5661_(Component.m_237113_("No new skills to steal from this target!").m_130948_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)), false);
                            }

                            return;
                        }

                        int chance = instance.isMastered(entity) ? 75 : 50;
                        if (entity.m_217043_().m_188503_(100) <= chance) {
                            addMasteryPoint(instance, entity);
                            ManasSkill skill = availableSkills.get(target.m_217043_().m_188503_(availableSkills.size())).getSkill();
                            // The game rule decides whether the target loses the skill; the same
                            // flag is handed to listeners through the event.
                            boolean skillSteal = TensuraGameRules.canStealSkill(level);
                            SkillPlunderEvent event = new SkillPlunderEvent(target, entity, skillSteal, skill);
                            if (!MinecraftForge.EVENT_BUS.post(event) && SkillUtils.learnSkill(entity, event.getSkill(), instance.getRemoveTime())) {
                                if (skillSteal) {
                                    // The target forgets event.getSkill(), which may differ from
                                    // the drawn skill, and its storage is synced so the removal is
                                    // sent out.
                                    SkillAPI.getSkillsFrom(target).forgetSkill(event.getSkill());
                                    SkillAPI.getSkillsFrom(target).syncChanges();
                                }

                                instance.setCoolDown(10);
                                if (entity instanceof Player player) {
                                    player.m_5661_(Component.m_237110_("tensura.skill.acquire", event.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                }

                                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                                return;
                            }
                        }

                        if (entity instanceof Player player) {
                            player.m_5661_(Component.m_237115_("tensura.ability.activation_failed").m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        }

                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        instance.setCoolDown(5);
                        return;
                    }
            }

        }
    }

    /**
     * True only for ids whose registry value is a Skill the player does not have; values that are
     * not a Skill are rejected.
     */
    private boolean canCreateSkill(ResourceLocation location, ServerPlayer serverPlayer) {
        ManasSkill manasSkill = SkillAPI.getSkillRegistry().getValue(location);
        if (manasSkill instanceof Skill skill) {
            return SkillAPI.getSkillsFrom(serverPlayer).getSkill(skill).isEmpty();
        } else {
            return false;
        }
    }

    /**
     * Accepts non-temporary skills with mastery of zero or more whose type is INTRINSIC, COMMON,
     * EXTRA or UNIQUE; the balanced config drops UNIQUE, and other types or non-Skill abilities
     * are refused.
     */
    public boolean canCopy(ManasSkillInstance instance) {
        final boolean balanced = Config.BALANCED_SKILL_COLLECTOR.get();
        if (!instance.isTemporarySkill() && instance.getMastery() >= 0) {
            ManasSkill rawSkill = instance.getSkill();
            if (rawSkill instanceof Skill skill) {
                Skill.SkillType type = skill.getType();
                if (balanced && type == Skill.SkillType.UNIQUE) {
                    return false;
                } else {
                    return type == Skill.SkillType.INTRINSIC || type == Skill.SkillType.COMMON || type == Skill.SkillType.EXTRA || type == Skill.SkillType.UNIQUE;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Same rule as canCopy, except UNIQUE never qualifies and the config is not read.
     */
    public boolean canSteal(ManasSkillInstance instance) {
        if (!instance.isTemporarySkill() && instance.getMastery() >= 0) {
            ManasSkill rawSkill = instance.getSkill();
            if (rawSkill instanceof Skill skill) {
                return skill.getType().equals(Skill.SkillType.INTRINSIC) || skill.getType().equals(Skill.SkillType.COMMON) || skill.getType().equals(Skill.SkillType.EXTRA);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Used only by the passive copy: 0 for skills cantCopy rejects, otherwise 100 when mastered
     * and 50 when not.
     */
    private int copyChance(LivingEntity owner, ManasSkillInstance instance, ManasSkill targetSkill) {
        if (this.cantCopy(targetSkill)) {
            return 0;
        } else {
            return instance.isMastered(owner) ? 100 : 50;
        }
    }

    /**
     * True for SpiritualMagic, Battewill and any Skill of type ULTIMATE; every other ability,
     * including one that is not a Skill, counts as copyable.
     */
    private boolean cantCopy(ManasSkill manasSkill) {
        if (!(manasSkill instanceof SpiritualMagic) && !(manasSkill instanceof Battewill)) {
            if (manasSkill instanceof Skill skill) {
                Skill.SkillType type = skill.getType();
                if (type == SkillType.ULTIMATE) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
