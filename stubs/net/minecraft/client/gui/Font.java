// Stand-in for Minecraft 1.21.1's Font: 6 pixels a character. The text it is asked to draw in the
// world is kept in order, so a run can read what a TV shows.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Matrix4f;

public class Font {
    public final List<String> drawn = new ArrayList<>();

    public int width(String text) { return text.length() * 6; }

    public int drawInBatch(String text, float x, float y, int color, boolean dropShadow, Matrix4f matrix, MultiBufferSource bufferSource, DisplayMode displayMode, int backgroundColor, int packedLight) {
        drawn.add(text);
        return (int) x + width(text);
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}
