/*
 * Host stand-in: a plain replacement for the applet's real host (a browser's Java plug-in or an
 * applet viewer), which can't be had here. It does the host's part and no more: reads an HTML page,
 * takes the class, width and height from its <applet> tag and the parameters from its <param> tags,
 * makes the applet at that size in a Frame, calls init() then start(), and on closing the window
 * stop() then destroy().
 *
 * Run: java -cp target/classes stubs/AppletViewer.java SlantBoxMove0101.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletViewer implements AppletStub
{
    private static final Pattern TAG = Pattern.compile("<(applet|param)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTR = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    private final Map<String, String> params = new HashMap<>();
    private final URL page;
    private Applet applet;

    AppletViewer(URL page) {
        this.page = page;
    }

    public static void main(String[] args) throws Exception {
        File file = new File(args[0]);
        AppletViewer viewer = new AppletViewer(file.toURI().toURL());
        Map<String, String> appletTag = new HashMap<>();
        Matcher tag = TAG.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        while (tag.find()) {
            Map<String, String> attrs = new HashMap<>();
            Matcher attr = ATTR.matcher(tag.group(2));
            while (attr.find()) {
                String value = attr.group(2) != null ? attr.group(2) : attr.group(3) != null ? attr.group(3) : attr.group(4);
                attrs.put(attr.group(1).toLowerCase(), value);
            }
            if (tag.group(1).equalsIgnoreCase("applet")) {
                appletTag = attrs;
            } else if (attrs.containsKey("name")) {
                viewer.params.put(attrs.get("name").toLowerCase(), attrs.get("value"));
            }
        }
        String code = appletTag.get("code").replaceAll("\\.class$", "");
        viewer.show((Applet) Class.forName(code).getDeclaredConstructor().newInstance(),
                Integer.parseInt(appletTag.get("width")), Integer.parseInt(appletTag.get("height")));
    }

    private void show(Applet applet, int width, int height) {
        this.applet = applet;
        applet.setStub(this);
        applet.setPreferredSize(new Dimension(width, height));
        Frame frame = new Frame(getClass().getSimpleName() + ": " + page.getFile());
        frame.add(applet);
        frame.pack();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                frame.dispose();
            }
        });
        applet.init();
        applet.start();
        frame.setVisible(true);
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return page;
    }

    public URL getCodeBase() {
        try {
            return new URL(page, ".");
        } catch (java.net.MalformedURLException e) {
            return page;
        }
    }

    public String getParameter(String name) {
        return params.get(name.toLowerCase());
    }

    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
        applet.setSize(width, height);
    }
}
