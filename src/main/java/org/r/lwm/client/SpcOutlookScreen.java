/*
 * Dashboard screen that draws a fixed set of condition and outlook strings, held in fields, inside
 * a centred two-column box, with a back button to the screen it was opened from. render only reads
 * the fields and redraws everything from scratch each frame.
 */
package org.r.lwm.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

class SpcOutlookScreen extends Screen {
    private final Screen parentScreen;
    
    // Displayed conditions and outlook values
    private String windSpeed = "45 mph (Gust 60)";
    private String dewPoint = "72°F (Humid)";
    private String soilMoisture = "85% (Saturated)";
    private String day1Risk = "ENHANCED RISK";
    private String day2Risk = "SLIGHT RISK";
    private String day3Prob = "15% (Slight)";
    private String day4Prob = "15% Prob";
    private String day5Prob = "Predictability Too Low";

    public SpcOutlookScreen(Screen parent) {
        super(Component.literal("SPC Outlook"));
        this.parentScreen = parent;
    }

    @Override
    protected void init() {
        super.init();
        this.clearWidgets();
        // Returns to the screen passed to the constructor; with a null parent, setScreen closes
        // the screen instead.
        this.addRenderableWidget(new LaptopScreen.CleanLaptopButton(10, 10, 60, 20, Component.literal("<- Back"), () -> {
            if (this.minecraft != null) this.minecraft.setScreen(parentScreen);
        }));
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fillGradient(0, 0, this.width, this.height, 0xFF1E1E2E, 0xFF11111B);
        super.render(g, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;
        
        // Header
        g.drawCenteredString(this.font, "Storm Prediction Center - Dashboard", centerX, 25, 0xFF89B4FA);

        // Main Outlook Box
        int boxW = 380;
        // The 380 by 150 box is centred horizontally and starts 60 pixels down; on a 400-wide
        // screen boxX is 10.
        int boxH = 150;
        int boxX = centerX - (boxW / 2);
        int boxY = 60;

        g.fill(boxX, boxY, boxX + boxW, boxY + boxH, 0xFF181825);
        g.fill(boxX - 1, boxY - 1, boxX + boxW + 1, boxY, 0xFF313244);
        g.fill(boxX - 1, boxY + boxH, boxX + boxW + 1, boxY + boxH + 1, 0xFF313244);

        // --- LEFT COLUMN: Current Conditions ---
        int col1X = boxX + 15;
        // Columns start 15 and 195 pixels into the box, and the divider drawn at col2X - 10 sits
        // 185 pixels in, between them.
        int col2X = boxX + 195;
        
        // The section codes underline the heading and then reset the formatting.
        g.drawString(this.font, "§nCURRENT CONDITIONS§r", col1X, boxY + 15, 0xFFFFFF);
        
        g.drawString(this.font, "Wind:", col1X, boxY + 40, 0xFFAAAAAA);
        // Values are drawn at fixed offsets after their labels: 35 pixels for the short label and
        // 60 for the longer ones.
        g.drawString(this.font, windSpeed, col1X + 35, boxY + 40, 0xFFDDDDDD);
        
        g.drawString(this.font, "Dew Point:", col1X, boxY + 65, 0xFFAAAAAA);
        g.drawString(this.font, dewPoint, col1X + 60, boxY + 65, 0xFF55FFAA);

        g.drawString(this.font, "Soil Moist:", col1X, boxY + 90, 0xFFAAAAAA);
        g.drawString(this.font, soilMoisture, col1X + 60, boxY + 90, 0xFF55AAFF);

        // Vertical Divider
        g.fill(col2X - 10, boxY + 10, col2X - 9, boxY + boxH - 10, 0xFF313244);

        // --- RIGHT COLUMN: SPC Daily Outlooks ---
        g.drawString(this.font, "§nCONVECTIVE OUTLOOK§r", col2X, boxY + 15, 0xFFFFFF);

        // Outlook rows are 20 pixels apart and the left rows 25, so the Day 5 row at boxY + 120
        // still ends inside the 150-high box.
        g.drawString(this.font, "Day 1:", col2X, boxY + 40, 0xFFAAAAAA);
        g.drawString(this.font, day1Risk, col2X + 35, boxY + 40, 0xFFFFAA00);

        g.drawString(this.font, "Day 2:", col2X, boxY + 60, 0xFFAAAAAA);
        g.drawString(this.font, day2Risk, col2X + 35, boxY + 60, 0xFFFFFF55);

        g.drawString(this.font, "Day 3:", col2X, boxY + 80, 0xFFAAAAAA);
        g.drawString(this.font, day3Prob, col2X + 35, boxY + 80, 0xFF55FF55);

        g.drawString(this.font, "Day 4:", col2X, boxY + 100, 0xFFAAAAAA);
        g.drawString(this.font, day4Prob, col2X + 35, boxY + 100, 0xFF55FF55);
        
        // Day 5
        g.drawString(this.font, "Day 5:", col2X, boxY + 120, 0xFFAAAAAA);
        // Day 5 is drawn in grey, unlike the coloured values of days 1 to 4.
        g.drawString(this.font, day5Prob, col2X + 35, boxY + 120, 0xFF888888);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
