// Stand-in for Forge's NetworkEvent: Context handed to packet handlers (sender, work queue).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        // single-threaded host: the "main thread" work runs right away
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        // Forge only logs packets left unhandled; nothing here needs the mark
        public void setPacketHandled(boolean handled) {
        }
    }
}
