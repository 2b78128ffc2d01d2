// Stand-in for the weather mod's weather station block.
package dev.protomanly.pmweather.block;

import net.minecraft.world.level.block.Block;

public class MetarBlock extends Block {
    public MetarBlock(Properties properties) { super(properties); }
}
