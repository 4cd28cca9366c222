/*
 * Stand-in for the web browser that hosts the applet, which can't be had here. It reads a page,
 * takes its first <applet code width height> and that applet's <param name value> tags, and runs
 * the applet in a Frame of that size until the window is closed.
 * Run: java -cp target/classes stubs/AppletViewer.java PAGE   (PAGE a file path or an http URL)
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer implements AppletStub {
	URL page;
	Frame frame;
	Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public static void main(String[] args) throws Exception {
		AppletViewer stub = new AppletViewer();
		stub.page = args[0].matches("(?i)https?:.*") ? new URL(args[0]) : new File(args[0]).toURI().toURL();
		String html = new String(stub.page.openStream().readAllBytes(), StandardCharsets.UTF_8);
		Matcher a = Pattern.compile("(?is)<applet\\b([^>]*)>(.*?)</applet>").matcher(html);
		if (!a.find()) throw new IllegalArgumentException("no <applet> in " + stub.page);
		Matcher p = Pattern.compile("(?is)<param\\b([^>]*)>").matcher(a.group(2));
		while (p.find()) stub.params.put(attr(p.group(1), "name"), attr(p.group(1), "value"));

		String code = attr(a.group(1), "code").replaceAll("\\.class$", "").replace('/', '.');
		Applet applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
		applet.setStub(stub);
		stub.frame = new Frame(code);
		stub.frame.add(applet);
		stub.frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		stub.appletResize(Integer.parseInt(attr(a.group(1), "width")), Integer.parseInt(attr(a.group(1), "height")));
		applet.init();
		stub.frame.setVisible(true);
		applet.start();
	}

	/** the value of the tag's attribute name, entities decoded, or "" */
	static String attr(String tag, String name) {
		Matcher m = Pattern.compile("(?i)\\b" + name + "\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))").matcher(tag);
		if (!m.find()) return "";
		String v = m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3);
		return com.torvotia.file.mjaHtml.decodeHTMLEncoding(v);
	}

	public boolean isActive() {return frame.isVisible();}
	public URL getDocumentBase() {return page;}
	public URL getCodeBase() {
		try {
			// The codebase attribute is ignored, unlike in a browser; this is always the page's
			// folder.
			return new URL(page, ".");
		} catch (Exception e) {
			return page;
		}
	}
	public String getParameter(String name) {return params.get(name);}
	/**
	 * Gives null, where a browser gives an AppletContext.
	 */
	public AppletContext getAppletContext() {return null;}

	public void appletResize(int width, int height) {
		frame.addNotify();
		Insets i = frame.getInsets();
		frame.setSize(width + i.left + i.right, height + i.top + i.bottom);
	}
}
