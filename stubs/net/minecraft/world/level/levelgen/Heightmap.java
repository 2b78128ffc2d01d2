// Stand-in for Minecraft 1.21.1's Heightmap: the kinds of column top. The stand-in world has no
// fluids or passable blocks, so every kind gives the same top.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { WORLD_SURFACE, MOTION_BLOCKING }
}
