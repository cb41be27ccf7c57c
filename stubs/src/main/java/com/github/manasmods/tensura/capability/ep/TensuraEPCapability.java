// Stand-in for Tensura's EP capability: per entity UUID; a player's EP is its magicule plus aura, a mob's starts at 10x its max health.
package com.github.manasmods.tensura.capability.ep;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.LazyOptional;

public class TensuraEPCapability implements ITensuraEPCapability {
    private static final Map<UUID, TensuraEPCapability> DATA = new HashMap<>();
    private final ITensuraPlayerCapability player;
    private double ep;
    private UUID temporaryOwner;
    private UUID permanentOwner;

    private TensuraEPCapability(LivingEntity entity) {
        player = entity instanceof Player p ? TensuraPlayerCapability.get(p) : null;
        ep = entity.m_21233_() * 10.0;
    }

    public static ITensuraEPCapability get(LivingEntity entity) {
        return DATA.computeIfAbsent(entity.m_20148_(), id -> new TensuraEPCapability(entity));
    }

    /**
     * getFrom always returns a filled LazyOptional here, because get creates a record for any
     * living entity on first lookup. A real Forge capability lookup gives an empty LazyOptional
     * when the capability is not attached to the entity.
     */
    public static LazyOptional<ITensuraEPCapability> getFrom(LivingEntity entity) {
        ITensuraEPCapability cap = get(entity);
        return LazyOptional.of(() -> cap);
    }

    public static double getEP(LivingEntity entity) {
        return get(entity).getEP();
    }

    public static void setLivingEP(LivingEntity entity, double ep) {
        get(entity).setEP(ep);
    }

    // Client and server read the same record: nothing to send.
    public static void sync(LivingEntity entity) {
    }

    // Grants every Tensura skill whose EP requirement the player now meets.
    public static void updateEP(Player player) {
        if (player.f_19853_ == null || player.f_19853_.f_46443_) return;
        double ep = getEP(player);
        for (ManasSkill skill : List.copyOf(SkillAPI.getSkillRegistry().getValues())) {
            if (skill instanceof TensuraSkill tensura && !SkillUtils.hasSkill(player, skill) && tensura.meetEPRequirement(player, ep)
                    && SkillUtils.learnSkill(player, skill)) {
                player.m_5661_(Component.m_237110_("tensura.skill.acquire", skill.getName()).m_130940_(ChatFormatting.GOLD), false);
            }
        }
    }

    public double getEP() {
        return player == null ? ep : player.getMagicule() + player.getAura();
    }

    // For a player the magicule (current and maximum) is set so that magicule plus aura makes the EP.
    public void setEP(double ep) {
        if (player == null) {
            this.ep = Math.max(0, ep);
            return;
        }
        double magicule = Math.max(0, ep - player.getAura());
        player.setBaseMagicule(magicule, null, false);
        player.setMagicule(magicule);
    }

    public UUID getTemporaryOwner() {
        return temporaryOwner;
    }

    public void setTemporaryOwner(UUID owner) {
        temporaryOwner = owner;
    }

    public UUID getPermanentOwner() {
        return permanentOwner;
    }

    public void setPermanentOwner(UUID owner) {
        permanentOwner = owner;
    }
}
