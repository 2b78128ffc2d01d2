/*
 * The laptop home menu: three stacked buttons, each of which swaps in an app screen. Rendering
 * paints a gradient backdrop, then the widgets, then the title, so later steps draw over earlier
 * ones.
 */
package org.r.lwm.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.r.lwm.CleanButton;
import org.r.lwm.TornadoTrackerScreen;

/**
 * The laptop's home screen; each app gets this screen as its parent, so its back button returns
 * here.
 */
public class LaptopScreen extends Screen {

    public LaptopScreen() {
        super(Component.literal("Laptop"));
    }

    @Override
    protected void init() {
        super.init();
        // Clearing first means a repeat call to init rebuilds the three buttons instead of adding
        // a second set.
        this.clearWidgets();
        int centerX = this.width / 2;

        // Each button is 120 wide starting at centerX - 60, so it sits centred; rows are 30 pixels
        // apart at y 60, 90 and 120.
        this.addRenderableWidget(new CleanLaptopButton(centerX - 60, 60, 120, 20, Component.literal("Weather Radar"), () -> {
            // The minecraft field is checked because the button can only switch screens once the
            // screen is attached to the client.
            if (this.minecraft != null) this.minecraft.setScreen(new TornadoTrackerScreen(this));
        }));
        this.addRenderableWidget(new CleanLaptopButton(centerX - 60, 90, 120, 20, Component.literal("Social Feed"), () -> {
            if (this.minecraft != null) this.minecraft.setScreen(new MediaScreen(this));
        }));
        this.addRenderableWidget(new CleanLaptopButton(centerX - 60, 120, 120, 20, Component.literal("SPC Outlook"), () -> {
            if (this.minecraft != null) this.minecraft.setScreen(new SpcOutlookScreen(this));
        }));
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The gradient goes first so that super.render draws the buttons on top of it.
        g.fillGradient(0, 0, this.width, this.height, 0xFF1E1E2E, 0xFF11111B);
        super.render(g, mouseX, mouseY, partialTick);
        // The title is drawn after the widgets so nothing covers it.
        g.drawCenteredString(this.font, "LWM Laptop", this.width / 2, 25, 0xFF89B4FA);
    }

    /**
     * Returning false keeps a single-player world running while the laptop is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }

    /**
     * The laptop's apps use CleanButton under this name.
     */
    public static class CleanLaptopButton extends CleanButton {
        public CleanLaptopButton(int x, int y, int width, int height, Component message, Runnable onPress) {
            super(x, y, width, height, message, onPress);
        }
    }
}
