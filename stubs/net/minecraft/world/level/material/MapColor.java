// Stand-in for Minecraft 1.21.1's MapColor: a block's colour on maps, as 0xRRGGBB.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor GRASS = new MapColor(0x7FB238);
    public static final MapColor STONE = new MapColor(0x707070);

    public final int col;

    private MapColor(int col) { this.col = col; }
}
