/*
 * Implements an ultimate skill that lets a server player gain other players' and mobs' skills in
 * several ways. It scans projectiles each tick, copies from nearby living entities every 200 ticks
 * while toggled, copies from entities ahead while mode 2 is held, and takes all of a victim's
 * skills on a kill. Mode 1 opens a selection menu and mode 3 grants skills by a random roll. Every
 * path except the mode 1 menu learns through applyLearn, which charges base magicule and then
 * notifies the player. UniqueSkillSaveData records a single owner for this skill, and per-player
 * counters and cooldowns live in the player's persistent data.
 */
package com.github.pelvatix.tensuracreation.ability.skill.ultimate;

import com.github.pelvatix.tensuracreation.collector.SkillCollectorMenu;
import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.magic.Magic;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.world.savedata.UniqueSkillSaveData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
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
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.IForgeRegistry;

@Mod.EventBusSubscriber
public class SkillLordSkill extends Skill {

    /**
     * Amount the player's bounding box is grown by to find living entities for the passive zone
     * copy.
     */
    private static final int COPY_RADIUS        = 15;
    /**
     * Used both to grow the box for the projectile scan and as the length of the mode 2 look box.
     */
    private static final int ANALYST_RANGE      = 50;
    /**
     * Minimum result both view filters require of the value computed from the facing direction and
     * the normalized offset to the target.
     */
    private static final double LOS_DOT_THRESHOLD = 0.9;

    /**
     * 250000000 * 0.01 gives 2,500,000.
     */
    private final double epUnlockCost = 250000000 * 0.01;

    public SkillLordSkill() {
        super(Skill.SkillType.ULTIMATE);
    }

    /**
     * Requires Taker or Skill Collector and EP strictly above 2,500,000, so exactly 2,500,000
     * fails.
     */
    public boolean meetEPRequirement(Player entity, double curEP) {
        return (SkillUtils.hasSkill(entity, AllSkills.TAKER_SKILL.get()) || SkillUtils.hasSkill(entity, AllSkills.SKILL_COLLECTOR_SKILL.get()))
                && curEP > epUnlockCost;
    }

    /*――――――――――――――――― UNIQUE‑OWNERSHIP & REPLACEMENT HOOKS ―――――――――――――――――*/
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onUnlockSkill(UnlockSkillEvent evt) {
        /* Prevent duplicate Unique abilities */
        if (evt.getSkillInstance().getSkill() == AllSkills.SKILL_LORD_SKILL.get() &&
                evt.getEntity() instanceof ServerPlayer player) {

            // Reached only when this skill is being unlocked by a ServerPlayer; the registry key
            // identifies the skill in the world save data.
            IForgeRegistry<ManasSkill> reg = SkillAPI.getSkillRegistry();
            ResourceLocation id = reg.getKey(evt.getSkillInstance().getSkill());
            UniqueSkillSaveData data = UniqueSkillSaveData.get(player.m_9236_().m_7654_().m_129783_());

            // A recorded owner that differs from this player cancels the unlock with a red
            // message; the recorded owner unlocking again passes and is re-added.
            if (data.hasSkill(id) && !data.getOwner(id).equals(player.m_20148_())) {
                evt.setCanceled(true);
                player.m_5661_(Component.m_237113_("This unique skill is already owned!").m_130940_(ChatFormatting.RED), false);
                return;
            }
            // After ownership is recorded, both prerequisite skills are forgotten, so this player
            // no longer meets the holding part of meetEPRequirement.
            data.addSkill(id, player.m_20148_());
            SkillAPI.getSkillsFrom(player).forgetSkill(AllSkills.SKILL_COLLECTOR_SKILL.get());
            SkillAPI.getSkillsFrom(player).forgetSkill(AllSkills.TAKER_SKILL.get());
        }
    }

    /*――――――――――――――――― CORE GAME LOOP ―――――――――――――――――*/
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent ev) {
        // Acts only in the END phase and when f_46443_ is false; the cast to ServerPlayer on the
        // next line relies on this check.
        if (ev.phase != TickEvent.Phase.END || ev.player.f_19853_.f_46443_) return;
        ServerPlayer p = (ServerPlayer) ev.player;

        SkillStorage ss = SkillAPI.getSkillsFrom(p);
        var instOpt = ss.getSkill(AllSkills.SKILL_LORD_SKILL.get());
        // Players without this skill return here, before the 200-tick counter is touched.
        if (instOpt.isEmpty()) return;
        var inst = (TensuraSkillInstance) instOpt.get();

        // Snapshot of learned skills; each path adds to it as it learns so a later match in the
        // same tick is not learned again.
        Set<ManasSkill> have = ss.getLearnedSkills().stream()
                .map(ManasSkillInstance::getSkill)
                .collect(Collectors.toSet());

        /* Auto‑steal Spiritual magic from projectiles in view */
        Vec3 eye = p.m_20299_(1f);
        Vec3 dir = p.m_20154_().m_82541_();
        // Projectiles are searched in the player's box grown by 50 in every direction.
        AABB projBox = p.m_20191_().m_82400_(ANALYST_RANGE);

        // Only projectiles whose view value is at least 0.9 are processed.
        p.f_19853_.m_6443_(Projectile.class, projBox,
                        proj -> dir.m_82526_(proj.m_20182_().m_82546_(eye).m_82541_()) >= LOS_DOT_THRESHOLD)
                .forEach(proj -> {
                    // try common magic getter names via reflection
                    for (String methodName : new String[]{"getSkill", "getMagic", "getBattleWill"}) {
                        // Each of the three public no-argument methods is tried in turn; a missing
                        // method or any thrown exception is swallowed and the next name is tried.
                        try {
                            Method method = proj.getClass().getMethod(methodName);
                            method.setAccessible(true);
                            Object result = method.invoke(proj);
                            ManasSkill sk = null;
                            // A returned instance, skill, registry id or id string is turned into
                            // a ManasSkill; any other result leaves sk null and nothing is
                            // learned.
                            if (result instanceof TensuraSkillInstance tsi) {
                                sk = tsi.getSkill();
                            } else if (result instanceof ManasSkill ms) {
                                sk = ms;
                            } else if (result instanceof ResourceLocation id) {
                                sk = SkillAPI.getSkillRegistry().getValue(id);
                            } else if (result instanceof String idStr) {
                                sk = SkillAPI.getSkillRegistry().getValue(new ResourceLocation(idStr));
                            }
                            if (sk != null && !have.contains(sk)) {
                                // Only SPIRITUAL Magic is taken, at two thirds of its obtaining
                                // cost, e.g. 300 becomes 200.
                                if (sk instanceof Magic s && s.getType() == Magic.MagicType.SPIRITUAL) {
                                    applyLearn(p, sk, s.getObtainingEpCost() * 2.0 / 3.0);
                                    have.add(sk);
                                }
                            }
                        } catch (Exception ignored) { }
                    }
                });

        /* Passive zone copy every 200 ticks (10 s) if toggled ON */
        int tick = p.getPersistentData().m_128451_("SkillLordTick") + 1;
        // The counter rises every tick and resets at 200, so the code below runs once per 200
        // ticks whether or not the skill is toggled.
        p.getPersistentData().m_128405_("SkillLordTick", tick);
        if (tick < 200) return;
        p.getPersistentData().m_128405_("SkillLordTick", 0);

        // The toggle is checked only after the reset, so turning it on mid-cycle waits for the
        // next 200-tick mark.
        if (!inst.isToggled()) return;

        /* Aura of Desire cooldown check */
        int cooldown = 20; // ticks (1 second)
        // Because this block is reached at most once per 200 counter ticks, the 20-tick gap here
        // is normally already met.
        long lastAuraRun = p.getPersistentData().m_128454_("SkillLordAuraOfDesireCooldown");
        long currentTick = p.f_19853_.m_46467_();
        if (currentTick - lastAuraRun >= cooldown) {
            p.getPersistentData().m_128356_("SkillLordAuraOfDesireCooldown", currentTick);
            AABB radiusBox = p.m_20191_().m_82400_(COPY_RADIUS);
            // Every other living entity that passes m_6084_ gives at most one skill per run:
            // findAny picks one non-ultimate Skill the player lacks.
            p.f_19853_.m_6443_(LivingEntity.class, radiusBox,
                            e -> e != p && e.m_6084_())
                    .forEach(e -> SkillAPI.getSkillsFrom(e).getLearnedSkills().stream()
                            .map(ManasSkillInstance::getSkill)
                            .filter(sk -> !have.contains(sk) && (
                                    (sk instanceof Skill s && s.getType() != Skill.SkillType.ULTIMATE))
                            )
                            .findAny()
                            .ifPresent(sk -> {
                                // Cost is two thirds of the skill's obtaining cost, e.g. 900
                                // becomes 600.
                                double cost = (sk instanceof Skill s) ? s.getObtainingEpCost() * 2.0 / 3.0 : 0.0;
                                applyLearn(p, sk, cost);
                                have.add(sk);
                            }));
        }
    }

    /*――――――――――――――――― MODE HANDLERS ―――――――――――――――――*/
    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity living, int heldTicks) {
        if (living instanceof ServerPlayer p) {
            // Mode 2 acts while held and always returns true, even while on cooldown.
            if (instance.getMode() == 2) { // Analyst's Gaze only
                int cooldown = 20; // cooldown in ticks
                long lastRun = p.getPersistentData().m_128454_("SkillLordAnalystCooldown");
                long currentTick = p.f_19853_.m_46467_();
                // With lastRun 1000, tick 1015 gives a gap of 15 and does nothing, while tick 1020
                // proceeds and stores 1020.
                if (currentTick - lastRun < cooldown) {
                    // Still on cooldown; do nothing
                    return true;
                }
                p.getPersistentData().m_128356_("SkillLordAnalystCooldown", currentTick);
                SkillStorage ss = SkillAPI.getSkillsFrom(p);
                Set<ManasSkill> have = ss.getLearnedSkills().stream()
                        .map(ManasSkillInstance::getSkill)
                        .collect(Collectors.toSet());

                Vec3 eye = p.m_20299_(1f);
                Vec3 dir = p.m_20154_().m_82541_();
                // Look box is the player's box extended by the direction scaled to 50, then grown
                // by 1.0 on every side.
                AABB lookBox = p.m_20191_().m_82369_(dir.m_82490_(ANALYST_RANGE)).m_82400_(1.0);

                // Entities in the box are narrowed by the same 0.9 view test, measured to each
                // entity's m_20299_ point, and each gives at most one non-ultimate skill.
                p.f_19853_.m_6443_(LivingEntity.class, lookBox,
                                e -> e != p && e.m_6084_())
                        .stream()
                        .filter(e -> dir.m_82526_(e.m_20299_(1f).m_82546_(eye).m_82541_()) >= LOS_DOT_THRESHOLD)
                        .forEach(e -> SkillAPI.getSkillsFrom(e).getLearnedSkills().stream()
                                .map(ManasSkillInstance::getSkill)
                                .filter(sk -> !have.contains(sk) && sk instanceof Skill s && s.getType() != Skill.SkillType.ULTIMATE)
                                .findAny()
                                .ifPresent(sk -> {
                                    double cost = sk instanceof Skill s ? s.getObtainingEpCost() * 2.0 / 3.0 : 0.0;
                                    applyLearn(p, sk, cost);
                                    have.add(sk);
                                }));
                return true;
            }
            // Modes other than 2 fall through to the superclass.
            return super.onHeld(instance, living, heldTicks);
        }
        return super.onHeld(instance, living, heldTicks);
    }

    /*――――――――――――――――― STEAL ON KILL (copy *all* skills instantly) ―――――――――――――――――*/
    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent ev) {
        // Only kills credited by m_7639_ to a ServerPlayer who holds this skill trigger the copy.
        if (!(ev.getSource().m_7639_() instanceof ServerPlayer src)) return;

        SkillStorage srcStorage = SkillAPI.getSkillsFrom(src);
        var lordInst = srcStorage.getSkill(AllSkills.SKILL_LORD_SKILL.get());
        if (lordInst.isEmpty()) return;

        SkillStorage victimStorage = SkillAPI.getSkillsFrom(ev.getEntity());
        Set<ManasSkill> have = srcStorage.getLearnedSkills().stream()
                .map(ManasSkillInstance::getSkill)
                .collect(Collectors.toSet());

        // Unlike the other paths there is no type filter, so the victim's ultimate skills and
        // Magic are copied too; entries that are not a Skill cost 0.
        for (ManasSkillInstance victimSkInst : victimStorage.getLearnedSkills()) {
            ManasSkill sk = victimSkInst.getSkill();
            if (!have.contains(sk)) {
                double cost = sk instanceof Skill s ? s.getObtainingEpCost() * 2.0 / 3.0 : 0.0;
                applyLearn(src, sk, cost);
            }
        }
    }

    /*――――――――――――――――― MODE SWITCH (No deep cost) ―――――――――――――――――*/
    public void onPressed(ManasSkillInstance inst, LivingEntity ent) {
        if (!(ent instanceof ServerPlayer p)) return;
        // Mode 2 does nothing on press because it is handled in onHeld.
        switch (inst.getMode()) {
            case 1 -> openAllOfCreation(p);
            case 3 -> doTrueGambling(p, inst);
        }
    }

    /* Mode 1 – call Collector menu */
    private void openAllOfCreation(ServerPlayer p) {
        // Candidate ids are registered Skill entries that are not ULTIMATE, not learned by the
        // player, and not Taker.
        var all = SkillAPI.getSkillRegistry().getKeys().stream()
                .filter(id -> {
                    var sk = SkillAPI.getSkillRegistry().getValue(id);
                    return sk instanceof Skill s && (s.getType() != SkillType.ULTIMATE &&
                            SkillAPI.getSkillsFrom(p).getSkill(sk).isEmpty() &&
                            s != AllSkills.TAKER_SKILL.get());
                }).toList();

        // The id list is written into the open-screen buffer so the client-side menu receives the
        // same candidates.
        NetworkHooks.openScreen(p,
                new SimpleMenuProvider(
                        SkillCollectorMenu::new,
                        Component.m_237119_()),
                buf -> buf.m_236828_(all, FriendlyByteBuf::m_130085_));
        p.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1f, 1f);
    }

    /* Mode 3 – True Gambling */
    private void doTrueGambling(ServerPlayer p, ManasSkillInstance inst) {

        // build pool of skills not already known, excluding Resistance skills
        List<Skill> pool = SkillAPI.getSkillRegistry().getValues().stream()
                .filter(s -> s instanceof Skill sk && ( sk.getType() != SkillType.RESISTANCE && !SkillUtils.hasSkill(p, sk)))
                .map(s -> (Skill) s)
                .toList();
        if (pool.isEmpty()) {
            // An empty pool ends the roll with no cooldown and no mastery point.
            p.m_240418_(Component.m_237113_("You already have every available Skill!").m_130940_(ChatFormatting.RED), false);
            return;
        }
        // bucket by type
        Map<SkillType, List<Skill>> byType = pool.stream()
                .collect(Collectors.groupingBy(Skill::getType));

        // roll tier + count
        double roll = p.m_217043_().m_188500_();
        // Roll in [0,1) picks the tier: INTRINSIC 34.5% (2 skills), COMMON 34.5% (3), EXTRA 20%
        // (2), UNIQUE 10% (1), ULTIMATE 1% (1); e.g. 0.75 gives two EXTRA skills.
        SkillType type;
        int count;
        if (roll < 0.345)           { type = SkillType.INTRINSIC; count = 2; }
        else if (roll < 0.690)      { type = SkillType.COMMON;    count = 3; }
        else if (roll < 0.890)      { type = SkillType.EXTRA;     count = 2; }
        else if (roll < 0.990)      { type = SkillType.UNIQUE;    count = 1; }
        else                        { type = SkillType.ULTIMATE;  count = 1; }

        // A mutable copy is made because picks are removed from it; a tier with no candidates
        // yields an empty list and the gray message.
        List<Skill> choices = new ArrayList<>(byType.getOrDefault(type, List.of()));

        int given = 0;
        for (int i = 0; i < count && !choices.isEmpty(); i++) {
            // Removing each random pick prevents duplicates within one roll; a tier with fewer
            // candidates than count gives all that remain.
            Skill sk = choices.remove(p.m_217043_().m_188503_(choices.size()));
            applyLearn(p, sk, 0.0);
            given++;
        }

        // The flag, mastery point and 600-tick cooldown apply only when at least one skill was
        // granted.
        if (given > 0) {
            p.getPersistentData().m_128379_("SkillObtained", true);
            inst.addMasteryPoint(p);
            inst.setCoolDown(600);
        } else {
            p.m_5661_(Component.m_237113_("No skills available for this roll.").m_130940_(ChatFormatting.GRAY), false);
        }
    }

    /*――――――――――――――――― INTERNAL HELPERS ―――――――――――――――――*/
    private static void applyLearn(ServerPlayer p, ManasSkill sk, double cost) {
        // Every granted instance is tagged NoMagiculeCost.
        TensuraSkillInstance ti = new TensuraSkillInstance(sk);
        ti.getOrCreateTag().m_128379_("NoMagiculeCost", true);
        SkillStorage ss = SkillAPI.getSkillsFrom(p);
        // Players for whom m_7500_ returns true skip payment; all other players need the
        // capability present and enough base magicule.
        if (!p.m_7500_()) {
            TensuraPlayerCapability.getFrom(p).ifPresent(cap -> {
                double have = cap.getBaseMagicule();
                // With too little base magicule the method returns silently: nothing is learned
                // and no message is sent.
                if (have < cost) return;
                cap.setBaseMagicule(have - cost, p, true);
                // Current magicule is capped at the new base, e.g. base 1000 and cost 200 leave a
                // base of 800, so 900 current becomes 800 while 500 stays.
                cap.setMagicule(Math.min(cap.getMagicule(), have - cost));
                // The capability is synced before the skill is learned.
                TensuraPlayerCapability.sync(p);
                ss.learnSkill(ti);
                notifyLearn(p, sk);
            });
        } else {
            ss.learnSkill(ti);
            notifyLearn(p, sk);
        }
    }

    private static void notifyLearn(ServerPlayer p, ManasSkill sk) {
        // The prefix and the skill name are styled together in GOLD.
        p.m_5661_(Component.m_237113_("You have acquired the skill: ")
                .m_7220_(sk.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
        p.m_5496_(SoundEvents.f_12275_, 1f, 1f);
    }

    /* Mode wheel */
    public int modes() {
        // Modes are numbered 1 to 3 by nextMode and getModeName.
        return 3;
    }

    public int nextMode(LivingEntity e, TensuraSkillInstance inst, boolean rev) {
        int m = inst.getMode();
        // Modes cycle with wrap-around: forward 3 goes to 1, reverse 1 goes to 3, and forward 2
        // gives 3.
        return rev ? (m == 1 ? 3 : m - 1) : (m == 3 ? 1 : m + 1);
    }

    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("tensuracreation.skill.mode.skill_lord.all_of_creation");
            case 2 -> Component.m_237115_("tensuracreation.skill.mode.skill_lord.analyst_gaze");
            case 3 -> Component.m_237115_("tensuracreation.skill.mode.skill_lord.true_gambling_addict");
            // An unknown mode number gets an empty name.
            default -> Component.m_237119_();
        };
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation",
                "textures/skill/ultimate/example_ultimate.png");
    }


    /* Skill can toggle for Aura of Desire */
    public boolean canBeToggled(ManasSkillInstance i, LivingEntity e) {
        // The toggle gates the passive zone copy in onPlayerTick.
        return true;
    }

    public boolean canBeSlotted(ManasSkillInstance i) {
        return true;
    }
}
