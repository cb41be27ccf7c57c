/*
 * Boots a host session and checks that the load message was printed. It counts 25 skills, 3 items,
 * 9 races and 6 menu types in the "tensuracreation" namespace, then runs the owned-skill listing
 * and status for the default player.
 */
package com.github.pelvatix.tensuracreation;

import static com.github.pelvatix.tensuracreation.HostSession.in;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import net.minecraftforge.registries.ForgeRegistries;

class BootTest {
    @Test
    void theModBootsThroughTheHostWithEverythingRegistered() {
        HostSession session = new HostSession();
        // bootLog keeps only the first boot of the JVM, so this check holds even if another test
        // class started the host first.
        assertTrue(HostSession.bootLog.contains("Tensura: Creation has been loaded!"), HostSession.bootLog);
        assertEquals(25, SkillAPI.getSkillRegistry().getKeys().stream().filter(k -> k.getNamespace().equals("tensuracreation")).count());
        assertEquals(3, ForgeRegistries.ITEMS.getKeys().stream().filter(k -> k.getNamespace().equals("tensuracreation")).count());
        assertEquals(9, TensuraRaces.RACE_REGISTRY.get().getKeys().stream().filter(k -> k.getNamespace().equals("tensuracreation")).count());
        assertEquals(6, ForgeRegistries.MENU_TYPES.getKeys().stream().filter(k -> k.getNamespace().equals("tensuracreation")).count());
        String out = session.run("/tensura_creation list_owned", "status");
        in(out, "[Dev] No skills are currently owned.");
        in(out, "status of Dev");
    }
}
