/*
 * Paints a dark box with a 1-pixel lighter border and a centred label each frame, and hands
 * presses that AbstractButton detects to the Runnable given at construction.
 */
package org.r.lwm;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.network.chat.Component;

/**
 * A flat button: a dark box with a thin border and centred label, running its action on press.
 */
public class CleanButton extends AbstractButton {
    private final Runnable onPress;

    public CleanButton(int x, int y, int width, int height, Component message, Runnable onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    public void onPress() {
        onPress.run();
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The outer fill covers the whole button; the inner fill below is inset by one pixel on
        // every side, so only this colour's rim stays visible as the border.
        g.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), 0xFF313244);
        g.fill(getX() + 1, getY() + 1, getX() + getWidth() - 1, getY() + getHeight() - 1, 0xFF1E1E2E);
        // Subtracting 8 centres an 8-pixel line of text: a 20-high button puts it 6 pixels below
        // the top.
        g.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + getWidth() / 2, getY() + (getHeight() - 8) / 2, 0xFFFFFF);
    }
}
