// Stand-in for Tensura's UniqueSkillSaveData: which player owns which unique skill (kept on the server's overworld).
package com.github.manasmods.tensura.world.savedata;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class UniqueSkillSaveData extends SavedData {
    private final Map<ResourceLocation, UUID> skillMap = new HashMap<>();

    public static UniqueSkillSaveData get(ServerLevel level) {
        return level.m_8895_().m_164861_(tag -> new UniqueSkillSaveData(), UniqueSkillSaveData::new, "tensura_unique_skills");
    }

    public boolean hasSkill(ResourceLocation skill) {
        return skillMap.containsKey(skill);
    }

    public UUID getOwner(ResourceLocation skill) {
        return skillMap.get(skill);
    }

    public void addSkill(ResourceLocation skill, UUID owner) {
        skillMap.put(skill, owner);
        m_77762_();
    }

    public void removeSkill(ResourceLocation skill) {
        skillMap.remove(skill);
        m_77762_();
    }

    public Map<ResourceLocation, UUID> getSkillMap() {
        return skillMap;
    }
}
