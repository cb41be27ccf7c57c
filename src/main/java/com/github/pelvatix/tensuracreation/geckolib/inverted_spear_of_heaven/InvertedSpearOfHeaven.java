/*
 * Defines a GeckoLib-animated sword item that can be used only by a player who holds
 * PHYSICALLY_UNMATCHED_SKILL and passes that skill's canInteractSkill check. The check runs in two
 * places: onEntitySwing calls the instance method canUseWeapon, and the static onLivingHurt
 * listener, registered on the Forge event bus through @Mod.EventBusSubscriber, repeats the lookup
 * for hurt events caused by a player whose m_21205_() stack is this item. The client hook supplies
 * InvertedSpearOfHeavenRenderer, and getFactory hands GeckoLib the per-item AnimationFactory; no
 * animation controllers are registered.
 */
package com.github.pelvatix.tensuracreation.geckolib.inverted_spear_of_heaven;

import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;

@Mod.EventBusSubscriber
public class InvertedSpearOfHeaven extends SwordItem implements IAnimatable {

    /**
     * Created with this item as its owner and handed to GeckoLib through getFactory.
     */
    private final AnimationFactory factory = new AnimationFactory(this);

    public InvertedSpearOfHeaven(Tier tier, int attackDamageModifier, float attackSpeedModifier, Item.Properties properties) {
        super(tier, attackDamageModifier, attackSpeedModifier, properties);
    }

    /**
     * Left empty, so the factory holds no controllers, which matches the model returning no
     * animation resource.
     */
    @Override
    public void registerControllers(AnimationData animationData) {
    }

    @Override
    public AnimationFactory getFactory() {
        return this.factory;
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Each call to getCustomRenderer builds a new renderer instance.
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return new InvertedSpearOfHeavenRenderer();
            }
        });
    }

    @Override
    public boolean onEntitySwing(ItemStack stack, LivingEntity entity) {
        // Non-player entities and players who pass the check fall through to SwordItem's default.
        // In the failing branch, returning true tells Forge the swing was handled, so further
        // swing processing is skipped.
        if(entity instanceof Player player && !canUseWeapon(player)) {
            // The message and the m_21008_ call run only when f_19853_.m_5776_() is false, but the
            // method returns true on both sides.
            if(!player.f_19853_.m_5776_()) {
                player.m_5661_(Component.m_237113_("You lack the physical might to wield this weapon."), true);
                player.m_21008_(player.m_7655_(), ItemStack.f_41583_);
            }

            return true;
        } else {
            return super.onEntitySwing(stack, entity);
        }
    }

    private boolean canUseWeapon(Player player) {
        // A missing skill gives an empty Optional, which orElse(false) turns into a refusal. A
        // skill that is present must still pass canInteractSkill for this player.
        Optional<ManasSkillInstance> skillOpt = SkillAPI.getSkillsFrom(player).getSkill(AllSkills.PHYSICALLY_UNMATCHED_SKILL.get());
        return skillOpt.map((s) -> s.getSkill().canInteractSkill(s, player)).orElse(false);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // The source's m_7639_() must be a Player; hurt events with any other or no such entity
        // are left untouched.
        if (!(event.getSource().m_7639_() instanceof Player player)) {
            return;
        }

        ItemStack held = player.m_21205_();

        // Only the m_21205_() stack is checked here, not any other slot.
        if (!(held.m_41720_() instanceof InvertedSpearOfHeaven)) {
            return;
        }

        // Same lookup as canUseWeapon, copied inline because this static method has no item
        // instance to call the private instance method on.
        Optional<ManasSkillInstance> skillOpt = SkillAPI.getSkillsFrom(player)
                .getSkill(AllSkills.PHYSICALLY_UNMATCHED_SKILL.get());

        boolean allowed = skillOpt.map((s) -> s.getSkill().canInteractSkill(s, player)).orElse(false);

        if (!allowed) {
            // Cancelling the LivingHurtEvent stops the hurt from being applied. This happens on
            // both sides, while the m_21008_ call below runs only when m_5776_() is false.
            event.setCanceled(true);

            if (!player.f_19853_.m_5776_()) {
                player.m_21008_(player.m_7655_(), ItemStack.f_41583_);
            }
        }
    }

}
