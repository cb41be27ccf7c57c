/*
 * Replaces the chat text of a player who has learned a CursedSpeechSkill that is not toggled. The
 * new text is random food words, one pick for each space-separated token of the original.
 */
package com.github.pelvatix.tensuracreation.event;

import com.github.pelvatix.tensuracreation.ability.skill.unique.CursedSpeechSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class SalmonChat {

    private static final List<String> randomWords = Arrays.asList("Salmon Roe", "Salmon Flakes", "Salmon", "Bonito Flakes", "Fish Flakes", "Kelp", "Mustard Leaf", "Tuna", "Tuna Mayo", "Tuna Tuna");

    /**
     * Only the number of tokens that split(" ") returns is kept: "hi there" gives two picks, such
     * as "Kelp Tuna". Picks are independent, so repeats can occur. Entries like "Tuna Mayo" hold
     * two words, so the output can have more words than the input had tokens. Consecutive spaces
     * yield empty tokens, and each of them still gets a word.
     */
    public static String modifyChatMessage(String message) {
        String[] words = message.split(" ");
        StringBuilder modifiedMessage = new StringBuilder();
        
        Random random = new Random();
        for (String word : words) {
            String randomWord = randomWords.get(random.nextInt(randomWords.size()));
            modifiedMessage.append(randomWord).append(" ");
        }
        
        return modifiedMessage.toString().trim();
    }

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onPlayerChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        for (ManasSkillInstance instance : storage.getLearnedSkills()) {
            // Each matching learned instance replaces the message again. A later pass counts the
            // tokens of the previous replacement, not of the player's text.
            if (instance.getSkill() instanceof CursedSpeechSkill && !instance.isToggled()) {
                String modifiedMessage = modifyChatMessage(event.getMessage().getString());
                event.setMessage(Component.m_130674_(modifiedMessage));
            }
        }
    }
}
