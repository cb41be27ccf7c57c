/*
 * Defines a one-mode unique skill whose ownership can be limited to one player per world and
 * which, on its holder's death, copies skills from the killer. The instance registers itself on
 * the Forge event bus in its constructor. onUnlockSkill and onPlayerDeath therefore run for every
 * unlock and every living death, and filter down to this skill themselves. Ownership is kept in
 * UniqueSkillSaveData from the server's m_129783_ level, keyed by skill registry id and holding
 * the owner's UUID.
 */
package com.github.pelvatix.tensuracreation.ability.skill.unique;

import com.github.pelvatix.tensuracreation.config.Config;
import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.world.savedata.UniqueSkillSaveData;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class AvengerSkill extends Skill {
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onUnlockSkill(UnlockSkillEvent event) {
        ManasSkill skill = event.getSkillInstance().getSkill();
        // Runs at HIGH priority so a cancel here is seen before normal-priority listeners; any
        // other skill passes through untouched.
        if (skill != (AllSkills.AVENGER_SKILL.get())) return;

        // With AVENGER_UNIQUE off, any number of players may unlock it and nothing is recorded.
        if (!Config.AVENGER_UNIQUE.get()) return;

        Entity entity = event.getEntity();
        if (entity instanceof ServerPlayer player) {
            ResourceLocation skillId = SkillAPI.getSkillRegistry().getKey(skill);
            if (skillId == null) return;

            UniqueSkillSaveData data = UniqueSkillSaveData.get(player.m_9236_().m_7654_().m_129783_());

            // If the recorded owner unlocks it again, neither branch acts and the unlock proceeds.
            if (data.hasSkill(skillId)) {
                // If skill already owned by someone else
                if (!data.getOwner(skillId).equals(player.m_20148_())) {
                    event.setCanceled(true);
                    player.m_5661_(Component.m_237115_("tensuracreation.skill.unique.already_owned")
                            .m_130940_(ChatFormatting.RED), false);
                }
            } else {
                // Mark as owned
                data.addSkill(skillId, player.m_20148_());
            }
        }
    }
    // Obtaining conditions
    @Override
    public double getObtainingEpCost() { return 100000; }
    public AvengerSkill() { super(SkillType.UNIQUE); MinecraftForge.EVENT_BUS.register(this); }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return !instance.isMastered(null) || instance.isMastered(null);
    }

    /**
     * Toggling is allowed only once mastered, which is what lets onPlayerDeath count a toggled
     * instance as active.
     */
    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) { return instance.isMastered(living); }

    @Override
    public ResourceLocation getSkillIcon() { return new ResourceLocation("tensuracreation", "textures/skill/unique/avenger.png"); }

    private final int numModes = 1;
    @Override
    public int modes() {
        return numModes;
    }
    @Override
    public Component getModeName(int curMode) {

        MutableComponent name;
        switch (curMode) {
            default -> name = Component.m_237115_("Default");
        }
        return name;
    }

    @SubscribeEvent
    public void onPlayerDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();

        if (!(dead instanceof Player player)) return;

        Optional<ManasSkillInstance> optInstance = SkillAPI.getSkillsFrom(dead).getSkill(this);
        if (optInstance.isEmpty()) return;

        ManasSkillInstance instance = optInstance.get();

        boolean mastered = instance.isMastered(dead);
        // Unmastered, the skill must be in a slot; mastered, being toggled is also enough. For
        // example, a mastered, toggled but unslotted skill still triggers.
        boolean isActive = mastered ? (this.isInSlot(player) || instance.isToggled()) : this.isInSlot(player); // If mastered, check for isToggled

        if (!isActive) return;

        // Uses the damage source's m_7639_ entity, so deaths without a living one copy nothing.
        LivingEntity killer = event.getSource().m_7639_() instanceof LivingEntity le ? le : null;
        if (killer == null) return; // Player was not killed by a living entity, skip

        boolean balanced = Config.BALANCED_AVENGER.get(); // Read from config

        List<ManasSkillInstance> toCopy = SkillAPI.getSkillsFrom(killer).getLearnedSkills().stream()
                .filter(inst -> {
                    Skill s = (inst.getSkill() instanceof Skill skill) ? skill : null;
                    if (s == null) return false;

                    // Intrinsic, common and extra skills are always eligible; unique ones only
                    // when BALANCED_AVENGER is off, and other types never.
                    return (s.getType() == SkillType.INTRINSIC || s.getType() == SkillType.COMMON || s.getType() == SkillType.EXTRA) || (!balanced && s.getType() == SkillType.UNIQUE);
                })
                .toList();

        for (ManasSkillInstance skillInstance : toCopy) {
            // The NBT round trip builds a new instance from the killer's data rather than handing
            // the killer's own object to the dead player.
            ManasSkillInstance copy = TensuraSkillInstance.fromNBT(skillInstance.toNBT());
            // Only skills that learnSkill accepts get the mastery point and the message; a false
            // return skips both.
            if (SkillAPI.getSkillsFrom(dead).learnSkill(copy)){
                // Gain 1 point of mastery
                copy.addMasteryPoint(player);
                //Acknowledge the acquirement
                player.m_5661_(Component.m_237110_("tensura.skill.acquire", copy.getSkill().getName())
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
            }
        }
    }
}
