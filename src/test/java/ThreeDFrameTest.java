import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** The image rules under the frames: the marker filter and the ring-by-ring frame builder. */
class ThreeDFrameTest
{
    @Test
    void filterChangesBothPairsAndLeavesOtherColours() {
        TwoColorChangeFilter filter = new TwoColorChangeFilter(255, 255, 255, 1, 2, 3, 0, 0, 0, 4, 5, 6);
        assertEquals(0xff010203, filter.filterRGB(0, 0, 0xffffffff));
        assertEquals(0x80040506, filter.filterRGB(0, 0, 0x80000000), "alpha kept");
        assertEquals(0xffff0000, filter.filterRGB(0, 0, 0xffff0000));
    }

    @Test
    void framesGrowRingByRingAroundTheShapeWithTheShadowBehind() {
        Color cul = new Color(200, 200, 200), cdl = new Color(100, 100, 100);
        BufferedImage src = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
        Graphics g = src.getGraphics();
        g.setColor(cul);
        g.fillRect(0, 0, 24, 24);
        g.setColor(cdl);
        g.fillRect(8, 8, 4, 4);//the letters: x and y 8 to 11
        Image made = new ThreeDFrame(new Canvas()).makeFrame(src, Color.white, cul, cdl, Color.gray, 2, 2, 0, 0,
                new Color[] {Color.magenta}, new int[] {1}, new Color[] {Color.green}, new Color[] {Color.blue}, new int[] {1});
        BufferedImage img = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
        img.getGraphics().drawImage(made, 0, 0, null);
        int[][] expected = {
            {9, 9, 0xffffff},//the letters' own pixels: ground
            {7, 9, 0x00ff00}, {9, 7, 0x00ff00},//left and above: left-up colour
            {12, 9, 0x0000ff}, {9, 12, 0x0000ff},//right and below: right-down colour
            {7, 7, 0xff00ff}, {6, 9, 0xff00ff}, {13, 9, 0xff00ff}, {9, 13, 0xff00ff},//the next ring: out-frame
            {6, 6, 0xffffff}, {2, 2, 0xffffff},//beyond the rings: ground
            {15, 10, 0x808080}, {14, 14, 0x808080}, {10, 15, 0x808080},//shadow 2, 2 behind
            {12, 12, 0xff00ff},//the shadow never covers the frame
        };
        for (int[] e : expected) {
            assertEquals(Integer.toHexString(e[2]), Integer.toHexString(img.getRGB(e[0], e[1]) & 0xffffff), e[0] + "," + e[1]);
        }
    }
}
