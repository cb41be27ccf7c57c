// Stand-in for FML's FMLCommonSetupEvent: posted on every MOD bus after registration.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
