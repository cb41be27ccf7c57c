// Stand-in for Tensura's EP capability interface: existence points and the subordinate owners of an entity.
package com.github.manasmods.tensura.capability.ep;

import java.util.UUID;

public interface ITensuraEPCapability {
    double getEP();

    void setEP(double ep);

    UUID getTemporaryOwner();

    void setTemporaryOwner(UUID owner);

    UUID getPermanentOwner();

    void setPermanentOwner(UUID owner);
}
