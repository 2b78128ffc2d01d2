// Stand-in for Minecraft 1.21.1's MultiLineEditBox: a text box that takes typed characters, Enter
// and Backspace while it has the focus, and shows its placeholder while empty.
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

    /** Like the game's, it refuses the section sign and control characters. */
    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (codePoint == '\u00a7' || codePoint < ' ' || codePoint == 127) return false;
        value += codePoint;
        return true;
    }

    /** Enter (257, or 335 on the keypad) starts a new line; Backspace (259) deletes the last character. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 257 || keyCode == 335) value += "\n";
        else if (keyCode == 259) value = value.isEmpty() ? value : value.substring(0, value.length() - 1);
        else return false;
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.drawString(font, value.isEmpty() ? placeholder.getString() : value, getX() + 4, getY() + 4, 0xFFFFFF);
    }
}
