// Stand-in for Minecraft's OwnableEntity: something a player can own.
package net.minecraft.world.entity;

import java.util.UUID;

public interface OwnableEntity {
    UUID m_21805_();

    Entity m_21826_();
}
