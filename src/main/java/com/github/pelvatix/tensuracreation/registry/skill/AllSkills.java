/*
 * Declares skills for the ManasCore skill registry under the "tensuracreation" namespace, each
 * paired with the constructor reference that builds it. Class initialization only queues the
 * entries. The skill objects are created when register(modEventBus) has attached the queue and the
 * registry event fires, and after that each RegistryObject field resolves to its instance.
 */
package com.github.pelvatix.tensuracreation.registry.skill;

import com.github.pelvatix.tensuracreation.ability.skill.common.SaturatedSkill;
import com.github.pelvatix.tensuracreation.ability.skill.extra.DrFaustSkill;
import com.github.pelvatix.tensuracreation.ability.skill.intrinsic.DaemonTriggerSkill;
import com.github.pelvatix.tensuracreation.ability.skill.intrinsic.TransformSkill;
import com.github.pelvatix.tensuracreation.ability.skill.ultimate.SkillLordSkill;
import com.github.pelvatix.tensuracreation.ability.skill.unique.AcceleratorSkill;
import com.github.pelvatix.tensuracreation.ability.skill.unique.AvengerSkill;
import com.github.pelvatix.tensuracreation.ability.skill.unique.BabyFaceSkill;
import com.github.pelvatix.tensuracreation.ability.skill.unique.CursedSpeechSkill;
import com.github.pelvatix.tensuracreation.ability.skill.unique.CyclerSkill;
import com.github.pelvatix.tensuracreation.ability.skill.unique.DaemonTriggerScorchSkill;
import com.github.pelvatix.tensuracreation.ability.skill.unique.DaemonTriggerStormSkill;
import com.github.pelvatix.tensuracreation.ability.skill.unique.DragonSummonerSkill;
import com.github.pelvatix.tensuracreation.ability.skill.unique.FoodChainSkill;
import com.github.pelvatix.tensuracreation.ability.skill.unique.FreeloaderSkill;
import com.github.pelvatix.tensuracreation.ability.skill.unique.GoldRulerSkill;
import com.github.pelvatix.tensuracreation.ability.skill.unique.InitiatorSkill;
import com.github.pelvatix.tensuracreation.ability.skill.unique.JackpotSkill;
import com.github.pelvatix.tensuracreation.ability.skill.unique.MotivationSkill;
import com.github.pelvatix.tensuracreation.ability.skill.unique.PhysicallyUnmatchedSkill;
import com.github.pelvatix.tensuracreation.ability.skill.unique.RemoteBombSkill;
import com.github.pelvatix.tensuracreation.ability.skill.unique.SakaiSkill;
import com.github.pelvatix.tensuracreation.ability.skill.unique.SkillCollectorSkill;
import com.github.pelvatix.tensuracreation.ability.skill.unique.TakerSkill;
import com.github.pelvatix.tensuracreation.ability.skill.unique.VesselTakerSkill;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class AllSkills {
    /**
     * Keep this declaration above every field that registers into it. The compiler rejects a
     * simple-name reference from an initializer that comes earlier in the source, and the later
     * initializers need this value to be set first.
     */
    public static DeferredRegister<ManasSkill> skillRegistry =
            DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensuracreation");

    /**
     * Calling this static method initializes the class first. All of the register calls in the
     * field initializers below have therefore queued their entries before the queue is attached to
     * the bus, even though they appear after this method in the source.
     */
    public static void register(IEventBus modEventBus){
        skillRegistry.register(modEventBus);
    }


    /**
     * Each name becomes the path of the skill's id in this namespace, so "saturated" resolves to
     * tensuracreation:saturated. The constructor reference runs only when the registry event
     * fires, and calling get() on the field before then throws.
     */
    public static final RegistryObject<SaturatedSkill> SATURATED_SKILL =
            skillRegistry.register("saturated", SaturatedSkill::new);
    public static final RegistryObject<DaemonTriggerSkill> DAEMON_TRIGGER =
            skillRegistry.register("daemon_trigger", DaemonTriggerSkill::new);
    public static final RegistryObject<TransformSkill> TRANSFORM_SKILL =
            skillRegistry.register("transform", TransformSkill::new);
    /**
     * The name "dr_faust" is also used for an item. This is allowed because an id only has to be
     * unique within one registry, and items and skills are separate registries.
     */
    public static final RegistryObject<DrFaustSkill> DR_FAUST_SKILL =
            skillRegistry.register("dr_faust", DrFaustSkill::new);
    public static final RegistryObject<AcceleratorSkill> ACCELERATOR_SKILL =
            skillRegistry.register("accelerator", AcceleratorSkill::new);
    /**
     * Names must be unique within this register. Queuing a second entry with an existing name such
     * as "taker" makes DeferredRegister throw during class initialization.
     */
    public static final RegistryObject<TakerSkill> TAKER_SKILL =
            skillRegistry.register("taker", TakerSkill::new);
    public static final RegistryObject<RemoteBombSkill> REMOTE_BOMB_SKILL =
            skillRegistry.register("remote_bomb", RemoteBombSkill::new);
    public static final RegistryObject<VesselTakerSkill> VESSEL_TAKER_SKILL =
            skillRegistry.register("vessel_taker", VesselTakerSkill::new);
    public static final RegistryObject<CursedSpeechSkill> CURSED_SPEECH_SKILL =
            skillRegistry.register("cursed_speech", CursedSpeechSkill::new);
    public static final RegistryObject<InitiatorSkill> INITIATOR_SKILL =
            skillRegistry.register("initiator", InitiatorSkill::new);
    public static final RegistryObject<SkillCollectorSkill> SKILL_COLLECTOR_SKILL =
            skillRegistry.register("skill_collector", SkillCollectorSkill::new);
    public static final RegistryObject<FoodChainSkill> FOOD_CHAIN_SKILL =
            skillRegistry.register("food_chain", FoodChainSkill::new);
    public static final RegistryObject<DragonSummonerSkill> DRAGON_SUMMONER_SKILL =
            skillRegistry.register("dragon_summoner", DragonSummonerSkill::new);
    public static final RegistryObject<MotivationSkill> MOTIVATION_SKILL =
            skillRegistry.register("motivation", MotivationSkill::new);
    /**
     * Names must be valid resource-location paths (lowercase letters, digits, underscores and
     * similar). That is why multi-word skills use underscores, as in "daemon_trigger_storm".
     */
    public static final RegistryObject<DaemonTriggerStormSkill> DAEMON_TRIGGER_STORM_SKILL =
            skillRegistry.register("daemon_trigger_storm", DaemonTriggerStormSkill::new);
    public static final RegistryObject<PhysicallyUnmatchedSkill> PHYSICALLY_UNMATCHED_SKILL =
            skillRegistry.register("physically_unmatched", PhysicallyUnmatchedSkill::new);
    public static final RegistryObject<FreeloaderSkill> FREELOADER_SKILL =
            skillRegistry.register("freeloader", FreeloaderSkill::new);
    public static final RegistryObject<BabyFaceSkill> BABY_FACE_SKILL =
            skillRegistry.register("baby_face", BabyFaceSkill::new);
    public static final RegistryObject<AvengerSkill> AVENGER_SKILL =
            skillRegistry.register("avenger", AvengerSkill::new);
    public static final RegistryObject<JackpotSkill> JACKPOT_SKILL =
            skillRegistry.register("jackpot", JackpotSkill::new);
    public static final RegistryObject<DaemonTriggerScorchSkill> DAEMON_TRIGGER_SCORCH_SKILL =
            skillRegistry.register("daemon_trigger_scorch", DaemonTriggerScorchSkill::new);
    public static final RegistryObject<CyclerSkill> CYCLER_SKILL =
            skillRegistry.register("cycler", CyclerSkill::new);
    public static final RegistryObject<SakaiSkill> SAKAI_SKILL =
            skillRegistry.register("sakai", SakaiSkill::new);
    /**
     * The ultimate skill that follows goes into this same register. The banner only groups the
     * source; registration order and handling are the same for all entries.
     */
    public static final RegistryObject<GoldRulerSkill> GOLD_RULER =
            skillRegistry.register("gold_ruler", GoldRulerSkill::new);

    ///////////////////////////////////////////////////////////////////////////
    /*ULTIMATE*/
    ///////////////////////////////////////////////////////////////////////////
    public static final RegistryObject<SkillLordSkill> SKILL_LORD_SKILL =
            skillRegistry.register("skill_lord", SkillLordSkill::new);

}
