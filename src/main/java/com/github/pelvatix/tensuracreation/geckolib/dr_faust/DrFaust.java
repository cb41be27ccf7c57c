/*
 * Helmet item whose skill checks run on every server player tick. While the helmet is worn, a
 * player without Jackpot has it taken off and returned to the inventory or dropped. A player with
 * Jackpot but without Dr Faust learns Dr Faust, and a new instance goes into the first free of
 * three slots. Any player who has Dr Faust without the helmet forgets it, however it was learned.
 * Each branch checks current skills first, so repeated ticks change nothing until the state does.
 */
package com.github.pelvatix.tensuracreation.geckolib.dr_faust;

import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.item.GeoArmorItem;
import software.bernie.geckolib3.util.GeckoLibUtil;

@Mod.EventBusSubscriber
public class DrFaust extends GeoArmorItem implements IAnimatable {
    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    public DrFaust(ArmorMaterial armorMaterial, EquipmentSlot slot, Item.Properties properties) {
        super(armorMaterial, slot, properties);
    }

    /**
     * No controllers are registered, so no animation plays for this armor.
     */
    @Override
    public void registerControllers(AnimationData animationData) {}

    @Override
    public AnimationFactory getFactory() {
        return factory;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on the server is handled, so each player is processed once per tick
        // where skills are authoritative.
        if (event.phase != TickEvent.Phase.END || event.player.f_19853_.f_46443_) return;

        Player player = event.player;
        ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);

        if (!helmet.m_41619_() && helmet.m_41720_() instanceof DrFaust) {
            // Take the helmet off if the player doesn't have Jackpot, back into the inventory (or dropped if full)
            if (!SkillUtils.hasSkill(player, AllSkills.JACKPOT_SKILL.get())) {
                player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
                // The head slot is cleared before the insert, so the stack is never both worn and
                // in the inventory; if the insert fails the stack is dropped.
                if (!player.m_150109_().m_36054_(helmet)) {
                    player.m_36176_(helmet, false);
                }
                player.m_5661_(Component.m_237113_("Dr Faust doesn't see you as worthy!"), true);
                return;
            }

            // Grant Dr Faust temporarily if not already learned
            if (!SkillUtils.hasSkill(player, AllSkills.DR_FAUST_SKILL.get())) {
                SkillUtils.learnSkill(player, AllSkills.DR_FAUST_SKILL.get());
                player.m_5661_(Component.m_237113_("You gained Dr Faust temporary"), true);
                TensuraSkillCapability.getFrom(player).ifPresent(cap -> {
                    for (int i = 0; i < 3; i++) {
                        if (cap.getSkillInSlot(i) == null) {
                            // The slot gets a new instance built from the skill, separate from the
                            // one learned above.
                            ManasSkillInstance instance = new ManasSkillInstance(AllSkills.DR_FAUST_SKILL.get());
                            cap.setInstanceInSlot(instance, i);
                            break;
                        }
                    }
                    TensuraSkillCapability.sync(player);
                });
            }
        } else if (SkillUtils.hasSkill(player, AllSkills.DR_FAUST_SKILL.get())) {
            // Remove Dr Faust if armor is removed
            SkillAPI.getSkillsFrom(player).forgetSkill(AllSkills.DR_FAUST_SKILL.get());
            // Syncs after forgetting so the client loses the skill too.
            SkillAPI.getSkillsFrom(player).syncChanges();
            player.m_5661_(Component.m_237113_("You forgot Dr Faust temporary"), true);
        }
    }

}
