// Stand-in for Minecraft's Packet: a message to a client; shown() is what the client would visibly show, or null.
package net.minecraft.network.protocol;

public interface Packet<T> {
    default String shown() {
        return null;
    }
}
