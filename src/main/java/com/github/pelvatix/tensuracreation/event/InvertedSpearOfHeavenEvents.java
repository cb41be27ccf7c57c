/*
 * When a player's attack reaches a living entity while the player holds an InvertedSpearOfHeaven,
 * the target gets Tensura's ANTI_SKILL effect. Particles and a sound are sent from the server
 * level, and the held stack takes one point of wear. The static handler is registered on the Forge
 * bus through the annotation, so it runs for every LivingAttackEvent, and each early return leaves
 * the event and target untouched.
 */
package com.github.pelvatix.tensuracreation.event;

import com.github.pelvatix.tensuracreation.geckolib.inverted_spear_of_heaven.InvertedSpearOfHeaven;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tensuracreation", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class InvertedSpearOfHeavenEvents {

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player player))
            return;

        // This check has to stay ahead of the ServerLevel cast below, which throws for any level
        // that is not a ServerLevel.
        if (player.f_19853_.f_46443_) return;

        ServerLevel serverWorld = (ServerLevel) player.f_19853_;

        ItemStack stack = player.m_21205_();

        if (!(stack.m_41720_() instanceof InvertedSpearOfHeaven))
            return;

        LivingEntity target = event.getEntity();

        // Lasts 100 ticks at amplifier 1, which is level II. The three false flags make the effect
        // non-ambient and hide its particles and icon.
        target.m_7292_(new MobEffectInstance(
                TensuraMobEffects.ANTI_SKILL.get(),
                100, 1, false, false, false));

        serverWorld.m_8767_(
                ParticleTypes.f_123809_,
                target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                15, 0.3, 0.5, 0.3, 0.0
        );

        serverWorld.m_5594_(
                null,
                target.m_20183_(),
                SoundEvents.f_12316_,
                SoundSource.PLAYERS,
                1.0F, 1.0F
        );

        // Wear is applied after the effect, particles and sound, so the effect and feedback are
        // applied whatever the callback does.
        stack.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));
    }
    
}
