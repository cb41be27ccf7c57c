/*
 * On the client, while the Sakai skill is in mode 3, mouse-wheel turns change the skill's sphere
 * radius instead of doing their usual job. The radius lives in the shared SakaiSkill.RANGE map,
 * keyed by the player's m_20148_ value. Each change is written to that map, sent to the server as
 * a SakaiRangePacket and shown to the player.
 */
package com.github.pelvatix.tensuracreation.event;

import com.github.pelvatix.tensuracreation.ability.skill.unique.SakaiSkill;
import com.github.pelvatix.tensuracreation.creator.BetterTensuraNetwork;
import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "tensuracreation", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SakaiSkillClient {

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent e) {
        var mc = Minecraft.m_91087_();
        var p  = mc.f_91074_;
        if (p == null || e.isCanceled()) return;

        var inst = SkillAPI.getSkillsFrom(p).getSkill(AllSkills.SAKAI_SKILL.get()).orElse(null);
        if (inst == null || inst.getMode() != 3) return;

        var id = p.m_20148_();
        // A player with no entry yet starts at 10.
        int r = SakaiSkill.RANGE.getOrDefault(id, 10);

        boolean mastered = AllSkills.SAKAI_SKILL.get().isMastered(inst, p);
        int max = mastered ? 60 : 30;

        // Each event moves the radius by exactly one step, however far the wheel turned: a delta
        // of 2.5 gives +1 and -0.5 gives -1. The sum is then clamped to 0..max, so an unmastered
        // radius of 30 stays 30 on +1 and nothing is sent.
        int delta = (int)Math.signum(e.getScrollDelta());
        int newR  = Math.min(max, Math.max(0, r + delta));
        if (newR != r) {
            SakaiSkill.RANGE.put(id, newR);

            BetterTensuraNetwork.NETWORK.sendToServer(new SakaiSkill.SakaiRangePacket(newR));

            p.m_5661_(Component.m_237113_("Sphere radius: " + newR), true);
        }
        // The event is cancelled even when the radius is already at a bound, so in mode 3 the
        // wheel never does its normal job.
        e.setCanceled(true);
    }
}
