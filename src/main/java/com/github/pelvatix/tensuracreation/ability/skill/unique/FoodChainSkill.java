/*
 * A unique skill with two modes that opens a skill-selection menu tied to a subordinate the caster
 * is looking at. Learning it also grants Charm, tagged to cost no magicules. On press, the server
 * finds a subordinate within 5 blocks. Mode 1 takes the skill list from the caster and mode 2
 * takes it from the target. FoodChainMenu is then opened, with the skill IDs and the target's UUID
 * written into the open-screen buffer for the menu to read.
 */
package com.github.pelvatix.tensuracreation.ability.skill.unique;

import com.github.pelvatix.tensuracreation.food_chain.FoodChainMenu;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkHooks;

public class FoodChainSkill extends Skill {

    /**
     * Sets the upper bound of the mode cycle in nextMode. getModeName only handles modes 1 and 2,
     * so raising this needs matching cases there.
     */
    private final int numModes = 2;

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/unique/food_chain.png");
    }

    public FoodChainSkill() {
        super(Skill.SkillType.UNIQUE);
    }

    @Override
    public double getObtainingEpCost(){
        return 100000;
    }

    public int modes(){
        return numModes;
    }

    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            // Wraps at both ends. With two modes, going back from mode 1 gives 2, and going
            // forward from mode 2 gives 1.
            return instance.getMode() == 1 ? numModes : instance.getMode() - 1;
        } else {
            return instance.getMode() == numModes ? 1 : instance.getMode() + 1;
        }
    }

    public Component getModeName(int curMode) {
        MutableComponent component;
        switch (curMode) {
            case 1 -> component = Component.m_237115_("tensuracreation.skill.mode.food_chain.provide");
            case 2 -> component = Component.m_237115_("tensuracreation.skill.mode.food_chain.receive");
            // Any mode outside 1–2 shows an empty name rather than failing.
            default -> component = Component.m_237119_();
        }
        return component;
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        if (instance.getMastery() >= 0) {
            Skill charm = IntrinsicSkills.CHARM.get();
            TensuraSkillInstance charmInstance = new TensuraSkillInstance(charm);
            // The tag is set before learnSkill so that the instance being learned already carries
            // it.
            charmInstance.getOrCreateTag().m_128379_("NoMagiculeCost", true);
            SkillUtils.learnSkill(entity, charmInstance);
            if (entity instanceof ServerPlayer serverPlayer) {
                Component message = Component.m_237110_("tensura.skill.acquire", charm.getName()).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD));
                serverPlayer.m_213846_(message);
            }
        }
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Only server players act, so client-side calls and non-player casters do nothing.
        if (!(entity instanceof ServerPlayer caster)) return;
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 5.0, false);
            // A miss or a non-subordinate target ends the press before any menu opens.
            if (target == null || !SkillHelper.isSubordinate(caster, target)) {
                caster.m_5661_(Component.m_237115_("Invalid target for Food Chain skill!")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                return;
            }
            UUID targetUUID = target.m_20148_();
            int mode = instance.getMode();
            // Mode 1 reads the caster's skills and every other mode reads the target's.
            LivingEntity source = (mode == 1) ? caster : target;
            SkillStorage storage = SkillAPI.getSkillsFrom(source);
            // Keeps only skills the source fully holds, and drops any Food Chain instance so the
            // skill never lists itself.
            List<ResourceLocation> validSkills = storage.getLearnedSkills().stream()
                    .filter((si) -> SkillUtils.fullyHasSkill(source, si.getSkill()))
                    .filter(si -> !(si.getSkill() instanceof FoodChainSkill))
                    .map(ManasSkillInstance::getSkillId)
                    .toList();
            // The list is written before the UUID, so the menu's buffer constructor must read them
            // in that order.
            NetworkHooks.openScreen(caster, new SimpleMenuProvider(FoodChainMenu::new, Component.m_237119_()), buf -> {
                buf.m_236828_(validSkills, FriendlyByteBuf::m_130085_);
                buf.m_130077_(targetUUID);
            });
    }
}
