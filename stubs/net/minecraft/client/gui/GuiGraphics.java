// Stand-in for Minecraft 1.21.1's GuiGraphics: the text and textures a screen draws are kept in
// order, so a run can read them; fills and scissors draw nothing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final List<String> texts = new ArrayList<>();
    public final List<ResourceLocation> blits = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() { return pose; }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {}
    public void fillGradient(int minX, int minY, int maxX, int maxY, int colorFrom, int colorTo) {}
    public void enableScissor(int minX, int minY, int maxX, int maxY) {}
    public void disableScissor() {}

    public void blit(ResourceLocation texture, int x, int y, float uOffset, float vOffset, int width, int height, int textureWidth, int textureHeight) {
        blits.add(texture);
    }

    /**
     * The string is recorded even where a scissor or the pose would clip or move it; the game's
     * applies both.
     */
    public int drawString(Font font, String text, int x, int y, int color) {
        texts.add(text);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text.getString(), x, y, color); }

    public void drawCenteredString(Font font, String text, int x, int y, int color) { texts.add(text); }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) { texts.add(text.getString()); }

    /**
     * The whole text goes in as one entry; the game's splits it into lines at lineWidth and draws
     * each one.
     */
    public void drawWordWrap(Font font, Component text, int x, int y, int lineWidth, int color) { texts.add(text.getString()); }
}
