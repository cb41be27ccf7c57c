/*
 * Runs a unique skill that projects a sphere around a player and applies a chosen realm to the
 * living entities inside it. Per-player state lives in static maps keyed by UUID: active flag,
 * radius, realm key and effect strength. Pressing the skill toggles the sphere in mode 1 and
 * cycles the realm in mode 2. On the client, scrolling changes the radius in mode 3, or the
 * strength in mode 2 when m_6144_ is true, and sends a packet whose server handler clamps and
 * stores the value. Each server player tick, an active sphere shows particles, charges magicule,
 * awards mastery, collects targets, updates the 0x40 marks and then drains MP or applies an
 * effect.
 */
package com.github.pelvatix.tensuracreation.ability.skill.unique;

import com.github.pelvatix.tensuracreation.creator.BetterTensuraNetwork;
import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber
public class SakaiSkill extends Skill {
    /**
     * Drives both modes() and the wrap-around in nextMode; getModeName only has text for modes 1
     * to 3.
     */
    private final int numModes = 3;

    /**
     * The order here is the cycle order used by mode 2, and index 0 ("none") is the default realm;
     * entries must stay index-aligned with REALM_NAMES.
     */
    private static final List<String> REALM_KEYS = List.of(
            "none", "anti_magic", "magicule_absorption", "magic_sense",
            "regeneration", "strength", "resistance", "speed", "jump_boost",
            "wither", "poison", "blindness", "slowness", "weakness"
    );

    /**
     * Looked up by the same index as REALM_KEYS, so both lists must have the same length or
     * get(idx) in onPressed throws.
     */
    private static final List<String> REALM_NAMES = List.of(
            "None", "Anti Magic", "Magicule Absorption", "Magic Sense",
            "Regeneration", "Strength", "Resistance", "Speed", "Jump Boost",
            "Wither", "Poison", "Blindness", "Slowness", "Weakness"
    );

    /**
     * "all" lets the caster count as a target of its own sphere and "others" leaves the caster
     * out; unknown keys fall back to "all" in getEntitiesInRealmSphere.
     */
    private static final Map<String, String> REALM_TARGET = Map.ofEntries(
            Map.entry("none", "all"),
            Map.entry("anti_magic", "others"),
            Map.entry("magicule_absorption", "others"),
            Map.entry("magic_sense", "others"),
            Map.entry("regeneration", "all"),
            Map.entry("strength", "all"),
            Map.entry("resistance", "all"),
            Map.entry("speed", "all"),
            Map.entry("jump_boost", "all"),
            Map.entry("wither", "others"),
            Map.entry("poison", "others"),
            Map.entry("blindness", "others"),
            Map.entry("slowness", "others"),
            Map.entry("weakness", "others")
    );

    /**
     * A missing entry counts as inactive, because the tick handler tests it with
     * Boolean.TRUE.equals.
     */
    public static final Map<UUID, Boolean> ACTIVE = new HashMap<>();
    /**
     * Radius in blocks, defaulting to 10; both the scroll handler and the range packet clamp it to
     * 0..30, or 0..60 once the skill is mastered.
     */
    public static final Map<UUID, Integer> RANGE = new HashMap<>();
    /**
     * Holds a key from REALM_KEYS, defaulting to "none".
     */
    public static final Map<UUID, String> CURRENT_REALM = new HashMap<>();
    /**
     * Entity ids whose 0x40 bit was set for this player, kept so that later ticks can clear the
     * bit on entities that have left the sphere.
     */
    private static final Map<UUID, Set<Integer>> GLOWING_ENTITIES = new HashMap<>();

    // -- Effect Strength system integration

    public static final Map<UUID, Integer> EFFECT_STRENGTH = new HashMap<>();

    /**
     * Registers the skill with the UNIQUE skill type.
     */
    public SakaiSkill() {
        super(Skill.SkillType.UNIQUE);
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return true;
    }

    @Override
    public int modes() {
        return numModes;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/unique/sakai.png");
    }

    /**
     * Steps through 1..numModes with wrap-around: for example, mode 3 forward gives 1, and mode 1
     * in reverse gives 3.
     */
    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        return reverse
                ? (instance.getMode() == 1 ? numModes : instance.getMode() - 1)
                : (instance.getMode() == numModes ? 1 : instance.getMode() + 1);
    }

    @Override
    public Component getModeName(int curMode) {
        return switch (curMode) {
            case 1 -> Component.m_237115_("tensuracreation.skill.mode.sakai.toggle_realm");
            case 2 -> Component.m_237115_("tensuracreation.skill.mode.sakai.change_realm");
            case 3 -> Component.m_237115_("tensuracreation.skill.mode.sakai.range");
            default -> Component.m_237113_("Unknown Mode");
            };
    }


    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Only players are handled. The putIfAbsent defaults ensure the get calls below never
        // return null; mode 3 has no press action here and is driven by scrolling.
        if (entity instanceof Player player) {
            UUID id = player.m_20148_();

            // Init default values
            ACTIVE.putIfAbsent(id, false);
            RANGE.putIfAbsent(id, 10);
            CURRENT_REALM.putIfAbsent(id, REALM_KEYS.get(0));

            switch (instance.getMode()) {
                case 1 -> {
                    // Toggle
                    boolean now = !ACTIVE.get(id);
                    ACTIVE.put(id, now);
                    player.m_5661_(Component.m_237113_("Sphere " + (now ? "Activated" : "Deactivated")), true);
                }
                case 2 -> {
                    // Domain Selector
                    int idx = REALM_KEYS.indexOf(CURRENT_REALM.get(id));
                    if (player.m_6144_()) {
                        idx = (idx - 1 + REALM_KEYS.size()) % REALM_KEYS.size();
                    } else {
                        idx = (idx + 1) % REALM_KEYS.size();
                    }
                    String realmKey = REALM_KEYS.get(idx);
                    String realmName = REALM_NAMES.get(idx);
                    CURRENT_REALM.put(id, realmKey);
                    player.m_5661_(Component.m_237113_("Realm set to: " + realmName), true);
                }
            }
        }
    }

    // Packet that sets the sender's sphere range
    public static class SakaiRangePacket {
        private final int range;
        public SakaiRangePacket(int range) { this.range = range; }
        /**
         * Reads exactly one int, matching encode, so the wire format is a single range value.
         */
        public static SakaiRangePacket decode(FriendlyByteBuf buf) { return new SakaiRangePacket(buf.readInt()); }
        public void encode(FriendlyByteBuf buf) { buf.writeInt(range); }
        /**
         * The work is queued onto the main thread before it touches the shared maps. A missing
         * sender is ignored, and the value is clamped again on the server: an unmastered request
         * for 45 stores 30, and -3 stores 0.
         */
        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer sp = ctx.get().getSender();
                if (sp != null) RANGE.put(sp.m_20148_(), Math.max(0, Math.min(range, isMastered(sp) ? 60 : 30)));
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // Packet that sets the sender's realm effect strength
    public static class SakaiEffectStrengthPacket {
        private final int strength;
        public SakaiEffectStrengthPacket(int strength) { this.strength = strength; }
        public static SakaiEffectStrengthPacket decode(FriendlyByteBuf buf) { return new SakaiEffectStrengthPacket(buf.readInt()); }
        public void encode(FriendlyByteBuf buf) { buf.writeInt(strength); }
        /**
         * Same flow as the range packet, but the clamp is 0..5, or 0..10 when mastered; a stored 0
         * turns effect application off in onPlayerTick.
         */
        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                var c = ctx.get();
                if (c.getSender() instanceof ServerPlayer) {
                    ServerPlayer sp = c.getSender();
                    EFFECT_STRENGTH.put(sp.m_20148_(), Math.max(0, Math.min(strength, isMastered(sp) ? 10 : 5)));
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent ev) {
        // Player ticks fire twice per tick; keeping only END makes costs, mastery and effects
        // happen once per tick.
        if (ev.phase != TickEvent.Phase.END) return;

        if (ev.player instanceof ServerPlayer player) {
            UUID id = player.m_20148_();
            // An inactive sphere still passes through handleGlowing with "none" so that any
            // leftover 0x40 marks are cleared before returning.
            if (!Boolean.TRUE.equals(ACTIVE.get(id))) {
                handleGlowing(player, id, "none", Collections.emptyList());
                return;
            }
            int r = RANGE.getOrDefault(id, 10);
            // Particles are sent only for radii above 5, but the cost and the targeting below use
            // every radius.
            if (r > 5) sendSphereParticles(player, r);

            // Cost
            ManasSkillInstance instance = SkillAPI.getSkillsFrom(player)
                    .getSkill(AllSkills.SAKAI_SKILL.get()).orElse(null);
            String realm = CURRENT_REALM.getOrDefault(id, "none");
            if (!"none".equals(realm)) {
                // The cost per tick scales linearly with the radius: r = 10 costs 5, r = 30 costs
                // 15, r = 1 costs 0.5, and r = 0 is set to 5 rather than 0. The "none" realm costs
                // nothing.
                final double cost = r == 0 ? 5 : 5 * (r / 10.0);
                TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                    // When the magicule left would go negative, nothing is deducted and the sphere
                    // is switched off. The rest of this tick still runs, and the next tick returns
                    // early.
                    double rem = cap.getMagicule() - cost;
                    if (rem < 0) {
                        ACTIVE.put(id, false);
                        player.m_5661_(Component.m_237113_("Sphere Deactivated: Not enough MP"), true);
                    } else {
                        cap.setMagicule(rem);
                        // Called after every deduction so the client sees the new magicule value.
                        TensuraPlayerCapability.sync(player);
                    }
                });
            }
            // Mastery
            if (!"none".equals(realm) && instance != null && ACTIVE.get(id)) gainMastery(instance, player);

            // Widespread AOE spell
            List<LivingEntity> targets = getEntitiesInRealmSphere(player, r);
            // Called every active tick with the current realm; only magic_sense adds marks, and
            // every other realm clears the previous ones.
            handleGlowing(player, id, realm, targets);

            // Absorption drains 4.0 MP per tick from each target other than the caster into the
            // caster, then returns so that no potion effect is applied.
            if ("magicule_absorption".equals(realm)) {
                for (LivingEntity t : targets)
                    if (t != player) SkillHelper.drainMP(t, player, 4.0, false);
                return;
            }

            // The default strength 4 becomes amplifier 3, and strength 1 becomes amplifier 0;
            // strength 0 skips effects entirely.
            int strength = EFFECT_STRENGTH.getOrDefault(id, 4);
            if (strength > 0) {
                int amp = strength - 1;
                for (LivingEntity target : targets)
                    applyEffect(target, realm, amp);
            }
        }
    }


    // Helper Methods
    private static boolean isMastered(ServerPlayer sp) {
        // Mastery is read from the player's own skill instance; a player without the skill is
        // never treated as mastered, so the lower caps apply.
        ManasSkillInstance skill = SkillAPI.getSkillsFrom(sp)
                .getSkill(AllSkills.SAKAI_SKILL.get()).orElse(null);
        return skill != null && skill.isMastered(sp);
    }

    /**
     * Queries living entities in the player's bounding box inflated by the radius, then keeps
     * those within the true sphere by squared distance. For example, with radius 10, r2 is 100,
     * and an entity offset by (6, 0, 8) gives 36 + 0 + 64 = 100, so it is kept.
     */
    private static List<LivingEntity> getEntitiesInRealmSphere(ServerPlayer player, double radius) {
        UUID id = player.m_20148_();
        String realm = CURRENT_REALM.getOrDefault(id, "none");
        String mode = REALM_TARGET.getOrDefault(realm, "all");
        // A zero radius skips the world query: the result is only the caster under "all", or empty
        // under "others".
        if (radius == 0) {
            return mode.equals("all") ? Collections.singletonList(player) : Collections.emptyList();
        }
        double r2 = radius * radius;
        return player.f_19853_.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(radius),
                e -> {
                    // The caster is included or excluded by the realm's target mode, not by
                    // distance.
                    if (e == player) return mode.equals("all");
                    double dx = e.m_20185_() - player.m_20185_();
                    double dy = e.m_20186_() - player.m_20186_();
                    double dz = e.m_20189_() - player.m_20189_();
                    return dx * dx + dy * dy + dz * dz <= r2;
                });
    }

    /**
     * Builds a latitude/longitude grid centred one block above the player: 9 rings times 16 points
     * gives 144 particle packets per call, sent only to this player's connection. Rings i = 0 and
     * i = 8 have sinTh = 0, so their 16 points collapse onto the two poles.
     */
    private static void sendSphereParticles(ServerPlayer player, double radius) {
        double cx = player.m_20185_(), cy = player.m_20186_() + 1, cz = player.m_20189_();
        int lat = 8, lon = 16;
        for (int i = 0; i <= lat; i++) {
            double th = Math.PI * i / lat;
            double sinTh = Math.sin(th), cosTh = Math.cos(th);
            for (int j = 0; j < lon; j++) {
                double ph = 2 * Math.PI * j / lon;
                double sinPh = Math.sin(ph), cosPh = Math.cos(ph);
                float x = (float) (cx + radius * sinTh * cosPh);
                float y = (float) (cy + radius * cosTh);
                float z = (float) (cz + radius * sinTh * sinPh);
                player.f_8906_.m_9829_(new ClientboundLevelParticlesPacket(
                        ParticleTypes.f_123810_, false, x, y, z, 0, 0, 0, -1, 1));
            }
        }
    }

    /**
     * Tracks which targets carry the 0x40 bit in data slot 0, per player. Under magic_sense it
     * marks the current targets and unmarks the ones that dropped out; under any other realm it
     * unmarks everything it recorded for this player.
     */
    private static void handleGlowing(ServerPlayer player, UUID id, String realm, List<LivingEntity> targets) {
        if ("magic_sense".equals(realm)) {
            // Without an earlier entry, prev is an empty set, so the first magic_sense tick only
            // marks entities.
            Set<Integer> prev = GLOWING_ENTITIES.getOrDefault(id, Collections.emptySet());
            Set<Integer> now = new HashSet<>();
            for (LivingEntity e : targets) {
                EntityDataAccessor<Byte> flagsAccessor = new EntityDataAccessor<>(0, EntityDataSerializers.f_135027_);
                SynchedEntityData d = e.m_20088_();
                byte flags = d.m_135370_(flagsAccessor);
                // ORs in the bit and pushes the entity's data to this player only; the id is
                // recorded so that it can be cleared later.
                flags |= 0x40;
                d.m_135381_(flagsAccessor, flags);
                player.f_8906_.m_9829_(new ClientboundSetEntityDataPacket(e.m_19879_(), d, true));
                now.add(e.m_19879_());
            }
            // Ids from the previous tick that are no longer inside the sphere get the bit cleared;
            // ids that no longer resolve to an entity are skipped.
            for (int x : prev) {
                if (!now.contains(x)) {
                    LivingEntity e = (LivingEntity) player.f_19853_.m_6815_(x);
                    if (e != null) {
                        EntityDataAccessor<Byte> flagsAccessor = new EntityDataAccessor<>(0, EntityDataSerializers.f_135027_);
                        SynchedEntityData d = e.m_20088_();
                        byte flags = d.m_135370_(flagsAccessor);
                        flags &= ~0x40;
                        d.m_135381_(flagsAccessor, flags);
                        player.f_8906_.m_9829_(new ClientboundSetEntityDataPacket(e.m_19879_(), d, true));
                    }
                }
            }
            // Replaces the previous set, so the next tick compares against exactly this tick's
            // targets.
            GLOWING_ENTITIES.put(id, now);
        } else {
            // Leaving magic_sense, or turning the sphere off, clears the bit on every recorded
            // entity and drops the player's entry.
            for (int x : GLOWING_ENTITIES.getOrDefault(id, Collections.emptySet())) {
                LivingEntity e = (LivingEntity) player.f_19853_.m_6815_(x);
                if (e != null) {
                    EntityDataAccessor<Byte> flagsAccessor = new EntityDataAccessor<>(0, EntityDataSerializers.f_135027_);
                    SynchedEntityData d = e.m_20088_();
                    byte flags = d.m_135370_(flagsAccessor);
                    flags &= ~0x40;
                    d.m_135381_(flagsAccessor, flags);
                    player.f_8906_.m_9829_(new ClientboundSetEntityDataPacket(e.m_19879_(), d, true));
                }
            }
            GLOWING_ENTITIES.remove(id);
        }
    }

    private static void applyEffect(LivingEntity target, String realm, int amp) {
        // Each effect lasts 40 ticks and is reapplied every tick, so it persists while the target
        // stays in the sphere and runs out about two seconds after it leaves. Realms without a
        // case, such as "none" and "magic_sense", apply nothing.
        switch (realm) {
            case "anti_magic" -> target.m_7292_(new MobEffectInstance(TensuraMobEffects.ANTI_SKILL.get(), 40, amp, true, false));
            case "regeneration" -> target.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 40, amp, true, false));
            case "strength" -> target.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 40, amp, true, false));
            case "resistance" -> target.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, amp, true, false));
            case "speed" -> target.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, amp, true, false));
            case "jump_boost" -> target.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 40, amp, true, false));
            case "wither" -> target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 40, amp, true, false));
            case "poison" -> target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 40, amp, true, false));
            case "blindness" -> target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, amp, true, false));
            case "slowness" -> target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, amp, true, false));
            case "weakness" -> target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, amp, true, false));
        }
    }

    private static void gainMastery(ManasSkillInstance inst, LivingEntity ent) {
        // The counter lives in the skill instance's tag. A point is awarded when the count before
        // incrementing is a multiple of 1200: at calls 0, 1200, 2400 and so on, one point per 1200
        // qualifying ticks.
        CompoundTag tag = inst.getOrCreateTag();
        int t = tag.m_128451_("activatedTimes");
        if (t % 1200 == 0) inst.addMasteryPoint(ent);
        tag.m_128405_("activatedTimes", t + 1);
    }

    // Scroll handling for range and effect strength

        @Mod.EventBusSubscriber(modid = "tensuracreation", value = Dist.CLIENT)
        public static class ClientEventHandler {
            /**
             * Runs only on the client; the maps written here are separate from the server's state,
             * and the server keeps only what it receives through the packets.
             */
            @SubscribeEvent
            public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
                Minecraft mc = Minecraft.m_91087_();
                // Does nothing until both the local player and the world exist.
                if (mc.f_91074_ == null || mc.f_91073_ == null) return;
                LocalPlayer localPlayer = mc.f_91074_;
                ManasSkillInstance skill = SkillAPI.getSkillsFrom(localPlayer)
                        .getSkill(AllSkills.SAKAI_SKILL.get()).orElse(null);
                if (skill == null) return;
                UUID id = localPlayer.m_20148_();
                // Each scroll event moves the range by exactly 1 in the direction of the delta,
                // whatever the delta's size. The value is clamped locally, stored, sent to the
                // server, and the event is cancelled so that the scroll has no other effect.
                if (skill.getMode() == 3) {
                    int oldRange = RANGE.getOrDefault(id, 10);
                    int newRange = oldRange + (event.getScrollDelta() > 0 ? 1 : -1);
                    newRange = Math.max(0, Math.min(newRange, skill.isMastered(localPlayer) ? 60 : 30));
                    RANGE.put(id, newRange);
                    BetterTensuraNetwork.NETWORK.sendToServer(new SakaiRangePacket(newRange));
                    localPlayer.m_5661_(Component.m_237113_("Sphere range: " + newRange), true);
                    event.setCanceled(true);
                }
                // A separate check rather than an else branch; mode 2 with m_6144_ true scrolls
                // the effect strength instead, starting from the same default 4 the server uses.
                if (skill.getMode() == 2 && localPlayer.m_6144_()) {
                    int oldStrength = EFFECT_STRENGTH.getOrDefault(id, 4);
                    int newStrength = oldStrength + (event.getScrollDelta() > 0 ? 1 : -1);
                    newStrength = Math.max(0, Math.min(newStrength, skill.isMastered(localPlayer) ? 10 : 5));
                    EFFECT_STRENGTH.put(id, newStrength);
                    BetterTensuraNetwork.NETWORK.sendToServer(new SakaiEffectStrengthPacket(newStrength));
                    // Zero is reported as disabled because the tick handler skips effects when
                    // strength is 0.
                    String msg = newStrength == 0 ? "Effect disabled" : "Effect strength: " + newStrength;
                    localPlayer.m_5661_(Component.m_237113_(msg), true);
                    event.setCanceled(true);
                }
            }
        }
}
