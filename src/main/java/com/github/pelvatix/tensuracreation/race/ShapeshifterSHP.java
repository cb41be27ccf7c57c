/*
 * At the end of each server-side player tick, players of the shapeshifter race get their max
 * spiritual health attribute set from their EP, scaled by MULTIPLIER and clamped to MIN_SHP and
 * MAX_SHP; other races are left alone.
 */
package com.github.pelvatix.tensuracreation.race;

import com.github.pelvatix.tensuracreation.registry.race.AllRaces;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.IForgeRegistry;

@Mod.EventBusSubscriber
public class ShapeshifterSHP {
    // This class handles the Spiritual Health logic for the Shapeshifter race.
    // It calculates the maximum SHP based on the player's EP,
    // ensuring it stays within a defined range.

    private static final double MIN_SHP = 60.0;
    private static final double MAX_SHP = 25000.0;
    /**
     * Examples: 3000 EP gives 30, raised to 60; 500000 EP gives 5000; 3,000,000 EP gives 30000,
     * lowered to 25000.
     */
    private static final double MULTIPLIER = 0.01;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handles only the END phase and only ServerPlayer instances, so the update runs once per
        // player per tick on the server.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;

        Race playerRace = TensuraPlayerCapability.getRace(player);
        IForgeRegistry<Race> raceRegistry = TensuraRaces.RACE_REGISTRY.get();
        Race shapeshifterRace = raceRegistry.getValue(AllRaces.SHAPESHIFTER_RACE);

        // Also returns when the shapeshifter race is not registered or the player has no race.
        if (shapeshifterRace == null || !shapeshifterRace.equals(playerRace)) return;

        TensuraEPCapability.getFrom(player).ifPresent(epCap -> {
            double ep = epCap.getEP();
            double calculatedMaxSHP = ep * MULTIPLIER;

            // Clamp the calculated max SHP to the defined min and max values
            if (calculatedMaxSHP < MIN_SHP) {
                calculatedMaxSHP = MIN_SHP;
            } else if (calculatedMaxSHP > MAX_SHP) {
                calculatedMaxSHP = MAX_SHP;
            }

            AttributeInstance maxSHPAttribute = player.m_21051_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get());
            // Writes only when m_22115_ differs from the computed value, so a steady EP makes no
            // change each tick; a player without the attribute is skipped.
            if (maxSHPAttribute != null && maxSHPAttribute.m_22115_() != calculatedMaxSHP) {
                maxSHPAttribute.m_22100_(calculatedMaxSHP);
            }
        });
    }
}
