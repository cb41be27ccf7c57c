// Stand-in for FML's FMLClientSetupEvent: posted on every MOD bus after common setup.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
