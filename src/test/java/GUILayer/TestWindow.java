package GUILayer;

import BusinessLayer.InitializationFile;
import BusinessLayer.Main;
import BusinessLayer.Paths;
import DataLayer.CardReaderList;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Test support: the stand-in card on "Virtual PCD 00 00", the main window started once per test run through
 * Main.main (with the settings of the tests in the file Main reads), and an answerer that closes every modal dialog
 * the program shows and keeps the texts of its message boxes.
 */
public class TestWindow {

    /** Texts of the message boxes shown, oldest first. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    /** Value given to the next message boxes: YES_OPTION (0) answers a confirmation with yes. */
    public static volatile int answer = JOptionPane.YES_OPTION;
    /** Called for a modal dialog that is not a message box; null disposes it. */
    public static volatile Consumer<JDialog> dialogHandler;

    private static final Set<Window> handled = Collections.newSetFromMap(new WeakHashMap<Window, Boolean>());
    private static Process card;
    private static FrameMain frame;
    /** The message boxes shown while Main.main ran. */
    public static final List<String> startMessages = new ArrayList<String>();
    /** The settings file Main.main read, and the length of its log file before it ran. */
    public static File startSettings;
    public static long logLength;

    /** Loads a settings file of the tests (LANGUAGE=ENG, USER_TYPE=3 unless given) and the bundle, as Main does. */
    public static synchronized void settings(String... lines) throws Exception {
        File ini = new File("target/test-akia.conf");
        write(ini, lines);
        Paths.pathsMap.put(Paths.pathClass.akiaIni_path, ini.getPath());
        InitializationFile.loadInitParameters();
        CommonGUIParameters.logLevel = InitializationFile.getLogLevel();
        CommonGUIParameters.languages = ResourceBundle.getBundle("BusinessLayer.Messages", new Locale(InitializationFile.getLanguage()));
    }

    private static void write(File ini, String... lines) throws Exception {
        try (FileWriter w = new FileWriter(ini)) {
            w.write("PIN_POLICY=0500000200\nUSER_TYPE=3\nLOG_LEVEL=0\nLANGUAGE=ENG\nSHOW_UPDATE=NO\nSHOW_PINPOLICY=YES\n");
            for (String line : lines) {
                w.write(line + "\n");
            }
        }
    }

    /**
     * The main window as Main.main starts it, with the card in the reader and read by the program. Main reads the
     * settings of the tests (LOG_LEVEL=1, SHOW_UPDATE=YES) and an installed version older than the update site's,
     * which it reaches through the proxy that stubs/start.sh serves; its update question is answered No. The
     * settings and version files that were there are put back when the tests end.
     */
    public static synchronized FrameMain window() throws Exception {
        if (frame == null) {
            Paths.setPaths();
            startSettings = keep(Paths.pathsMap.get(Paths.pathClass.akiaIni_path));
            write(startSettings, "LOG_LEVEL=1", "SHOW_UPDATE=YES");
            Files.writeString(keep(Paths.pathsMap.get(Paths.pathClass.akis_linux_version)).toPath(), "1.4\n");
            logLength = new File(Paths.pathsMap.get(Paths.pathClass.akiaLog_path)).length();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "18080");
            startAnswerer();
            startCard();
            answer = JOptionPane.NO_OPTION;
            try {
                Main.main(new String[0]);
            } catch (Throwable e) {
                throw new IllegalStateException(e);
            } finally {
                answer = JOptionPane.YES_OPTION;
            }
            startMessages.addAll(messages);
            for (Frame f : Frame.getFrames()) {
                if (f instanceof FrameMain && f.isShowing()) {
                    frame = (FrameMain) f;
                }
            }
            waitUntilCardRead();
        }
        return frame;
    }

    /** The file at this path, put back as it is now (or removed, if there is none) when the tests end. */
    private static File keep(String path) throws Exception {
        File f = new File(path);
        byte[] was = f.exists() ? Files.readAllBytes(f.toPath()) : null;
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                if (was == null) {
                    Files.deleteIfExists(f.toPath());
                } else {
                    Files.write(f.toPath(), was);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
        return f;
    }

    public static String text(String key) {
        return CommonGUIParameters.languages.getString(key);
    }

    /** Clears the kept texts. */
    public static void clearMessages() {
        messages.clear();
    }

    /** True when a message box holding the text of this key was shown since the last clearMessages. */
    public static boolean shown(String key) {
        synchronized (messages) {
            for (String m : messages) {
                if (m.contains(text(key))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the button held in the named field of the panel, on the event thread, as a user does. */
    public static void click(Object panel, String buttonField) throws Exception {
        AbstractButton b = (AbstractButton) field(panel, buttonField);
        SwingUtilities.invokeAndWait(b::doClick);
    }

    public static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Presses the node's row with the left button (count 2: a double click), on the event thread, as a user does. */
    public static void press(JTree tree, DefaultMutableTreeNode node, int count) throws Exception {
        onEdt(() -> {
            TreePath path = new TreePath(node.getPath());
            tree.makeVisible(path);
            Rectangle r = tree.getPathBounds(path);
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + r.height / 2, count, false, MouseEvent.BUTTON1));
        });
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(100);
        }
    }

    /** Starts the stand-in card with its content from stubs/card (afresh). */
    public static synchronized void startCard() throws Exception {
        card = new ProcessBuilder("java", "stubs/card/VirtualCard.java", "stubs/card/card.txt", "target/stand-ins/certs")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/card-test.log"))).start();
        Runtime.getRuntime().addShutdownHook(new Thread(card::destroy));
    }

    /** Takes the card out: stops its process, and waits until the program has seen it. */
    public static synchronized void removeCard() throws Exception {
        card.destroy();
        card.waitFor(10, TimeUnit.SECONDS);
        waitFor("the card taken out", () -> !CardReaderList.readers.isEmpty() && !CardReaderList.readers.get(0).isTokenPresent());
        waitUntilPollDone();
    }

    /** Puts a fresh card in and waits until the program has read it. */
    public static void insertCard() throws Exception {
        startCard();
        waitUntilCardRead();
    }

    /** Puts a card with the content of stubs/card but this ATR into the second reader, and waits until the program has read it. */
    public static Process insertOtherCard(String atr) throws Exception {
        File content = new File("target/other-card.txt");
        Files.writeString(content.toPath(), Files.readString(new File("stubs/card/card.txt").toPath()).replaceFirst("(?m)^atr .*$", "atr " + atr));
        Process other = new ProcessBuilder("java", "stubs/card/VirtualCard.java", content.getPath(), "target/stand-ins/certs", "35964")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/card-test.log"))).start();
        Runtime.getRuntime().addShutdownHook(new Thread(other::destroy));
        waitFor("the other card read", () -> CardReaderList.readers.size() > 1 && CardReaderList.readers.get(1).isTokenPresent());
        waitUntilPollDone();
        return other;
    }

    /** Takes the card of insertOtherCard out, and waits until the program has seen it. */
    public static void removeOtherCard(Process other) throws Exception {
        other.destroy();
        other.waitFor(10, TimeUnit.SECONDS);
        waitFor("the other card taken out", () -> !CardReaderList.readers.get(1).isTokenPresent());
        waitUntilPollDone();
    }

    /** A fresh card: its content as the files give it. */
    public static void freshCard() throws Exception {
        removeCard();
        insertCard();
    }

    private static void waitUntilCardRead() throws Exception {
        waitFor("the card read", () -> !CardReaderList.readers.isEmpty() && CardReaderList.readers.get(0).isTokenPresent()
                && CardReaderList.readers.get(0).card != null && CardReaderList.readers.get(0).card.objectList != null
                && !CardReaderList.readers.get(0).card.objectList.isEmpty());
        waitUntilPollDone();
    }

    /** Waits until the reader poll has handled the last change: wait icon hidden, left menu unlocked. */
    private static void waitUntilPollDone() throws Exception {
        AbstractButton b = (AbstractButton) field(find(frame.getContentPane(), PanelLeftMenu.class), "Button_1_1_kartListesi");
        waitFor("the reader poll done", () -> !CommonGUIParameters.showWaitIcon && b.isEnabled());
        Thread.sleep(500);
    }

    private static void startAnswerer() {
        Thread t = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (!(w instanceof JDialog) || !w.isShowing()) {
                        continue;
                    }
                    JOptionPane pane = find(w, JOptionPane.class);
                    boolean first = handled.add(w);
                    if (pane != null) {
                        if (first) {
                            messages.add(String.valueOf(pane.getMessage()));
                        }
                        // again while it shows: showing it resets an answer given too early
                        SwingUtilities.invokeLater(() -> pane.setValue(answer));
                    } else if (first && dialogHandler != null) {
                        dialogHandler.accept((JDialog) w);
                    } else if (first) {
                        SwingUtilities.invokeLater(w::dispose);
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** The first component of this type in the container, depth first. */
    public static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
