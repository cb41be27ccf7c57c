// Stand-in for Tensura's server event handlers: growth on kills, resistances, EP-unlocked skills, expiry messages, respawn.
package com.github.manasmods.tensura.handler;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.event.RemoveSkillEvent;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.resist.ResistanceSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.race.RaceHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class TensuraEvents {
    // A player's maximum magicule and aura grow by the victim's EP times the gains.
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (!(event.getSource().m_7639_() instanceof Player player) || player == victim || player.f_19853_.f_46443_) return;
        ITensuraPlayerCapability cap = TensuraPlayerCapability.get(player);
        boolean majin = cap.getRace() != null && cap.getRace().isMajin();
        double ep = TensuraEPCapability.getEP(victim);
        double magicule = ep * SkillUtils.getMagiculeGain(player, majin);
        double aura = ep * SkillUtils.getAuraGain(player, majin);
        cap.setBaseMagicule(cap.getBaseMagicule() + magicule, player, false);
        cap.setMagicule(cap.getMagicule() + magicule);
        cap.setBaseAura(cap.getBaseAura() + aura);
        cap.setAura(cap.getAura() + aura);
        TensuraEPCapability.updateEP(player);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        for (ManasSkillInstance instance : List.copyOf(SkillAPI.getSkillsFrom(event.getEntity()).getLearnedSkills())) {
            if (!(instance.getSkill() instanceof ResistanceSkill resistance) || !resistance.resists(event.getSource())) continue;
            if (event.getSource().m_7639_() instanceof LivingEntity attacker && SkillUtils.reducingResistances(attacker)) return;
            event.setAmount(resistance.reduceDamage(event.getAmount()));
        }
    }

    @SubscribeEvent
    public static void onSkillRemoved(RemoveSkillEvent event) {
        if (event.getEntity() instanceof Player player && event.getSkillInstance().getRemoveTime() == 0) {
            player.m_5661_(Component.m_237110_("tensura.skill.temporary.remove", event.getSkillInstance().getSkill().getName())
                    .m_130940_(ChatFormatting.RED), false);
        }
        // Its slot empties now (reading a slot drops a forgotten skill), not only when next read after a re-learn.
        if (event.getEntity() instanceof Player player) TensuraSkillCapability.getFrom(player).ifPresent(cap -> {
            for (int i = 0; i < 3; i++) cap.getSkillInSlot(i);
        });
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.player.f_19797_ % 20 == 0) TensuraEPCapability.updateEP(event.player);
    }

    // Race stats go back on the respawned body, magicule and aura refill.
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Player player = event.getEntity();
        ITensuraPlayerCapability cap = TensuraPlayerCapability.get(player);
        if (cap.getRace() != null) RaceHelper.applyStats(player, cap.getRace());
        cap.setMagicule(cap.getBaseMagicule());
        cap.setAura(cap.getBaseAura());
    }
}
