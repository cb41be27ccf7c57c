// Stand-in for Tensura's SkillHelper: targeting along the look ray, magicule costs and drains, subordinates.
package com.github.manasmods.tensura.ability;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.capability.ep.ITensuraEPCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.entity.template.TensuraTamableEntity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class SkillHelper {
    public static LivingEntity getTargetingEntity(LivingEntity entity, double range, boolean throughBlocks) {
        return getTargetingEntity(LivingEntity.class, entity, range, 0.0, throughBlocks, false);
    }

    // The nearest living non-spectator whose box (grown by inflate) the eye ray crosses within range.
    public static <T extends LivingEntity> T getTargetingEntity(Class<T> type, LivingEntity entity, double range, double inflate, boolean throughBlocks, boolean ignoreAllies) {
        Vec3 eye = entity.m_20299_(1.0F);
        Vec3 end = eye.m_82549_(entity.m_20154_().m_82490_(range));
        if (!throughBlocks) {
            BlockHitResult block = entity.f_19853_.m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
            if (block.m_6662_() != HitResult.Type.MISS) end = block.m_82450_();
        }
        Vec3 to = end;
        T best = null;
        double bestDistance = Double.MAX_VALUE;
        for (T candidate : entity.f_19853_.m_6443_(type, entity.m_20191_().m_82369_(to.m_82546_(eye)).m_82400_(1.0 + inflate),
                e -> e != entity && e.m_6084_() && !e.m_5833_())) {
            if (ignoreAllies && entity.m_7307_(candidate)) continue;
            Optional<Vec3> hit = candidate.m_20191_().m_82400_(inflate).m_82371_(eye, to);
            if (candidate.m_20191_().m_82400_(inflate).m_82390_(eye)) hit = Optional.of(eye);
            if (hit.isPresent() && eye.m_82554_(hit.get()) < bestDistance) {
                bestDistance = eye.m_82554_(hit.get());
                best = candidate;
            }
        }
        return best;
    }

    public static BlockHitResult getPlayerPOVHitResult(Level level, LivingEntity entity, ClipContext.Fluid fluid, double reach) {
        Vec3 eye = entity.m_20299_(1.0F);
        return level.m_45547_(new ClipContext(eye, eye.m_82549_(entity.m_20154_().m_82490_(reach)), ClipContext.Block.OUTLINE, fluid, entity));
    }

    public static Vec3 getFloorPos(BlockPos pos) {
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
    }

    // Current magicule (or the maximum, when max is true); EP for non-players.
    public static double getMP(LivingEntity entity, boolean max) {
        if (entity instanceof Player player) {
            ITensuraPlayerCapability cap = TensuraPlayerCapability.get(player);
            return max ? cap.getBaseMagicule() : cap.getMagicule();
        }
        return TensuraEPCapability.getEP(entity);
    }

    // Pays the cost: true (and nothing paid) when short. Creative players never pay.
    public static boolean outOfMagicule(LivingEntity entity, double cost) {
        if (entity instanceof Player player && player.m_7500_()) return false;
        double mp = getMP(entity, false);
        if (mp < cost) return true;
        setMP(entity, mp - cost);
        return false;
    }

    public static boolean outOfMagicule(LivingEntity entity, ManasSkillInstance instance) {
        return instance.getSkill() instanceof TensuraSkill skill && outOfMagicule(entity, skill.magiculeCost(entity, instance));
    }

    // Moves up to amount magicule (or amount percent of it) from target to drainer; returns what moved.
    public static double drainMP(LivingEntity target, LivingEntity drainer, double amount, boolean percent) {
        double available = getMP(target, false);
        double drained = Math.min(available, percent ? available * amount / 100.0 : amount);
        if (drained <= 0) return 0;
        setMP(target, available - drained);
        if (drainer instanceof Player player) {
            ITensuraPlayerCapability cap = TensuraPlayerCapability.get(player);
            cap.setMagicule(Math.min(cap.getBaseMagicule(), cap.getMagicule() + drained));
        } else if (drainer != null) {
            TensuraEPCapability.setLivingEP(drainer, TensuraEPCapability.getEP(drainer) + drained);
        }
        return drained;
    }

    private static void setMP(LivingEntity entity, double mp) {
        if (entity instanceof Player player) TensuraPlayerCapability.get(player).setMagicule(mp);
        else TensuraEPCapability.setLivingEP(entity, mp);
    }

    public static LivingEntity getSubordinateOwner(LivingEntity entity) {
        ITensuraEPCapability cap = TensuraEPCapability.get(entity);
        UUID owner = cap.getTemporaryOwner() != null ? cap.getTemporaryOwner() : cap.getPermanentOwner();
        if (owner == null && entity instanceof OwnableEntity ownable) owner = ownable.m_21805_();
        if (owner == null) return null;
        Entity found = entity.f_19853_ instanceof ServerLevel level ? level.m_8791_(owner) : entity.f_19853_.m_46003_(owner);
        return found instanceof LivingEntity living ? living : null;
    }

    public static boolean isSubordinate(LivingEntity owner, LivingEntity target) {
        UUID id = owner.m_20148_();
        ITensuraEPCapability cap = TensuraEPCapability.get(target);
        return id.equals(cap.getTemporaryOwner()) || id.equals(cap.getPermanentOwner())
                || target instanceof OwnableEntity ownable && id.equals(ownable.m_21805_());
    }

    public static void setWander(LivingEntity entity) {
        if (entity instanceof TensuraTamableEntity tamable) tamable.setWandering(true);
    }
}
