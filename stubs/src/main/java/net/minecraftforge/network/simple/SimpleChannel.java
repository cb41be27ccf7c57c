// Stand-in for Forge's SimpleChannel: client-to-server packets really go through a FriendlyByteBuf, then the handler runs.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final List<Message<?>> messages = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.add(new Message<>(index, type, encoder, decoder, handler));
    }

    // encodes the index and the message, then decodes and handles it as the server would, sent by the local player
    @SuppressWarnings("unchecked")
    public void sendToServer(Object message) {
        Message<Object> out = (Message<Object>) messages.stream().filter(m -> m.type() == message.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on channel " + name));
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(out.index());
        out.encoder().accept(message, buf);
        int index = buf.readUnsignedByte();
        Message<Object> in = (Message<Object>) messages.stream().filter(m -> m.index() == index).findFirst().orElseThrow();
        Object decoded = in.decoder().apply(buf);
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        Minecraft mc = Minecraft.m_91087_();
        NetworkEvent.Context context = new NetworkEvent.Context(server == null || mc.f_91074_ == null ? null
                : server.m_6846_().m_11259_(mc.f_91074_.m_20148_()));
        // Forge sends the packet and later runs the handler on the server's network thread, but
        // here it runs at once on the calling thread, with a null sender if no server or local
        // player exists.
        in.handler().accept(decoded, () -> context);
    }
}
