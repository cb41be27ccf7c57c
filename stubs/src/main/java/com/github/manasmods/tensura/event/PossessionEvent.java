// Stand-in for Tensura's PossessionEvent: posted before a player takes over a target's form; cancel to stop it.
package com.github.manasmods.tensura.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class PossessionEvent extends Event {
    private final LivingEntity target;

    /**
     * The possessor is dropped here, unlike Tensura's event.
     */
    public PossessionEvent(LivingEntity target, Player possessor) {
        this.target = target;
    }

    public LivingEntity getTarget() {
        return target;
    }
}
