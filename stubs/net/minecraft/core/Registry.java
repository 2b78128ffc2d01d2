// Stand-in for Minecraft 1.21.1's Registry: only a type that registry keys name.
package net.minecraft.core;

public interface Registry<T> {}
