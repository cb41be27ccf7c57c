/*
 * A client-to-server request to move one skill, named by its id, between the sender and the living
 * entity with the given UUID through the Food Chain skill. handle queues foodChain on the server
 * thread. foodChain checks that the sender has Food Chain and that the target is one of the
 * sender's subordinates in the sender's level, and then the Food Chain mode picks the direction.
 * Each success puts the clone of one side's instance into the other side's storage, plays a sound
 * and adds a mastery point to the sender's Food Chain.
 */
package com.github.pelvatix.tensuracreation.food_chain;

import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;

public class RequestFoodChainPacket {
    private final ResourceLocation skill;
    private final UUID targetUUID;

    public RequestFoodChainPacket(ResourceLocation skill, UUID targetUUID) {
        this.skill = skill;
        this.targetUUID = targetUUID;
    }

    /**
     * Reads in the same order toBytes writes: id, then UUID.
     */
    public RequestFoodChainPacket(FriendlyByteBuf buf) {
        this.skill = buf.m_130281_();
        this.targetUUID = buf.m_130259_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130085_(this.skill);
        buf.m_130077_(this.targetUUID);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The work is queued so that skills and entities are touched on the server's main thread.
        // If there is no sender, nothing happens.
        context.enqueueWork(() -> {
            ServerPlayer user = context.getSender();
            if (user != null) {
                foodChain(user);
            }
        });
        // Marked handled at once; the queued work runs later.
        context.setPacketHandled(true);
    }

    private void foodChain(ServerPlayer user) {
        SkillStorage userStorage = SkillAPI.getSkillsFrom(user);
        Optional<ManasSkillInstance> optFC = userStorage.getSkill(AllSkills.FOOD_CHAIN_SKILL.get());
        if (optFC.isEmpty()) {
            user.m_5661_(Component.m_237113_("You do not possess the Food Chain skill.").m_130940_(ChatFormatting.RED), false);
            return;
        }

        LivingEntity target = null;
        if (user.f_19853_ instanceof ServerLevel serverLevel) {
            // Only the sender's current level is searched, so a subordinate in any other level
            // counts as an invalid target.
            Entity e = serverLevel.m_8791_(targetUUID);
            if (e instanceof LivingEntity le) target = le;
        }
        // Only a subordinate still in the level, as the skill required when it opened the menu
        if (target == null || !SkillHelper.isSubordinate(user, target)) {
            user.m_5661_(Component.m_237113_("Invalid target for Food Chain skill!").m_130940_(ChatFormatting.RED), false);
            return;
        }

        ManasSkillInstance foodChain = optFC.get();
        // Every mode other than 1 takes the receive path.
        if (foodChain.getMode() == 1) {
            // Give
            giveSkillToTarget(user, target);
        } else {
            // Receive
            receiveSkillFromTarget(user, target);
        }
    }

    private void giveSkillToTarget(ServerPlayer user, LivingEntity target) {
        ManasSkill actualSkill = SkillAPI.getSkillRegistry().getValue(this.skill);
        SkillStorage targetStorage = SkillAPI.getSkillsFrom(target);
        SkillStorage userStorage = SkillAPI.getSkillsFrom(user);
        Optional<ManasSkillInstance> optionalUserSkill = userStorage.getSkill(actualSkill);

        // Food Chain itself can never be passed on, and the sender must own the skill.
        if (optionalUserSkill.isEmpty() || actualSkill.equals(AllSkills.FOOD_CHAIN_SKILL.get())) {
            user.m_5661_(Component.m_237113_("You cannot give this skill.").m_130940_(ChatFormatting.RED), false);
            return;
        }
        // Refusing when the target already has the skill keeps it from being learned twice.
        if (targetStorage.getSkill(actualSkill).isPresent()) {
            user.m_5661_(Component.m_237113_("Target already have this skill.").m_130940_(ChatFormatting.RED), false);
            return;
        }

        // Nothing is removed from the sender's storage, so the sender keeps the skill.
        targetStorage.learnSkill(optionalUserSkill.get().clone());
        user.m_5661_(Component.m_237113_("Skill granted successfully: ").m_130940_(ChatFormatting.GOLD).m_7220_(actualSkill.getName()), false);
        user.m_6330_(SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);

        Optional<ManasSkillInstance> foodChain = userStorage.getSkill(AllSkills.FOOD_CHAIN_SKILL.get());
        // Calling get() is fine here: foodChain returned early if the sender lacked Food Chain,
        // and nothing in between removes it.
        foodChain.get().addMasteryPoint(user);
    }

    private void receiveSkillFromTarget(ServerPlayer user, LivingEntity target) {
        ManasSkill actualSkill = SkillAPI.getSkillRegistry().getValue(this.skill);
        SkillStorage targetStorage = SkillAPI.getSkillsFrom(target);
        Optional<ManasSkillInstance> optionalTargetSkill = targetStorage.getSkill(actualSkill);

        if (optionalTargetSkill.isEmpty() || actualSkill.equals(AllSkills.FOOD_CHAIN_SKILL.get())) {
            user.m_5661_(Component.m_237113_("You cannot receive this skill.").m_130940_(ChatFormatting.RED), false);
            return;
        }
        SkillStorage userStorage = SkillAPI.getSkillsFrom(user);
        // Same guard as on the give path, but applied to the sender.
        if (userStorage.getSkill(actualSkill).isPresent()) {
            user.m_5661_(Component.m_237113_("You already have this skill.").m_130940_(ChatFormatting.RED), false);
            return;
        }

        // Nothing is removed from the target's storage, so the target keeps its skill.
        userStorage.learnSkill(optionalTargetSkill.get().clone());
        user.m_5661_(Component.m_237113_("Skill received successfully: ").m_130940_(ChatFormatting.GOLD).m_7220_(actualSkill.getName()), false);
        user.m_6330_(SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);

        Optional<ManasSkillInstance> foodChain = userStorage.getSkill(AllSkills.FOOD_CHAIN_SKILL.get());
        foodChain.get().addMasteryPoint(user);

        // The instance placed in a slot is the one read back from the sender's storage, not the
        // clone. With slots 0 and 2 filled it goes to 1; with all three filled it stays unslotted,
        // and sync still runs.
        SkillAPI.getSkillsFrom(user).getSkill(actualSkill).ifPresent(newInst ->
                TensuraSkillCapability.getFrom(user).ifPresent(cap -> {
                    // Put the new skill into the first empty slot among slots 0–2, if any
                    for (int i = 0; i < 3; i++) {
                        if (cap.getSkillInSlot(i) == null) {
                            cap.setInstanceInSlot(newInst, i);
                            break;
                        }
                    }
                    TensuraSkillCapability.sync(user);
                })
        );
    }
}
