/*
 * Copies one of the sender's skills onto a living entity the sender is looking at, handled on the
 * server. The packet carries only a skill registry id. On receipt the work is queued, the skill is
 * resolved and the target is found by a ten-block ray trace. Each failed check messages the sender
 * and stops. On success the target learns a clone of the sender's instance, is renamed and tagged
 * with the sender's UUID, and the sender's Freeloader skill gains mastery.
 */
package com.github.pelvatix.tensuracreation.freeloader;

import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.entity.template.TensuraHorseEntity;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class RequestFreeloaderPacket2 {
    private final ResourceLocation skillId;

    /**
     * Decoding constructor; reads the single resource location that toBytes writes.
     */
    public RequestFreeloaderPacket2(FriendlyByteBuf buf) {
        this.skillId = buf.m_130281_();
    }

    public RequestFreeloaderPacket2(ResourceLocation skillId) {
        this.skillId = skillId;
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130085_(this.skillId);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Work is deferred to the main thread because it changes entity and capability state; a
        // null sender means no player sent it, and nothing happens.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender != null) grantSkill(sender);
        });
        context.setPacketHandled(true);
    }

    /**
     * Every rejection returns before any change, so a refused gift leaves both storages, the
     * target's name and the Freeloader mastery untouched.
     */
    private void grantSkill(ServerPlayer user) {
        // An unknown id ends silently, with no message.
        ManasSkill skill = SkillAPI.getSkillRegistry().getValue(skillId);
        if (skill == null) return;

        SkillStorage userStorage = SkillAPI.getSkillsFrom(user);
        Optional<ManasSkillInstance> opt = userStorage.getSkill(skill);
        if (opt.isEmpty()) {
            user.m_5661_(Component.m_237113_("You don't have the skill to gift.").m_130940_(ChatFormatting.RED), false);
            return;
        }

        LivingEntity target = getLookedAt(user, 10.0);
        if (target == null) {
            user.m_5661_(Component.m_237113_("No valid target in sight.").m_130940_(ChatFormatting.RED), false);
            return;
        }
        // Matches the name written when a gift succeeds; both the visible flag and the prefix must
        // be set, and the grant step sets them together.
        if (target.m_20151_() && target.m_7770_() != null && target.m_7770_().getString().startsWith("§b[Gifted]")) {
            user.m_5661_(Component.m_237113_("Target has already been gifted.").m_130940_(ChatFormatting.RED), false);
            return;
        }

        SkillStorage targetStorage = SkillAPI.getSkillsFrom(target);
        if (targetStorage.getSkill(skill).isPresent()) {
            user.m_5661_(Component.m_237113_("Target already has this skill.").m_130940_(ChatFormatting.RED), false);
            return;
        }

        // A player counts as owned only through the gifted_by UUID in its persistent data. A
        // tamable animal or Tensura horse must be tamed with the sender as owner. Any other entity
        // is refused.
        if (target instanceof ServerPlayer targetPlayer) {
            if (!isPlayerOwnedBy(targetPlayer, user)) {
                user.m_5661_(Component.m_237113_("Target player is not your tamed player.").m_130940_(ChatFormatting.RED), false);
                return;
            }
        } else if (target instanceof TamableAnimal tamable) {
            if (!tamable.m_21824_() || !user.m_20148_().equals(tamable.m_21805_())) {
                user.m_5661_(Component.m_237113_("Target entity is not tamed by you.").m_130940_(ChatFormatting.RED), false);
                return;
            }
        } else if (target instanceof TensuraHorseEntity horse) {
            if (!horse.m_30614_() || !user.m_20148_().equals(horse.m_21805_())) {
                user.m_5661_(Component.m_237113_("Target horse is not tamed by you.").m_130940_(ChatFormatting.RED), false);
                return;
            }
        } else {
            user.m_5661_(Component.m_237113_("Target is not a valid tamed entity or player.").m_130940_(ChatFormatting.RED), false);
            return;
        }

        // The sender keeps the original; the target learns a copy whose tag carries
        // NoMagiculeCost.
        ManasSkillInstance clone = opt.get().clone();
        clone.getOrCreateTag().m_128379_("NoMagiculeCost", true);
        targetStorage.learnSkill(clone);

        // Only player targets get a client sync and a slot assignment; other entities just learn
        // the skill.
        if (target instanceof ServerPlayer sp) {
            SkillAPI.getSkillsFrom(sp).syncPlayer(sp);
            SkillAPI.getSkillsFrom(sp).getSkill(skill).ifPresent(inst -> {
                TensuraSkillCapability.getFrom(sp).ifPresent(cap -> {
                    // Put the gifted skill into the first free slot
                    for (int i = 0; i < 3; i++) {
                        // A null slot counts as free; if all three are filled the skill is still
                        // learned but stays unslotted.
                        if (cap.getSkillInSlot(i) == null) {
                            cap.setInstanceInSlot(inst, i);
                            break;
                        }
                    }
                    TensuraSkillCapability.sync(sp);
                });
            });
        }

        user.m_5661_(Component.m_237113_("Skill granted successfully: ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(skill.getName()), false);
        user.m_6330_(SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);

        // Mark target as gifted
        target.m_6593_(Component.m_237113_("§b[Gifted] §r" + target.m_7755_().getString()));
        // The UUID stored next is the value isPlayerOwnedBy compares against.
        target.m_20340_(true);
        target.getPersistentData().m_128362_("tensuracreation.gifted_by", user.m_20148_());

        // Add mastery to Freeloader skill last
        userStorage.getSkill(AllSkills.FREELOADER_SKILL.get()).ifPresent(freeloader -> freeloader.addMasteryPoint(user));
    }

    /**
     * A player with no gifted_by key is never owned.
     */
    private boolean isPlayerOwnedBy(ServerPlayer targetPlayer, ServerPlayer owner) {
        if (!targetPlayer.getPersistentData().m_128403_("tensuracreation.gifted_by")) return false;
        return targetPlayer.getPersistentData().m_128342_("tensuracreation.gifted_by").equals(owner.m_20148_());
    }

    /**
     * Returns the entity hit by a trace from the eye along the look vector, or null. The search
     * box is the player's bounding box stretched by range along the look vector and padded by one
     * block; with range 10 looking along +X it reaches 11 blocks past the box's +X edge.
     */
    private LivingEntity getLookedAt(ServerPlayer player, double range) {
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20154_();
        Vec3 end = eye.m_82549_(look.m_82490_(range));
        AABB searchBox = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.0D);
        EntityHitResult result = ProjectileUtil.m_37304_(player.f_19853_, player, eye, end, searchBox,
                e -> e instanceof LivingEntity && e != player);
        if (result != null && result.m_6662_() == HitResult.Type.ENTITY) {
            Entity hit = result.m_82443_();
            if (hit instanceof LivingEntity le) return le;
        }
        return null;
    }
}
