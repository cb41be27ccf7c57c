/*
 * Registers nine races under the "tensuracreation" namespace in a DeferredRegister bound to the
 * "tensura:races" registry. register queues a constructor for each id constant, then attaches the
 * register to the mod event bus, where Forge builds the races during registration. BootTest
 * expects exactly nine races in that namespace afterwards.
 */
package com.github.pelvatix.tensuracreation.registry.race;

import com.github.pelvatix.tensuracreation.race.ShapeshifterRace;
import com.github.pelvatix.tensuracreation.race.Daemon.ArchDaemonHybrid;
import com.github.pelvatix.tensuracreation.race.Daemon.BlazingSonOfSparda;
import com.github.pelvatix.tensuracreation.race.Daemon.BreezingSonOfSparda;
import com.github.pelvatix.tensuracreation.race.Daemon.GreaterDaemonHybrid;
import com.github.pelvatix.tensuracreation.race.Daemon.LesserDaemonHybrid;
import com.github.pelvatix.tensuracreation.race.Daemon.ScorchSonOfSparda;
import com.github.pelvatix.tensuracreation.race.Daemon.StormSonOfSparda;
import com.github.pelvatix.tensuracreation.race.Daemon.TrueDaemonHybrid;
import com.github.manasmods.tensura.race.Race;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;

public class AllRaces {
    /**
     * The registry is named by its key, "tensura:races", and every entry added here gets the
     * "tensuracreation" namespace.
     */
    public static final DeferredRegister<Race> RACES =
            DeferredRegister.create(new ResourceLocation("tensura", "races"), "tensuracreation");

    /**
     * Each constant shares the namespace of RACES, so the id registered from its path equals the
     * constant, and the constant can be used to look the race up.
     */
    public static final ResourceLocation SHAPESHIFTER_RACE = new ResourceLocation("tensuracreation", "shapeshifter");
    public static final ResourceLocation LESSER_DAEMON_HYBRID_RACE = new ResourceLocation("tensuracreation", "lesser_daemon_hybrid");
    public static final ResourceLocation GREATER_DAEMON_HYBRID_RACE = new ResourceLocation("tensuracreation", "greater_daemon_hybrid");
    public static final ResourceLocation ARCH_DAEMON_HYBRID_RACE = new ResourceLocation("tensuracreation", "arch_daemon_hybrid");
    public static final ResourceLocation TRUE_DAEMON_HYBRID_RACE = new ResourceLocation("tensuracreation", "true_daemon_hybrid");
    public static final ResourceLocation BLAZING_SON_OF_SPARDA = new ResourceLocation("tensuracreation", "blazing_son_of_sparda");
    public static final ResourceLocation BREEZING_SON_OF_SPARDA = new ResourceLocation("tensuracreation", "breezing_son_of_sparda");
    public static final ResourceLocation SCORCH_SON_OF_SPARDA = new ResourceLocation("tensuracreation", "scorch_son_of_sparda");
    public static final ResourceLocation STORM_SON_OF_SPARDA = new ResourceLocation("tensuracreation", "storm_son_of_sparda");

    public static void register(IEventBus modEventBus) {
        // Only the path is passed because the register adds its own namespace. The constructor
        // references are suppliers, so this call builds no race object.
        RACES.register(SHAPESHIFTER_RACE.getPath(), ShapeshifterRace::new);
        RACES.register(LESSER_DAEMON_HYBRID_RACE.getPath(), LesserDaemonHybrid::new);
        RACES.register(GREATER_DAEMON_HYBRID_RACE.getPath(), GreaterDaemonHybrid::new);
        RACES.register(ARCH_DAEMON_HYBRID_RACE.getPath(), ArchDaemonHybrid::new);
        RACES.register(TRUE_DAEMON_HYBRID_RACE.getPath(), TrueDaemonHybrid::new);
        RACES.register(BLAZING_SON_OF_SPARDA.getPath(), BlazingSonOfSparda::new);
        RACES.register(BREEZING_SON_OF_SPARDA.getPath(), BreezingSonOfSparda::new);
        RACES.register(SCORCH_SON_OF_SPARDA.getPath(), ScorchSonOfSparda::new);
        RACES.register(STORM_SON_OF_SPARDA.getPath(), StormSonOfSparda::new);
        // Attached last, after all nine suppliers are queued; Forge creates the entries when its
        // registration event fires on this bus.
        RACES.register(modEventBus);
    }
}
