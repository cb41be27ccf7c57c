/*
 * A pressable extra skill that, when a player uses it, spends one emerald from the inventory and
 * launches a thrown-item projectile that carries a new red concrete stack. The projectile removes
 * itself after its first hit. Because the class is an event-bus subscriber, its static drop
 * handler also runs: any entity killed by a player who has this skill drops one extra emerald. The
 * press path and the drop path share no state.
 */
package com.github.pelvatix.tensuracreation.ability.skill.extra;

import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.entity.magic.misc.ThrownItemProjectile;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class DrFaustSkill extends Skill {

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/extra/dr_faust.png");
    }

    public DrFaustSkill() {
        super(SkillType.EXTRA);
    }

    /**
     * There is a single mode.
     */
    private final int numModes = 1;

    public int modes() {
        return numModes;
    }

    @Override
    public double getObtainingEpCost() {
        return 5000;
    }

    public Component getModeName(int curMode) {
        Component name;
        switch (curMode) {
            // This switch has only a default branch, so every mode number maps to the same
            // "Default" text.
            default -> name = Component.m_237115_("Default");
        }
        return name;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if(entity instanceof Player player) {
            // The press only does anything while this level flag is false. If it is true, nothing
            // is consumed or spawned.
            if(player.f_19853_.f_46443_) return;

            // Check for emeralds
            ItemStack emeraldStack = null;
            // The scan stops at the first emerald stack with a positive count. Later stacks are
            // never touched.
            for(ItemStack stack: player.m_150109_().f_35974_) {
                if(stack.m_41720_() == Items.f_42616_ && stack.m_41613_()>0) {
                    emeraldStack = stack;
                    break;
                }
            }

            // When m_7500_ is true the emerald requirement is skipped entirely. emeraldStack may
            // then be null, but it is only read in the else-if branch, where m_7500_ is false.
            if(emeraldStack == null && !player.m_7500_()){
                player.m_5661_(Component.m_237115_("You dont have any emeralds"), true);
                return;
            }else if(!player.m_7500_()) {
                emeraldStack.m_41774_(1);
            }

            Level level = player.f_19853_;
            ItemStack redConcrete = new ItemStack(Items.f_42313_);
            // The concrete stack is only what the projectile carries. The true flag and the damage
            // of 30 go straight to the ThrownItemProjectile constructor.
            DrFaustProjectile projectile = new DrFaustProjectile(level, player, redConcrete, true, 30);

            // Set source item
            projectile.getSourceItem().m_41764_(1);

            // Position & Direction
            projectile.m_6034_(player.m_20185_(), player.m_20188_() - 0.1, player.m_20189_());
            projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 2F, 0.0F);

            // Spawn the projectile
            level.m_7967_(projectile);

            player.m_21011_(player.m_7655_(), true);
        }
    }

    public static class DrFaustProjectile extends ThrownItemProjectile {
        public DrFaustProjectile(Level level, LivingEntity owner, ItemStack itemStack, boolean bypassMagicDef, float damage) {
            super(level, owner, itemStack, bypassMagicDef, damage);
        }

        @Override
        protected void m_6532_(HitResult result) {
            // The parent handles the hit first. The projectile is then discarded under the same
            // level-flag check used in onPressed, so each projectile acts on at most one hit.
            super.m_6532_(result);
            if (!this.f_19853_.f_46443_) {
                this.m_146870_();
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        // This check only fires when the damage source's m_7639_ entity is a Player, and then only
        // if that player holds DR_FAUST_SKILL.
        if(event.getSource().m_7639_() instanceof Player player) {
            if(!SkillUtils.hasSkill(player, AllSkills.DR_FAUST_SKILL.get())) return;

            ItemStack emerald = new ItemStack(Items.f_42616_, 1);
            // The emerald is placed at the dead entity's own coordinates. It is added to the
            // event's drop list, so it is handled together with the normal drops. Each kill adds
            // exactly one emerald, whatever the other drops are.
            ItemEntity emeraldDrop = new ItemEntity(event.getEntity().f_19853_,
                    event.getEntity().m_20185_(),
                    event.getEntity().m_20186_(),
                    event.getEntity().m_20189_(),
                    emerald);

            event.getDrops().add(emeraldDrop);
        }
    }
}
