// Stand-in for Minecraft 1.21.1's MultiLineEditBox: a text box that takes typed characters while it
// has the focus, and shows its placeholder while empty.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class MultiLineEditBox extends AbstractWidget {
    private final Font font;
    private final Component placeholder;
    private String value = "";

    public MultiLineEditBox(Font font, int x, int y, int width, int height, Component placeholder, Component message) {
        super(x, y, width, height, message);
        this.font = font;
        this.placeholder = placeholder;
    }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        value += codePoint;
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.drawString(font, value.isEmpty() ? placeholder.getString() : value, getX() + 4, getY() + 4, 0xFFFFFF);
    }
}
