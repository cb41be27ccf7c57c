/*
 * Implements a unique skill that summons one Ice and Fire dragon in front of the user, with nine
 * modes that cross three sizes (lesser, medium, greater) with three elements (fire, ice,
 * lightning). Pressing the skill first charges magicules, then kills any dragon this user summoned
 * earlier within 128 blocks, then spawns the new one. The new dragon is given an age, a random
 * maximum health and the user as owner. A boolean in its persistent data marks it as summoned, so
 * that a later press can find it and the static drops handler can clear its loot when it dies.
 */
package com.github.pelvatix.tensuracreation.ability.skill.unique;

import com.github.alexthe666.iceandfire.entity.EntityDragonBase;
import com.github.alexthe666.iceandfire.entity.EntityFireDragon;
import com.github.alexthe666.iceandfire.entity.EntityIceDragon;
import com.github.alexthe666.iceandfire.entity.EntityLightningDragon;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The annotation registers the static onDragonDrops handler on the Forge event bus.
 */
@Mod.EventBusSubscriber
public class DragonSummonerSkill extends Skill {
    /**
     * Persistent-data key shared by onPressed, which sets and reads it, and onDragonDrops, which
     * reads it.
     */
    private static final String SUMMONED_KEY = "DragonSummonerSummoned";
    /**
     * Modes run from 1 to numModes, so the size is (mode - 1) / 3 and the element is (mode - 1) %
     * 3.
     */
    private final int numModes = 9;

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/unique/dragon_summoner.png");
    }

    public DragonSummonerSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public double getObtainingEpCost() {
        return 50000.0;
    }

    @Override
    public int modes() {
        return numModes;
    }

    /**
     * Cycles with wrap-around: going forward from 9 gives 1, and going back from 1 gives 9.
     */
    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return instance.getMode() == 1 ? numModes : instance.getMode() - 1;
        }
        return instance.getMode() == numModes ? 1 : instance.getMode() + 1;
    }

    @Override
    public Component getModeName(int curMode) {
        MutableComponent name;
        switch (curMode) {
            case 1 -> name = Component.m_237115_("tensuracreation.skill.mode.dragon_summoner.lesser_fire");
            case 2 -> name = Component.m_237115_("tensuracreation.skill.mode.dragon_summoner.lesser_ice");
            case 3 -> name = Component.m_237115_("tensuracreation.skill.mode.dragon_summoner.lesser_lightning");
            case 4 -> name = Component.m_237115_("tensuracreation.skill.mode.dragon_summoner.medium_fire");
            case 5 -> name = Component.m_237115_("tensuracreation.skill.mode.dragon_summoner.medium_ice");
            case 6 -> name = Component.m_237115_("tensuracreation.skill.mode.dragon_summoner.medium_lightning");
            case 7 -> name = Component.m_237115_("tensuracreation.skill.mode.dragon_summoner.greater_fire");
            case 8 -> name = Component.m_237115_("tensuracreation.skill.mode.dragon_summoner.greater_ice");
            case 9 -> name = Component.m_237115_("tensuracreation.skill.mode.dragon_summoner.greater_lightning");
            default -> name = Component.m_237119_();
        }
        return name;
    }

    /**
     * The cost grows tenfold per size tier, and any mode outside 1..9 costs nothing.
     */
    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        double cost;
        switch (instance.getMode()) {
            case 1, 2, 3 -> cost = 1000.0;  //Lesser
            case 4, 5, 6 -> cost = 10000.0; //Medium
            case 7, 8, 9 -> cost = 100000.0; //Greater
            default -> cost = 0;
        }
        return cost;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Returns before any dragon is removed or spawned if the user cannot pay the cost of the
        // current mode.
        if (SkillHelper.outOfMagicule(entity, instance)) return;

        if ((entity.f_19853_ instanceof ServerLevel serverLevel)) {

            // Kills every dragon in the user's bounding box grown by 128 blocks that is owned by
            // this user's UUID and carries the summoned flag, so that one summoned dragon per user
            // stays in that range.
            serverLevel.m_45976_(EntityDragonBase.class, entity.m_20191_().m_82400_(128)).stream()
                    .filter(dragon -> dragon.m_21805_() != null && dragon.m_21805_().equals(entity.m_20148_())
                            && dragon.getPersistentData().m_128471_(SUMMONED_KEY))
                    .forEach(Entity::m_6074_);

            // Casts a ray 10 blocks along the look direction from the eyes, hitting block outlines
            // and ignoring fluids.
            Vec3 eyePos = entity.m_146892_();
            Vec3 lookVec = entity.m_20154_();
            double reach = 10.0;
            Vec3 reachEnd = eyePos.m_82549_(lookVec.m_82490_(reach));
            ClipContext context = new ClipContext(eyePos, reachEnd, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, entity);
            HitResult hitResult = serverLevel.m_45547_(context);

            Vec3 spawnLocation;
            // On a block hit, the dragon spawns at the centre of the hit block raised by one
            // block.
            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                BlockHitResult blockHit = (BlockHitResult) hitResult;
                spawnLocation = Vec3.m_82512_(blockHit.m_82425_()).m_82520_(0, 1, 0);
            } else {
                // With no block hit, the offset is added to the feet position rather than the
                // eyes, so the point lies 10 blocks out at foot height.
                spawnLocation = entity.m_20182_().m_82549_(lookVec.m_82490_(reach));
            }

            // Maps the mode to an element: 1, 4 and 7 give fire, 2, 5 and 8 give ice, and 3, 6 and
            // 9 give lightning.
            EntityDragonBase summonedDragon = null;
            switch (instance.getMode()) {
                case 1, 4, 7 -> summonedDragon = new EntityFireDragon(serverLevel);
                case 2, 5, 8 -> summonedDragon = new EntityIceDragon(serverLevel);
                case 3, 6, 9 -> summonedDragon = new EntityLightningDragon(serverLevel);
            }

            if (summonedDragon != null) {
                // Positions the dragon with zero yaw and pitch, then adds it to the world.
                summonedDragon.m_7678_(spawnLocation.f_82479_, spawnLocation.f_82480_,
                        spawnLocation.f_82481_,
                        0, 0);
                serverLevel.m_7967_(summonedDragon);

                int ageTicks;
                int hp;

                // nextInt excludes its upper bound, so lesser health is 20 to 112, medium is 212
                // to 304 and greater is 404 to 500. For example, mode 5 yields a medium ice dragon
                // aged 1200000 ticks.
                switch (instance.getMode()) {
                    case 1:
                    case 2:
                    case 3: {
                        ageTicks = 0; //Lesser
                        hp = ThreadLocalRandom.current().nextInt(20, 113);
                        break;
                    }
                    case 4:
                    case 5:
                    case 6: {
                        ageTicks = 1200000; //Medium
                        hp = ThreadLocalRandom.current().nextInt(212, 305);
                        break;
                    }
                    case 7:
                    case 8:
                    case 9: {
                        ageTicks = 2400000; //Greater
                        hp = ThreadLocalRandom.current().nextInt(404, 501);
                        break;
                    }
                    default:
                    {
                        ageTicks = 0;
                        hp = 100;
                    }
                }
                summonedDragon.setAgeInTicks(ageTicks);
                // Setting only the max-health base value would leave current health unchanged.
                summonedDragon.m_21051_(Attributes.f_22276_).m_22100_(hp);
                summonedDragon.m_21153_(hp); //Resets the HP to the amount set above.
                summonedDragon.m_21816_(entity.m_20148_());
                // Without this flag, neither the next press nor the drops handler would treat this
                // dragon as summoned.
                summonedDragon.getPersistentData().m_128379_(SUMMONED_KEY, true);
                // Mastery is granted only when a dragon was created for a mode from 1 to 9.
                instance.addMasteryPoint(entity);
            }
        }
    }

    @SubscribeEvent
    public static void onDragonDrops(LivingDropsEvent event) {
        if (event.getEntity() instanceof EntityDragonBase dragon) {
            UUID owner = dragon.m_21805_();
            // Drops are cleared only for dragons that have an owner and carry the summoned flag,
            // so naturally spawned dragons keep their loot.
            if (owner != null && dragon.getPersistentData().m_128471_(SUMMONED_KEY)) {
                event.getDrops().clear(); //Clears Drops Upon Dying.
            }
        }
    }
}
