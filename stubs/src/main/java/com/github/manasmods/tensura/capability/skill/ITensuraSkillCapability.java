// Stand-in for Tensura's skill capability interface: the three skill slots and the analysis settings.
package com.github.manasmods.tensura.capability.skill;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

public interface ITensuraSkillCapability {
    ManasSkillInstance getSkillInSlot(int slot);

    void setInstanceInSlot(ManasSkillInstance instance, int slot);

    int getAnalysisMode();

    void setAnalysisMode(int mode);

    int getAnalysisLevel();

    void setAnalysisLevel(int level);

    int getAnalysisDistance();

    void setAnalysisDistance(int distance);
}
