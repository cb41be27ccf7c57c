/*
 * Implements a five-mode unique skill: summoning a blade into an empty hand, firing a severance
 * projectile, a dash that damages entities along its path, opening the spatial menu, and cycling
 * or travelling between dimensions the player has visited. Event handlers keep the skill to one
 * owner per server when the config flag is on. They also record each dimension a player leaves or
 * enters in a string list inside the player's "PlayerPersisted" compound, which the dimension mode
 * later reads and indexes. onPressed dispatches on the instance's mode, and nextMode cycles that
 * mode from 1 to 5. The static warp helpers post a ForcedTeleportationEvent so that other
 * listeners can cancel a forced teleport before it happens.
 */
package com.github.pelvatix.tensuracreation.ability.skill.unique;

import com.github.pelvatix.tensuracreation.config.Config;
import com.github.pelvatix.tensuracreation.registry.item.AllItems;
import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.magic.TensuraProjectile;
import com.github.manasmods.tensura.entity.magic.projectile.SeveranceCutterProjectile;
import com.github.manasmods.tensura.event.ForcedTeleportationEvent;
import com.github.manasmods.tensura.menu.SpatialMenu;
import com.github.manasmods.tensura.registry.blocks.TensuraBlocks;
import com.github.manasmods.tensura.registry.dimensions.TensuraDimensions;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.enchantment.TensuraEnchantments;
import com.github.manasmods.tensura.world.savedata.UniqueSkillSaveData;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.game.ClientboundAnimatePacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.IForgeRegistry;

import org.jetbrains.annotations.Nullable;

@Mod.EventBusSubscriber
public class MotivationSkill extends Skill {
    /**
     * Key of the list of visited dimension id strings inside the "PlayerPersisted" compound;
     * entries are only ever appended, so existing positions never shift.
     */
    private static final String VISITED_KEY = "visitedDimensions";
    /**
     * Key of the stored position in the visited list that the dimension mode treats as the current
     * selection.
     */
    private static final String INDEX_KEY = "dimensionIndex";

    /**
     * Runs at high priority so that a cancel issued here is in place before normal-priority
     * listeners see the unlock.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onUnlockSkill(UnlockSkillEvent event) {
        ManasSkill skill = event.getSkillInstance().getSkill();
        // Ownership is enforced only for this skill and only while the MOTIVATION_UNIQUE config
        // flag is enabled; every other unlock passes through untouched.
        if (skill == AllSkills.MOTIVATION_SKILL.get() && Config.MOTIVATION_UNIQUE.get()) {
            Entity entity = event.getEntity();
            if (entity instanceof ServerPlayer player) {
                IForgeRegistry<ManasSkill> registry = SkillAPI.getSkillRegistry();
                ResourceLocation skillId = registry.getKey(skill);
                if (skillId != null) {
                    UniqueSkillSaveData data = UniqueSkillSaveData.get(player.m_9236_().m_7654_().m_129783_());
                    // Three outcomes: another player owns it, so the unlock is cancelled with a
                    // red message; this player already owns it, so nothing changes; nobody owns
                    // it, so this player is recorded as owner.
                    if (data.hasSkill(skillId)) {
                        if (!data.getOwner(skillId).equals(player.m_20148_())) {
                            event.setCanceled(true);
                            player.m_5661_(Component.m_237115_("tensuracreation.skill.unique.already_owned").m_130940_(ChatFormatting.RED), false);
                        }
                    } else {
                        data.addSkill(skillId, player.m_20148_());
                    }
                }
            }
        }
    }

    public MotivationSkill() {
        super(SkillType.UNIQUE);
        // @Mod.EventBusSubscriber registers only static handlers, so registering this instance is
        // what makes the two instance handlers receive events.
        MinecraftForge.EVENT_BUS.register(this);
    }

    // Returns the persisted tag, making sure the given dimension is a visited entry (added at the end)
    private CompoundTag getPersistedTag(Player player, ResourceKey<Level> dimension) {
        // Creates the "PlayerPersisted" compound on first use, so later reads never hit a missing
        // tag.
        CompoundTag root = player.getPersistentData();
        if (!root.m_128425_("PlayerPersisted", 10)) {
            root.m_128365_("PlayerPersisted", new CompoundTag());
        }
        CompoundTag persisted = root.m_128469_("PlayerPersisted");
        ListTag list = persisted.m_128437_(VISITED_KEY, 8);
        String dimStr = dimension.m_135782_().toString();
        boolean visited = list.stream().anyMatch(element -> element.m_7916_().equals(dimStr));
        // Rebuilds the list and appends the new id, so existing indices, including the stored
        // selection, stay valid. For example, [overworld] visited from the nether becomes
        // [overworld, nether].
        if (!visited) {
            ListTag newList = new ListTag();
            for (int i = 0; i < list.size(); i++) {
                StringTag tag = (StringTag) list.get(i);
                if (!tag.m_7916_().equals(dimStr)) {
                    newList.add(tag);
                }
            }
            newList.add(StringTag.m_129297_(dimStr));
            persisted.m_128365_(VISITED_KEY, newList);
            // Writes the compound back so the change is kept even if the returned tag is only a
            // detached copy.
            player.getPersistentData().m_128365_("PlayerPersisted", persisted);
        }
        return persisted;
    }

    @SubscribeEvent
    public void onPlayerChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        Player player = event.getEntity();
        // Records the dimension being left first, so a player whose list was empty still ends up
        // with both ends of the trip, e.g. [overworld, nether] after the first trip from overworld
        // to nether.
        CompoundTag persisted = getPersistedTag(player, event.getFrom());
        ListTag list = persisted.m_128437_(VISITED_KEY, 8);
        String dimStr = event.getTo().m_135782_().toString();
        // Appends the destination only if it is absent, which keeps each dimension id unique in
        // the list.
        if (!list.stream().anyMatch(element -> element.m_7916_().equals(dimStr))) {
            list.add(StringTag.m_129297_(dimStr));
            persisted.m_128365_(VISITED_KEY, list);
            player.getPersistentData().m_128365_("PlayerPersisted", persisted);
        }
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/unique/motivation.png");
    }

    public boolean canBeSlotted(ManasSkillInstance instance) {
        return true;
    }

    @Override
    public double getObtainingEpCost() {
        return 100000;
    }

    /**
     * Mode numbers run from 1 to this count; getModeName, onPressed and nextMode all rely on that
     * range.
     */
    private final int numModes = 5;

    public int modes() {
        return numModes;
    }

    /**
     * Wraps at both ends: going forward from 5 gives 1, and going in reverse from 1 gives 5.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return instance.getMode() == 1 ? numModes : instance.getMode() - 1;
        }
        return instance.getMode() == numModes ? 1 : instance.getMode() + 1;
    }

    public Component getModeName(int curMode) {
        MutableComponent name;
        switch (curMode) {
            case 1:
                name = Component.m_237115_("tensuracreation.skill.mode.motivation.summon_yamato");
                break;
            case 2:
                name = Component.m_237115_("tensuracreation.skill.mode.motivation.absolute_severance");
                break;
            case 3:
                // Reuses another skill's translation key for the dash mode's label.
                name = Component.m_237115_("tensura.skill.mode.shadow_striker.ultra_acceleration");
                break;
            case 4:
                name = Component.m_237115_("tensuracreation.skill.mode.motivation.tp");
                break;
            case 5:
                name = Component.m_237115_("tensuracreation.skill.mode.motivation.hop");
                break;
            default:
                // Any mode outside 1 to 5 gets an empty label.
                name = Component.m_237119_();
        }
        return name;
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        switch (instance.getMode()) {
            case 1:
                // The main hand is tried first and the off hand second; if both are holding items,
                // nothing is summoned and no cost or cooldown applies.
                if (entity.m_21205_().m_41619_()) {
                    spawnYamato(instance, entity, InteractionHand.MAIN_HAND);
                } else if (entity.m_21206_().m_41619_()) {
                    spawnYamato(instance, entity, InteractionHand.OFF_HAND);
                }
                break;
            case 2:
                SeveranceCutterProjectile spaceCutter = new SeveranceCutterProjectile(entity.m_9236_(), entity);
                spaceCutter.setSpeed(2.5F);
                // Mastery triples the damage, from 100 to 300, and widens the projectile, from
                // size 5 to 8.
                spaceCutter.setDamage(isMastered(instance, entity) ? 300.0F : 100.0F);
                spaceCutter.setSize(isMastered(instance, entity) ? 8.0F : 5.0F);
                // The magicule cost is handed to the projectile rather than charged here.
                spaceCutter.setMpCost(magiculeCost(entity, instance));
                spaceCutter.setSkill(instance);
                spaceCutter.m_20242_(true);
                spaceCutter.setPosAndShoot(entity);
                spaceCutter.setPosDirection(entity, TensuraProjectile.PositionDirection.MIDDLE);
                entity.m_9236_().m_7967_(spaceCutter);
                instance.addMasteryPoint(entity);
                // A short cooldown of 3, regardless of mastery.
                instance.setCoolDown(3);
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                entity.m_21011_(InteractionHand.OFF_HAND, true);
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12520_, SoundSource.PLAYERS, 1.0F, 1.0F);
                break;
            case 3:
                if (entity.m_20096_()) {
                    Level level = entity.m_9236_();
                    this.addMasteryPoint(instance, entity);
                    // The dash reaches 15 blocks, or 20 once mastered, along the look ray,
                    // ignoring fluids.
                    int range = instance.isMastered(entity) ? 20 : 15;
                    BlockHitResult result = SkillHelper.getPlayerPOVHitResult(level, entity, ClipContext.Fluid.NONE, range);
                    BlockPos resultPos = result.m_82425_().m_121945_(result.m_82434_());
                    Vec3 destination = SkillHelper.getFloorPos(resultPos);
                    // If the block at the target position fails the material check, the landing
                    // spot moves to the floor one block higher.
                    if (!level.m_8055_(resultPos).m_60767_().m_76336_()) {
                        destination = SkillHelper.getFloorPos(resultPos.m_7494_());
                    }
                    // A labyrinth barrier at the target only plays a sound; the entity stays put
                    // and takes no damage.
                    if (level.m_8055_(resultPos).m_60713_(TensuraBlocks.LABYRINTH_BARRIER_BLOCK.get())) {
                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    } else if (entity.m_9236_().m_6857_().m_61937_(new BlockPos(destination.m_7096_(), destination.m_7098_(), destination.m_7094_()))) {
                        Vec3 source = entity.m_20182_().m_82520_(0.0,  entity.m_20206_() / 2.0f, 0.0);
                        Vec3 offSetToTarget = destination.m_82546_(source);
                        // One damage point per whole block of distance, excluding both ends: a
                        // 10.7-block dash gives floor 10, so points 1 to 9.
                        for (int particleIndex = 1; particleIndex < Mth.m_14107_(offSetToTarget.m_82553_()); ++particleIndex) {
                            Vec3 particlePos = source.m_82549_(offSetToTarget.m_82541_().m_82490_(particleIndex));
                            ((ServerLevel) level).m_8767_(ParticleTypes.f_123796_, particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
                            TensuraParticleHelper.addServerParticlesAroundPos(entity.m_217043_(), level, particlePos, ParticleTypes.f_123766_, 3.0);
                            TensuraParticleHelper.addServerParticlesAroundPos(entity.m_217043_(), level, particlePos, ParticleTypes.f_123766_, 2.0);
                            // Each point's search box grows by the attack-range attribute, with a
                            // minimum of 2 blocks.
                            AABB aabb = new AABB(new BlockPos(particlePos)).m_82400_(Math.max(entity.m_21133_(ForgeMod.ATTACK_RANGE.get()), 2.0));
                            // Excludes the user and anything the user counts as an ally.
                            List<LivingEntity> livingEntityList = level.m_6443_(LivingEntity.class, aabb, (living) -> !living.m_7306_(entity) && !living.m_7307_(entity));
                            if (!livingEntityList.isEmpty()) {
                                float bonus = instance.isMastered(entity) ? 70.0F : 0.0F;
                                // Damage is one attribute multiplied by the crit multiplier, plus
                                // 70 when mastered. For example, 10 × 1.5 = 15, which becomes 85
                                // once mastered. A target inside several overlapping boxes is
                                // attacked once per point.
                                float amount = (float) (entity.m_21133_(Attributes.f_22281_) * entity.m_21133_(ManasCoreAttributes.CRIT_MULTIPLIER.get()));

                                for (LivingEntity target : livingEntityList) {
                                    // Item hit effects, the sound and the swing animation happen
                                    // only when the damage call reports success.
                                    if (target.m_6469_(sourceWithMP(DamageSource.m_19370_(entity), entity, instance), amount + bonus)) {
                                        ItemStack stack = entity.m_21205_();
                                        stack.m_41720_().m_7579_(stack, target, entity);
                                        entity.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_12313_, entity.m_5720_(), 1.0F, 1.0F);
                                        if (level instanceof ServerLevel serverLevel) {
                                            serverLevel.m_7726_().m_8394_(entity, new ClientboundAnimatePacket(entity, 4));
                                        }
                                    }
                                }
                            }
                        }

                        // The teleport and the swing happen after the damage loop, so damage is
                        // dealt along the path from the starting position.
                        entity.m_183634_();
                        entity.m_19877_();
                        entity.m_20219_(destination);
                        entity.f_19812_ = true;
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    } else {
                        if (entity instanceof Player player) {
                            player.m_5661_(Component.m_237115_("tensura.skill.teleport.out_border").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        }
                    }
                }
                break;
            case 4:
                Level level = entity.m_9236_();
                if (entity instanceof ServerPlayer serverPlayer) {
                    // Inside the labyrinth dimension the mode fails and returns early, so no
                    // mastery point or cooldown is given.
                    if (level.m_46472_() == TensuraDimensions.LABYRINTH) {
                        serverPlayer.m_6330_(SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        serverPlayer.m_5661_(Component.m_237115_("tensura.ability.activation_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                        return;
                    } else {
                        // Opens the spatial menu, writing false into the opening buffer;
                        // SpatialMenu decides how that flag is used.
                        NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(SpatialMenu::new, Component.m_237119_()), (buf) -> buf.writeBoolean(false));
                        serverPlayer.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                }

                // Reached by non-player users too; they skip the menu but still receive mastery
                // and the 20 or 10 cooldown.
                instance.addMasteryPoint(entity);
                entity.m_21195_(TensuraMobEffects.WARPING.get());
                instance.setCoolDown(instance.isMastered(entity) ? 10 : 20);
                break;
            case 5:
                handleDimensionCycle(instance, entity);
                break;
            default:
                return;
        }
    }

    /**
     * Summoning happens only when the entity has enough magicules; the hand is checked again here
     * because this method is called with a chosen hand.
     */
    private void spawnYamato(ManasSkillInstance instance, LivingEntity entity, InteractionHand hand) {
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            addMasteryPoint(instance, entity);
            if (entity.m_21120_(hand).m_41619_()) {
                ItemStack blade = new ItemStack(AllItems.YAMATO.get());
                // Marks the stack with a "yamato" boolean and a Severance enchantment of level 5,
                // or 10 once mastered.
                blade.m_41784_().m_128379_("yamato", true);
                blade.m_41663_(TensuraEnchantments.SEVERANCE.get(), instance.isMastered(entity) ? 10 : 5);
                entity.m_21008_(hand, blade);
                entity.m_21011_(hand, true);
                entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else if (!entity.f_19853_.m_5776_() && entity instanceof Player player) {
                player.m_5661_(Component.m_237113_("Your hand must be empty to summon this weapon!"), true);
            }
        }
    }

    /**
     * Treats the entity as its own warper when no other entity causes the teleport.
     */
    public static void warp(LivingEntity living, double x, double y, double z) {
        warp(living, living, x, y, z);
    }

    public static void warp(LivingEntity living, @Nullable Entity warper, double x, double y, double z) {
        ForcedTeleportationEvent event = new ForcedTeleportationEvent(living, warper, x, y, z);
        // Forge's post returns true when a listener cancels the event, and in that case nothing
        // happens, with no sound or particles.
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            living.m_9236_().m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), SoundEvents.f_11757_, SoundSource.PLAYERS, 1.0F, 1.0F);
            TensuraParticleHelper.addServerParticlesAroundSelf(living, ParticleTypes.f_123760_, 1.0);
            living.m_183634_();
            // Effects play before and after the border check, so even a warp refused at the border
            // shows them around the unmoved entity.
            if (living.m_9236_().m_6857_().m_61937_(new BlockPos(x, y, z))) {
                living.m_19877_();
                living.m_20324_(x, y, z);
            } else if (living instanceof Player player) {
                player.m_5661_(Component.m_237115_("tensura.skill.teleport.out_border").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }

            TensuraParticleHelper.addServerParticlesAroundSelf(living, ParticleTypes.f_123760_, 1.0);
            living.m_9236_().m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), SoundEvents.f_11757_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    // Sneaking teleports to the selected dimension's spawn; otherwise the selection moves to the next visited dimension
    private void handleDimensionCycle(ManasSkillInstance instance, LivingEntity entity) {
        // Only server players take part; any other entity gets no effect, no mastery and no
        // cooldown.
        if (entity instanceof ServerPlayer player) {
            // Passing the current dimension guarantees it is in the list before the index is read.
            CompoundTag persisted = getPersistedTag(player, player.m_9236_().m_46472_());
            ListTag list = persisted.m_128437_(VISITED_KEY, 8);
            if (list.isEmpty()) {
                player.m_5661_(Component.m_237113_("No visited dimensions recorded.")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                return;
            }
            int idx = persisted.m_128451_(INDEX_KEY);
            boolean teleport = player.m_6144_();
            if (!teleport) {
                // Advances the selection with wraparound: with 3 entries, index 2 moves to 0. The
                // stored index therefore always stays below the list size.
                idx = (idx + 1) % list.size();
                persisted.m_128405_(INDEX_KEY, idx);
                player.getPersistentData().m_128365_("PlayerPersisted", persisted);
                String dimStr = list.get(idx).m_7916_();
                player.m_5661_(Component.m_237113_("Selected dimension: " + dimStr), false);
                return;
            }
            String dimStr = list.get(idx).m_7916_();
            // An id string that cannot be parsed falls back to the overworld.
            ResourceLocation targetDim = ResourceLocation.m_135820_(dimStr);
            if (targetDim == null) {
                targetDim = new ResourceLocation("minecraft", "overworld");
            }
            ResourceKey<Level> key = ResourceKey.m_135785_(Registry.f_122819_, targetDim);
            ServerLevel dest = player.m_20194_().m_129880_(key);
            // A dimension id that the server does not have loaded is reported and stops the trip,
            // with no cooldown.
            if (dest == null) {
                player.m_5661_(Component.m_237113_("Dimension not available: " + targetDim)
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                return;
            }
            BlockPos spawn = dest.m_220360_();
            // Arrives at the centre of the destination's spawn block, which is why 0.5 is added on
            // x and z, keeping the current facing.
            player.m_8999_(dest, spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
            player.m_6330_(SoundEvents.f_11757_, SoundSource.PLAYERS, 1.0F, 1.0F);
            instance.addMasteryPoint(entity);
            // The cooldown is set only after a successful trip; merely changing the selection has
            // no cooldown.
            instance.setCoolDown(10);
            return;
        }
    }
}
