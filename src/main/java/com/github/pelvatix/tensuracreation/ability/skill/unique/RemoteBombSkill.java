/*
 * Implements a toggleable skill that marks living entities its owner hurts and later detonates
 * every marked, still-alive target with a 6.0-power explosion caused by the owner. Toggling on
 * sets the owner's mark limit (10 when mastered, otherwise 5), toggling off drops their marks, and
 * a press detonates the marks and clears the list. Mode 1 explosions destroy blocks, and mode 2
 * explosions leave them intact. Separately, a static handler makes any projectile shot by a player
 * with this skill toggled on explode where it hits, using the same mode rule, and then removes the
 * projectile.
 */
package com.github.pelvatix.tensuracreation.ability.skill.unique;

import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge event bus so the static onProjectileImpact handler runs. The mark
 * bookkeeping lives in instance fields and is reached only through the skill callbacks.
 */
@Mod.EventBusSubscriber
public class RemoteBombSkill extends Skill {
    // Each owner's marks and mark limit, by the owner's UUID; the armed flag is the owner's own toggle
    private final Map<UUID, List<Entity>> marks = new HashMap<>();
    /**
     * Missing entries read as 5 in onTouchEntity.
     */
    private final Map<UUID, Integer> maxMarks = new HashMap<>();

    public RemoteBombSkill(){
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/unique/remote_bomb.png");
    }

    private final int numModes = 2;

    @Override
    public int modes() {
        return numModes;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Wraps between the two modes: forward from 2 gives 1, and reverse from 1 gives 2.
        if(reverse){
            return instance.getMode() == 1? numModes : instance.getMode() - 1;
        }
        return instance.getMode() == numModes? 1 : instance.getMode() + 1;
    }

    @Override
    public Component getModeName(int curMode) {
        // Out-of-range modes get an empty component.
        MutableComponent name = switch (curMode){
            case 1 -> Component.m_237115_("tensuracreation.skill.mode.remote_bomb.notsafe");
            case 2 -> Component.m_237115_("tensuracreation.skill.mode.remote_bomb.safe");
            default -> Component.m_237119_();
        };
        return name;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        // The toggle state is what gates marking, detonation and projectile explosions.
        return true;
    }

    @Override
    public double getObtainingEpCost() {
        return 30000;
    }

    @Override
    public void onToggleOn(ManasSkillInstance manasSkillInstance, LivingEntity livingEntity) {
        if(livingEntity instanceof ServerPlayer player) {
            player.m_5661_(Component.m_237115_("tensuracreation.skill.remote_bomb_activate")
                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_RED)), false);
        }
        // The limit is fixed at toggle-on, so mastering the skill while it is toggled on raises
        // the limit only after toggling again.
        maxMarks.put(livingEntity.m_20148_(), manasSkillInstance.isMastered(livingEntity) ? 10 : 5);
    }

    @Override
    public void onToggleOff(ManasSkillInstance manasSkillInstance, LivingEntity livingEntity) {
        // Marks are discarded on toggle-off, but the limit entry stays until the next toggle-on
        // overwrites it.
        marks.remove(livingEntity.m_20148_());
        if(livingEntity instanceof ServerPlayer player) {
            player.m_5661_(Component.m_237115_("tensuracreation.skill.remote_bomb_deactivated")
                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_RED)), false);
        }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!instance.isToggled()) {
            sendMessage(entity, "tensuracreation.skill.remote_bomb_not_activate");
            return;
        }
        // computeIfAbsent stores the empty list, so the owner always has an entry afterwards.
        List<Entity> markedEntities = marks.computeIfAbsent(entity.m_20148_(), id -> new ArrayList<>());

        // A mark counts as dead if it is not a LivingEntity or m_6084_ is false. An empty list
        // also passes allMatch, so a press with no marks reports no entities and clears the list.
        boolean allDead = markedEntities.stream()
                .allMatch(e -> !(e instanceof LivingEntity living) || !living.m_6084_());

        if (allDead) {
            markedEntities.clear();
            sendMessage(entity, "tensuracreation.skill.triggered_failed_no_entities");
            return;
        }

        if (!markedEntities.isEmpty()) {
            // Iterates over a copy so the loop is not disturbed if the list changes while
            // explosions run. Each mark adds one mastery point for a server player, including
            // marks that do not explode.
            new ArrayList<>(markedEntities).forEach(markedEntity -> {
                triggerExplosion(markedEntity, entity, instance.getMode() == 2);
                if (entity instanceof ServerPlayer player) {
                    addMasteryPoint(instance, player);
                }
            });
            markedEntities.clear();
            sendMessage(entity, "tensuracreation.skill.triggered");
        } else {
            sendMessage(entity, "tensuracreation.skill.triggered_failed");
        }
    }

    /**
     * Messages go only to server players. Other entities are skipped without notice.
     */
    private void sendMessage(LivingEntity entity, String translationKey) {
        if (entity instanceof ServerPlayer player) {
            player.m_5661_(Component.m_237115_(translationKey)
                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_RED)), false);
        }
    }

    @Override
    public void onTouchEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        // Called when the owner hurts an entity. The mark-limit check runs before the toggle and
        // target checks.
        List<Entity> markedEntities = marks.computeIfAbsent(attacker.m_20148_(), id -> new ArrayList<>());
        // With a limit of 5, a sixth distinct target is refused because size 5 >= 5.
        if (markedEntities.size() >= maxMarks.getOrDefault(attacker.m_20148_(), 5)) {
            if (attacker instanceof ServerPlayer player) {
                player.m_5661_(Component.m_237115_("tensuracreation.skill.max_marks_reached")
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_RED)), false);
            }
            return;
        }

        if (!instance.isToggled()) return;
        Entity target = e.getEntity();
        // Only living targets are marked. Duplicates are found by list membership, so a target
        // hurt twice gets the already-marked message.
        if (target == null || !(target instanceof LivingEntity)) return;

        if (!markedEntities.contains(target)) {
            markedEntities.add(target);
            if (attacker instanceof ServerPlayer player) {
                player.m_5661_(Component.m_237115_("tensuracreation.skill.marked")
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_RED)),false);
                // Follows the marked message with the list size after the new mark, for example 1
                // after the first mark.
                player.m_5661_(Component.m_237115_("tensuracreation.skill.marked_target_count")
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_RED))
                        .m_7220_(Component.m_237115_(String.valueOf(markedEntities.size()))
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_RED))), false);
            }
        } else {
            if (attacker instanceof ServerPlayer player) {
                player.m_5661_(Component.m_237115_("tensuracreation.skill.already_marked")
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_RED)), false);
            }
        }
    }

    private void triggerExplosion(Entity entity, LivingEntity user, boolean safe) {
        // Skips null entities, entities with no level, non-living ones and dead ones. The owner is
        // passed as the explosion source.
        if (entity == null || entity.f_19853_ == null) return;
        if(entity instanceof LivingEntity target){
            if(!target.m_6084_()) return;
            Level level = entity.f_19853_;
            // Both branches explode with power 6.0 at the target's position; only the block
            // interaction differs.
            if (safe) {
                level.m_46511_(user, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 6.0f, Explosion.BlockInteraction.NONE);
            } else {
                level.m_46511_(user, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 6.0f, Explosion.BlockInteraction.DESTROY);
            }
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        Projectile projectile = event.getProjectile();
        Entity owner = projectile.m_37282_();
        // Fires for any projectile. It continues only when the owner is a Player who has this
        // skill toggled on.
        if (!(owner instanceof Player player)) return;

        ManasSkillInstance instance = SkillAPI.getSkillsFrom(player)
                .getSkill(AllSkills.REMOTE_BOMB_SKILL.get()).orElse(null);

        if (instance == null || !instance.isToggled()) return;

        boolean safe = instance.getMode() == 2; // Mode 1: Destructive, Mode 2: Safe
        Level level = projectile.f_19853_;
        // The explosion and removal run only when the level's f_46443_ flag is false.
        if (!level.f_46443_) {
            level.m_46511_(
                    player,
                    projectile.m_20185_(),
                    projectile.m_20186_(),
                    projectile.m_20189_(),
                    6.0f,
                    safe ?Explosion.BlockInteraction.NONE : Explosion.BlockInteraction.DESTROY
            );
            projectile.m_146870_(); // Remove the projectile after exploding
        }
    }
}
