/*
 * Declares an empty mixin on HumanRace that adds no members or hooks.
 */
package com.github.pelvatix.tensuracreation.mixin;

import com.github.manasmods.tensura.race.human.HumanRace;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(HumanRace.class)
public abstract class HumanRaceMixin {
}
