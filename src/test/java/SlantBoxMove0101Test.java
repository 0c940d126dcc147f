/*
 * Runs the applet the way a host would and checks what it draws. Each test fills `params`, then
 * `open()` places the applet in a Frame that is displayable but not shown and runs `init()` with
 * standard output captured; `start()` follows, and the panel is sampled with `shot()`. Most checks
 * compare bounding boxes of single colours found by `box()`. After each test, `close()` calls
 * `stop()` then `destroy()` and disposes the Frame.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** What the applet does, run as a host runs it: in a Frame, with parameters from a stub. */
class SlantBoxMove0101Test
{
    /**
     * The parameter names are whole descriptive strings, and the stub looks them up in `params` by
     * exact match. The `BG` value "204060,ff8000/3/2,30/0" sets ground 204060, shadow ff8000
     * offset 3 right and 2 down, and moves the text 30 to the right.
     */
    static final String BG = "bg,shadowcolor(color/x/y),pos(x/y)";
    static final String FONT = "font,between,color";
    static final String PITCH = "movepitch(x/y),refrecttype[hard,soft])";
    /**
     * `FRAME` is only a prefix: a frame's key is this string followed by its number, as in `FRAME
     * + "1"`.
     */
    static final String FRAME = "frame(leftup3dcolor-rightdown3dcolor-size,outframecolor-size)";

    final Map<String, String> params = new HashMap<String, String>();
    final SlantBoxMove0101 applet = new SlantBoxMove0101();
    final Frame frame = new Frame();
    String output;

    {
        // Every test starts from a white ground, a zero shadow offset and no shift; a test
        // replaces this before `open()` when it needs other values.
        params.put(BG, "ffffff,808080/0/0,0/0");
    }

    /** The test's part of the host: the applet at a set size in a displayable Frame, then init(). */
    void open(int width, int height) {
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            // Any name not put in `params` gives null, which is how a test leaves a parameter out.
            public String getParameter(String name) { return params.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int w, int h) { }
        });
        // With a null layout, `setBounds` gives the applet exactly the requested size.
        frame.setLayout(null);
        frame.add(applet);
        applet.setBounds(0, 0, width, height);
        // `addNotify` creates the peers without showing the window, so `createImage` and
        // `getFontMetrics` work during `init()`.
        frame.addNotify();
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Whatever `init()` prints is collected here, with autoflush on; the `finally` block
        // restores `System.out` even if `init()` throws.
        System.setOut(new PrintStream(bytes, true));
        try {
            applet.init();
        } finally {
            System.setOut(out);
        }
        output = bytes.toString();
    }

    @AfterEach
    void close() {
        applet.stop();
        applet.destroy();
        frame.dispose();
    }

    /** What the panel shows now, taken under the lock that run() draws under. */
    BufferedImage shot() {
        // The image type has no alpha, so every colour check masks pixels with 0xffffff.
        BufferedImage img = new BufferedImage(applet.getWidth(), applet.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        synchronized (applet) {
            applet.update(g);
        }
        g.dispose();
        return img;
    }

    /** Pictures taken every few milliseconds while the applet runs, from after its first frame. */
    List<BufferedImage> shots(int millis) throws InterruptedException {
        List<BufferedImage> list = new ArrayList<BufferedImage>();
        Thread.sleep(100);
        // Shots are taken 3 ms apart, so how many are taken depends on how fast `update` draws.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(3)) {
            list.add(shot());
        }
        return list;
    }

    /** The box of the pixels of one colour, or of every colour but it when not is set; null when none. */
    static Rectangle box(BufferedImage img, int rgb, boolean not) {
        Rectangle box = null;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                // Comparing the colour match with `not` inverts the test when `not` is true.
                if (((img.getRGB(x, y) & 0xffffff) == rgb) != not) {
                    // `Rectangle.add` widens the box to cover each 1x1 pixel. For example, pixels
                    // (2,3) and (5,3) give x 2, y 3, width 4, height 1.
                    if (box == null) box = new Rectangle(x, y, 1, 1);
                    else box.add(new Rectangle(x, y, 1, 1));
                }
            }
        }
        return box;
    }

    static Rectangle box(BufferedImage img, int rgb) {
        return box(img, rgb, false);
    }

    /** One still picture: pitch 0, so the first message stays centred after the first frame. */
    BufferedImage still(int width, int height) throws InterruptedException {
        params.put(PITCH, "0/0,hard");
        return started(width, height);
    }

    /** One picture shortly after start, with the pitch the test has set, if any. */
    BufferedImage started(int width, int height) throws InterruptedException {
        params.put("thread", "20");
        open(width, height);
        applet.start();
        // Waits 200 ms so the first frame has been drawn before the picture is taken.
        Thread.sleep(200);
        return shot();
    }

    @Test
    void startShowsFirstMessageCentredAndStopEndsTheThread() throws Exception {
        params.put(FONT, "Dialog/PLAIN/16,0,000000");
        params.put("message1", "Centre");
        params.put("thread", "100");
        params.put(PITCH, "2/0,hard");
        open(300, 80);
        applet.start();
        Thread.sleep(250);
        Rectangle text = box(shot(), 0x000000);
        assertNotNull(text);
        // The panel is 300 wide, so a centred message has its centre near x 150, within 8 pixels.
        assertEquals(150, text.getCenterX(), 8);
        applet.stop();
        Thread.sleep(250);
        BufferedImage stopped = shot();
        Thread.sleep(300);
        // Two pictures 300 ms apart after `stop()` must show the text in the same place.
        assertEquals(box(stopped, 0x000000), box(shot(), 0x000000), "no frame after stop()");
        applet.start();
        Thread.sleep(300);
        assertNotEquals(box(stopped, 0x000000), box(shot(), 0x000000), "a fresh thread after start()");
    }

    /** Two messages of unlike widths, moving quickly across a panel 200 wide. */
    void twoMessages(String colour, String pitch, int height) {
        // The `FONT` value is name/style/size, then the spacing between letters, then a colour.
        params.put(FONT, "Dialog/PLAIN/12,0," + colour);
        params.put("message1", "I");
        params.put("message2", "WWWWWW");
        params.put("thread", "15");
        params.put(PITCH, pitch);
        open(200, height);
        applet.start();
    }

    @Test
    void messagesBounceAndTakeTurnsAtHorizontalLimits() throws Exception {
        twoMessages("000000", "9/3,soft", 50);
        // Consecutive shots with the same text width belong to one pass of one message, since "I"
        // and "WWWWWW" differ in width.
        List<int[]> runs = new ArrayList<int[]>();//width, first x, last x
        Set<Integer> ys = new HashSet<Integer>();
        for (BufferedImage img : shots(1500)) {
            Rectangle text = box(img, 0x000000);
            ys.add(text.y);
            int[] run = runs.isEmpty() ? null : runs.get(runs.size() - 1);
            if (run == null || run[0] != text.width) runs.add(new int[] {text.width, text.x, text.x});
            else run[2] = text.x;
        }
        assertTrue(ys.size() > 3, "moves up and down");
        assertTrue(runs.size() >= 4, "messages take turns");
        // Only inner runs are checked, because the first and last runs may be cut short by the
        // sampling window.
        for (int i = 1; i < runs.size() - 1; i++) {
            int[] before = runs.get(i - 1), run = runs.get(i);
            assertEquals(runs.get(i + 1)[0], before[0], "after the last message the first");
            assertTrue(Math.abs(run[2] - run[1]) > 100, "one message crosses the whole panel");
            // This reads as (run[1] > run[2]) == (before[1] < before[2]): a run moving left must
            // follow one that moved right, and the reverse.
            if (i > 1) assertTrue(run[1] > run[2] == before[1] < before[2], "turns back at each limit");
        }
    }

    @Test
    void backgroundShadowAndPosition() throws Exception {
        params.put(BG, "204060,ff8000/3/2,30/0");
        params.put(FONT, "Dialog/BOLD/20,0,ffffff");
        params.put("message1", "Shadow");
        BufferedImage img = still(300, 80);
        assertEquals(0x204060, img.getRGB(0, 0) & 0xffffff);
        Rectangle text = box(img, 0xffffff), shadow = box(img, 0xff8000);
        // The `BG` position shifts the centre from 150 by 30.
        assertEquals(150 + 30, text.getCenterX(), 8);
        // The shadow's far edges sit 3 right of and 2 below the text's, matching the offset "3/2".
        assertEquals(text.getMaxX() + 3, shadow.getMaxX());
        assertEquals(text.getMaxY() + 2, shadow.getMaxY());
    }

    /** The size of the font that init picks: the first whose ascent reaches the given size. */
    Font fontFor(String name, int style, int size) {
        // Counts up from size 3 until the ascent first reaches `size`.
        int n = 3;
        while (applet.getFontMetrics(new Font(name, style, n)).getAscent() < size) n++;
        return new Font(name, style, n);
    }

    /** Where each run of one colour starts along a row. */
    static List<Integer> runStarts(BufferedImage img, int y, int rgb) {
        List<Integer> starts = new ArrayList<Integer>();
        for (int x = 0; x < img.getWidth(); x++) {
            // A run starts at a pixel of the colour whose left neighbour differs, or at the left
            // edge.
            if ((img.getRGB(x, y) & 0xffffff) == rgb && (x == 0 || (img.getRGB(x - 1, y) & 0xffffff) != rgb)) starts.add(x);
        }
        return starts;
    }

    @Test
    void fontSizeSpacingAndColour() throws Exception {
        params.put(FONT, "Dialog/PLAIN/40,12,0000ff");
        params.put("message1", "HHH");
        BufferedImage img = still(300, 100);
        Rectangle text = box(img, 0x0000ff);
        // One row below the top crosses both stems of each H, so three letters give 6 runs, and
        // `stems.get(2)` is the first stem of the second letter.
        List<Integer> stems = runStarts(img, text.y + 1, 0x0000ff);
        assertEquals(6, stems.size(), "two stems a letter");
        int advance = applet.getFontMetrics(fontFor("Dialog", Font.PLAIN, 40)).charWidth('H');
        // Successive letters are one character width plus the 12 pixels of spacing apart.
        assertEquals(advance + 12, stems.get(2) - stems.get(0), "each letter its width and 12 pixels on");
    }

    @Test
    void freePenStampsTheTextAtEachStar() throws Exception {
        params.put(FONT, "Dialog/PLAIN/20,0,000000");
        params.put("message1", "l");
        params.put("freepen1", "*");
        params.put("freepen2", "");
        // Stars sit at column 0 of the first pen row and column 5 of the third; the second row is
        // empty.
        params.put("freepen3", ".....*");
        BufferedImage img = still(200, 80);
        Rectangle text = box(img, 0x000000);
        // A one-row subimage makes `box` give that row's horizontal extent only.
        Rectangle top = box(img.getSubimage(0, text.y, 200, 1), 0x000000);
        Rectangle bottom = box(img.getSubimage(0, text.y + text.height - 1, 200, 1), 0x000000);
        assertEquals(top.x + 5, bottom.x, "stamped again 5 pixels right");
        assertEquals(top.width + 5, text.width);
        assertEquals(2, runStarts(img, text.y + text.height / 2, 0x000000).size(), "two strokes");
    }

    @Test
    void framesWrapTheLettersWithTheShadowBehind() throws Exception {
        params.put(BG, "ffffff,808080/3/3,0/0");
        params.put(FONT, "Dialog/BOLD/30,0,000000");
        // Two 3D rings (green to the left and above, blue to the right and below), then one
        // magenta out-frame ring, so the out-frame reaches 2 + 1 = 3 pixels past the letters.
        params.put(FRAME + "1", "00ff00-0000ff-2,ff00ff-1");
        params.put("message1", "Frame");
        BufferedImage img = still(300, 100);
        assertEquals(0xffffff, img.getRGB(0, 0) & 0xffffff);
        Rectangle text = box(img, 0x000000), leftUp = box(img, 0x00ff00), rightDown = box(img, 0x0000ff);
        Rectangle out = box(img, 0xff00ff), shadow = box(img, 0x808080);
        assertEquals(text.x - 2, leftUp.x);
        assertEquals(text.y - 2, leftUp.y);
        assertEquals(text.getMaxX() + 2, rightDown.getMaxX());
        assertEquals(text.getMaxY() + 2, rightDown.getMaxY());
        assertEquals(text.x - 3, out.x);
        assertEquals(text.getMaxX() + 3, out.getMaxX());
        // The shadow follows the whole shape, frames included, so its edge is measured from the
        // out-frame and not from the text.
        assertEquals(out.getMaxX() + 3, shadow.getMaxX());
        assertEquals(out.getMaxY() + 3, shadow.getMaxY());
    }

    @Test
    void badParametersAreReportedAndFallBack() throws Exception {
        // Every part here is malformed: a colour "zz", style "WIDE", spacing "x", colour "qq", a
        // frame part with no size, and no `PITCH` at all.
        params.put(BG, "zz,808080/0/0,0/0");
        params.put(FONT, "Dialog/WIDE/16,x,qq");
        params.put(FRAME + "1", "00ff00-0000ff-2,ff00ff");
        BufferedImage img = started(400, 80);//no movepitch: reported, pitch 0
        // `trim` drops the final line break, so no empty last element is counted; `\R` matches any
        // line break.
        String[] lines = output.trim().split("\\R");
        // The test expects seven lines in all.
        assertEquals(7, lines.length, output);
        for (String line : lines) assertTrue(line.startsWith("SlantBoxMove0101 :"), line);
        assertEquals(0xffffff, img.getRGB(0, 0) & 0xffffff, "white ground");
        assertNotNull(box(img, 0x000000), "placeholder message in black");
        assertNotNull(box(img, 0x00ff00), "the rest of the frame still drawn");
    }

    /** Horizontal limits: hard turns where it stands, up to a pitch past the limit; soft clamps onto it. */
    @ParameterizedTest
    @ValueSource(strings = {"hard", "soft"})
    void hardOvershootsTheLimitAndSoftClampsOntoIt(String type) throws Exception {
        params.put(FONT, "Dialog/PLAIN/12,0,000000");
        params.put("message1", "I");
        params.put("thread", "25");
        params.put(PITCH, "20/0," + type);
        int width = applet.getFontMetrics(fontFor("Dialog", Font.PLAIN, 12)).stringWidth("I");
        //left limit 1: from the right limit 171 the text steps 20 by 20 and lands 9 past it
        open(width + 172, 40);
        applet.start();
        int left = Integer.MAX_VALUE;
        for (BufferedImage img : shots(1500)) {
            Rectangle text = box(img, 0x000000);
            // A shot with no black pixels counts as -1, meaning the text has left the panel
            // entirely.
            left = Math.min(left, text == null ? -1 : text.x);
        }
        if (type.equals("hard")) assertTrue(left < 1, "hard: past the limit");
        else assertTrue(left >= 1, "soft: onto the limit");
    }

    @Test
    void randomColourChangesAtEachHorizontalTurn() throws Exception {
        twoMessages("random", "15/0,soft", 40);
        int turns = 0, lastWidth = 0, lastColour = 0;
        for (BufferedImage img : shots(1200)) {
            // The box of every non-white pixel; its width tells which message is showing.
            int width = box(img, 0xffffff, true).width, colour = 0;
            // The loop ends with `colour` set to the last non-white pixel, reading the whole 200 x
            // 40 panel row by row.
            for (int pixel : img.getRGB(0, 0, 200, 40, null, 0, 200)) {
                if ((pixel & 0xffffff) != 0xffffff) colour = pixel & 0xffffff;
            }
            if (lastWidth != 0) {
                // The message width and the colour must change together, in the same shot.
                assertEquals(width != lastWidth, colour != lastColour, "a new colour with each turn, and only then");
                if (width != lastWidth) turns++;
            }
            lastWidth = width;
            lastColour = colour;
        }
        assertTrue(turns >= 2);
    }
}
