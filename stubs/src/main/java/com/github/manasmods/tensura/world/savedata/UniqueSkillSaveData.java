// Stand-in for Tensura's UniqueSkillSaveData: which player owns which unique skill (kept on the server's overworld).
package com.github.manasmods.tensura.world.savedata;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class UniqueSkillSaveData extends SavedData {
    private final Map<ResourceLocation, UUID> skillMap = new HashMap<>();

    public static UniqueSkillSaveData get(ServerLevel level) {
        return level.m_8895_().m_164861_(UniqueSkillSaveData::load, UniqueSkillSaveData::new, "tensura_unique_skills");
    }

    public static UniqueSkillSaveData load(CompoundTag tag) {
        UniqueSkillSaveData data = new UniqueSkillSaveData();
        for (String key : tag.m_128431_()) data.skillMap.put(new ResourceLocation(key), tag.m_128342_(key));
        return data;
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
