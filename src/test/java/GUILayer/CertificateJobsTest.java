/*
 * Runs the certificate and object jobs of the left menu against the card in reader READER and
 * checks what they show, write and change. Tree nodes are chosen by posting real mouse presses,
 * buttons are clicked by field name through TestWindow, and every message box is captured in
 * TestWindow.messages, where expect compares it by key. Dialog answers come from TestWindow.answer
 * and dialogHandler, which tearDown resets. A test that logs in and changes the card sets
 * cardChanged, so tearDown logs out, restarts the card through TestWindow.freshCard and waits
 * until the menu is enabled again before the next test runs.
 */
package GUILayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import BusinessLayer.PKCS11Functions;
import DataLayer.AkisCard;
import DataLayer.AkisObject;
import DataLayer.CardReader;
import DataLayer.CardReaderList;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Certificate and object jobs (view, export, set default, delete one, delete all) run from the window on the stand-in card. */
public class CertificateJobsTest {

    /**
     * The slot description of the reader node in the tree, used to select the reader and to log
     * in.
     */
    private static final String READER = "Virtual PCD 00 00";
    private FrameMain frame;
    private PanelMain main;
    private PanelLeftMenu menu;
    /** Set by a test that changes the card: the card is then restarted afresh after it. */
    private boolean cardChanged;

    @Before
    public void setUp() throws Exception {
        // window() returns the shared main frame; the panels are then found in it by class.
        frame = TestWindow.window();
        main = TestWindow.find(frame.getContentPane(), PanelMain.class);
        menu = TestWindow.find(frame.getContentPane(), PanelLeftMenu.class);
        // Starts each test with no captured messages, so expect and shown see only this test's
        // messages.
        TestWindow.clearMessages();
    }

    @After
    public void tearDown() throws Exception {
        // Resets the dialog handler and the default Yes answer, so an answer set by one test is
        // not used by the next one.
        TestWindow.dialogHandler = null;
        TestWindow.answer = JOptionPane.YES_OPTION;
        // kartaGir is false while logged in (logout() checks it becomes true), so a test that
        // ended logged in is logged out here.
        if (!CommonGUIParameters.kartaGir) {
            logout();
        }
        if (cardChanged) {
            // Puts the card data back, then waits for the poll to re-read the card and unlock the
            // menu.
            TestWindow.freshCard();
            waitUnlocked();
        }
        // Show certificate also writes the certificate to this Windows path (a file of that name here).
        new File("C:\\Program Files\\temp.cer").delete();
    }

    @Test
    public void showCertificateFillsBothTabsFromTheCardAndLocksTheWindowUntilClosed() throws Exception {
        // The job acts on the node selected in the tree, so the certificate is pressed first.
        select("Signing Cert");
        TestWindow.click(menu, "Button_3_1_showCertificates");
        FrameCertificateViewer v = null;
        // The job opens the viewer but does not return it, so the open viewer is found among all
        // windows.
        for (Window w : Window.getWindows()) {
            if (w instanceof FrameCertificateViewer && w.isShowing()) {
                v = (FrameCertificateViewer) w;
            }
        }
        assertNotNull("viewer open", v);
        // While the viewer is open, the main frame is disabled.
        assertFalse("main window locked", frame.isEnabled());
        // The values the viewer must show are read from the DER file that holds the signing
        // certificate.
        X509Certificate cert = certificate("signing");
        JTabbedPane tabs = (JTabbedPane) TestWindow.field(v, "jTabbedPane1");
        assertEquals(TestWindow.text("General"), tabs.getTitleAt(0));
        assertEquals(TestWindow.text("Details"), tabs.getTitleAt(1));
        assertEquals("Test Signer", label(v, "Text_given"));
        assertEquals("Test Signer", label(v, "Text_issuer"));
        // The viewer formats dates with Date.toString, so the same call gives the expected text.
        assertEquals(cert.getNotAfter().toString(), label(v, "Text_validUntil"));
        assertEquals(TestWindow.text("DigitalSignature") + "\n" + TestWindow.text("NonRepudiation") + "\n",
                ((JTextArea) TestWindow.field(v, "Text_Amac")).getText());
        assertEquals("V3", label(v, "text1_version"));
        assertEquals(cert.getSerialNumber().toString(), label(v, "text2_serial"));
        assertEquals(cert.getSigAlgName(), label(v, "text3_signAlg"));
        assertEquals("Test Signer", label(v, "text4_issuer"));
        assertEquals(cert.getNotBefore().toString(), label(v, "text5_date"));
        assertEquals("Test Signer, Test Unit, Test Organisation, TR", label(v, "text7_subject"));
        assertTrue(label(v, "text8_commonKey").contains("RSA"));
        // Each item in these lists is followed by ", ", including the last one.
        assertEquals(TestWindow.text("EmailProtection") + ", " + TestWindow.text("CodeSigning") + ", ", label(v, "text10_advKey"));
        assertEquals("signer@example.org, signer.example.org, ", label(v, "text13_SubjectNames"));
        assertEquals(TestWindow.text("DigitalSignature") + ", " + TestWindow.text("NonRepudiation") + ", ", label(v, "text14_KeyUsage"));
        assertEquals(TestWindow.text("EndEntityNo"), label(v, "text15_constraints"));
        assertEquals("sha1", label(v, "text16_fingerAlg"));
        FrameCertificateViewer viewer = v;
        // Closing is done with a WINDOW_CLOSING event on the event thread, the same path as the
        // title bar close button. Afterwards the viewer must be disposed and the main frame
        // enabled again.
        TestWindow.onEdt(() -> viewer.dispatchEvent(new WindowEvent(viewer, WindowEvent.WINDOW_CLOSING)));
        assertFalse(viewer.isDisplayable());
        assertTrue("main window unlocked", frame.isEnabled());
        // Viewing the certificate must not show any message box.
        assertTrue(TestWindow.messages.toString(), TestWindow.messages.isEmpty());
    }

    @Test
    public void aCertificateWithoutExtensionsStillFillsEveryField() throws Exception {
        // a self-signed version 1 certificate: no key usage, subject key ID, extended key usage or alternative names
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(
                Base64.getDecoder().decode("MIIBdDCCARkCFCL158OVBwyuVjqfweRpGdbyLwCkMAoGCCqGSM49BAMCMDwxCzAJBgNVBAYTAlRSMRowGAYDVQQKDBFUZXN0IE9yZ2FuaXNhdGlv"
                        + "bjERMA8GA1UEAwwIUGxhaW4gQ0EwHhcNMjYxMjE3MjA1NTUxWhcNMzYxMjE0MjA1NTUxWjA8MQswCQYDVQQGEwJUUjEaMBgGA1UECgwRVGVzdCBP"
                        + "cmdhbmlzYXRpb24xETAPBgNVBAMMCFBsYWluIENBMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEU+LuiCgtLJ4p6pfmLpJYHXZptgS9Sa89M4E9"
                        + "3w4iq+fa+i5+SrAXNtL47mh4OCmdweqFh+p//16Nohv7MM0oJTAKBggqhkjOPQQDAgNJADBGAiEAqPZ1VwMh0l0GCTJ2pX9tYLmCZRfBOAWEiI3I"
                        + "E8i2NVwCIQDuchnZJ0g8ay8DXcfvIwMGNUxmCvw16tgjTzXBPWM6og==")));
        // The array gives the lambda a place to store the viewer, which is built on the event
        // thread as Swing requires.
        FrameCertificateViewer[] v = new FrameCertificateViewer[1];
        TestWindow.onEdt(() -> v[0] = new FrameCertificateViewer(frame, true, cert));
        try {
            assertEquals("Plain CA", label(v[0], "Text_given"));
            // With no key usage extension, the key usage area stays empty.
            assertEquals("", ((JTextArea) TestWindow.field(v[0], "Text_Amac")).getText());
            assertEquals("V1", label(v[0], "text1_version"));
            assertEquals("Plain CA, Test Organisation, TR", label(v[0], "text7_subject"));
            for (String absent : List.of("text9_subjectKey", "text10_advKey", "text13_SubjectNames")) {
                // A field whose extension is missing shows "-".
                assertEquals(absent, "-", label(v[0], absent));
            }
            assertEquals(TestWindow.text("EndEntityNo"), label(v[0], "text15_constraints"));
            assertEquals("sha1", label(v[0], "text16_fingerAlg"));
        } finally {
            // Disposes the viewer even when an assertion fails, so no window is left open for
            // later tests.
            TestWindow.onEdt(v[0]::dispose);
        }
    }

    @Test
    public void exportWritesTheDerBytesToTheChosenFileAndACancelWritesNothing() throws Exception {
        // A new temporary directory, so that after a cancel an empty listing proves nothing was
        // written.
        Path dir = Files.createTempDirectory("export");
        File out = new File(dir.toFile(), "auth.cer");
        String[] proposed = new String[1];
        select("Auth Cert");
        // The handler is given the chooser dialog when it appears. invokeLater runs the steps once
        // the modal dialog's event loop is running. It records the proposed file name, then picks
        // the output file and approves.
        TestWindow.dialogHandler = d -> SwingUtilities.invokeLater(() -> {
            JFileChooser chooser = TestWindow.find(d.getContentPane(), JFileChooser.class);
            proposed[0] = chooser.getSelectedFile().getName();
            chooser.setSelectedFile(out);
            chooser.approveSelection();
        });
        TestWindow.click(menu, "Button_3_2_disariAktar");
        // The proposed name is the object label followed by ".cer".
        assertEquals("Auth Cert.cer", proposed[0]);
        // The exported file must hold exactly the bytes of auth.der.
        assertArrayEquals(Files.readAllBytes(new File("target/stand-ins/certs/auth.der").toPath()), Files.readAllBytes(out.toPath()));
        // One message only: the CreatedFile text followed at once by the path.
        assertEquals(List.of(TestWindow.text("CreatedFile") + out.getPath()), TestWindow.messages);

        TestWindow.clearMessages();
        TestWindow.dialogHandler = d -> SwingUtilities.invokeLater(() -> TestWindow.find(d.getContentPane(), JFileChooser.class).cancelSelection());
        // The file is deleted before the cancelled export, so an empty directory afterwards shows
        // the cancel wrote nothing.
        assertTrue(out.delete());
        TestWindow.click(menu, "Button_3_2_disariAktar");
        assertEquals(0, dir.toFile().list().length);
        assertTrue(TestWindow.messages.toString(), TestWindow.messages.isEmpty());
        // Files.delete fails if the directory is not empty, which is a second check that nothing
        // was written.
        Files.delete(dir);
    }

    @Test
    public void setDefaultRewritesEf2000AndTheTreeMarksTheNewDefaultAlsoAfterTheCardIsReadAgain() throws Exception {
        // Before the change, the signing certificate is the one shown as default.
        assertTrue(marked("Signing Cert"));
        login();
        // Set default writes to the card, so tearDown must restore it.
        cardChanged = true;
        select("Auth Cert");
        TestWindow.click(menu, "Button_3_3_varsayilan");
        assertTrue(TestWindow.messages.toString(), TestWindow.shown("M_BecomeDefault"));
        // The tree marks the new default at once, before the card is read again.
        assertTrue(marked("Auth Cert"));
        assertFalse(marked("Signing Cert"));
        AkisCard before = card();
        logout();
        // Logging out makes the program read the card again into a new AkisCard, so the default
        // below comes from the card's stored data and not from the old object.
        assertNotSame("the card read again", before, card());
        assertEquals("Auth Cert", card().varsayilanCert.label);
        assertTrue(marked("Auth Cert"));
        assertFalse(marked("Signing Cert"));
    }

    @Test
    public void deleteObjectAsksFirstAndTheObjectIsGoneAfterTheCardIsReadAgain() throws Exception {
        login();
        cardChanged = true;
        select("Notes");
        // With No, the question is asked but nothing is deleted; the Yes answer then deletes.
        TestWindow.answer = JOptionPane.NO_OPTION;
        TestWindow.click(menu, "Button_4_1_NesneSil");
        // The question is the only message when the answer is No.
        assertEquals(List.of(TestWindow.text("M_WanttoDeleteObject")), TestWindow.messages);
        assertTrue(labels().contains("Notes"));
        TestWindow.answer = JOptionPane.YES_OPTION;
        TestWindow.click(menu, "Button_4_1_NesneSil");
        assertTrue(TestWindow.messages.toString(), TestWindow.shown("M_ObjectDeleted"));
        assertFalse(labels().contains("Notes"));
        logout();
        // Notes stays gone after logout, when the card is read again, and the other public objects
        // are still there.
        assertFalse(labels().contains("Notes"));
        assertTrue(labels().containsAll(List.of("Signing Cert", "Auth Cert", "Auth Public Key")));
    }

    @Test
    public void deleteAllEmptiesTheCardAndThenEveryJobSaysTheCardIsEmpty() throws Exception {
        login();
        cardChanged = true;
        // The default Yes answers the question, and every object is deleted.
        TestWindow.click(menu, "Button_4_2_KartSil");
        assertTrue(TestWindow.shown("M_WanttoDeleteObjects"));
        assertTrue(TestWindow.messages.toString(), TestWindow.shown("M_ObjectsDeleted"));
        assertTrue(labels().isEmpty());
        logout();
        assertTrue(labels().isEmpty());
        // The reader is selected so that each job gets to its empty card check. The five clicks
        // must give five M_EmptyCard messages, in this order.
        selectReader(READER);
        TestWindow.clearMessages();
        for (String button : List.of("Button_3_1_showCertificates", "Button_3_2_disariAktar", "Button_3_3_varsayilan",
                "Button_4_1_NesneSil", "Button_4_2_KartSil")) {
            TestWindow.click(menu, button);
        }
        expect("M_EmptyCard", "M_EmptyCard", "M_EmptyCard", "M_EmptyCard", "M_EmptyCard");
    }

    @Test
    public void nothingOrANonCertificateSelectedAndNotLoggedInAreRefusedAndChangeNothing() throws Exception {
        // With only the reader selected, view and export ask for a certificate, set default
        // refuses first because the user is not logged in, and delete asks for an object.
        selectReader(READER);
        for (String button : List.of("Button_3_1_showCertificates", "Button_3_2_disariAktar", "Button_3_3_varsayilan", "Button_4_1_NesneSil")) {
            TestWindow.click(menu, button);
        }
        expect("M_SelectCertificate", "M_SelectCertificate", "M_NotLoggedIn", "M_SelectObject");
        select("Notes");
        // With a data object selected, view and export still ask for a certificate, and both
        // deletes refuse because the user is not logged in.
        for (String button : List.of("Button_3_1_showCertificates", "Button_3_2_disariAktar", "Button_4_1_NesneSil", "Button_4_2_KartSil")) {
            TestWindow.click(menu, button);
        }
        expect("M_SelectCertificate", "M_SelectCertificate", "M_NotLoggedIn", "M_NotLoggedIn");
        login();
        select("Notes");
        // When logged in, set default refuses a data object and a reader node in the same way.
        TestWindow.click(menu, "Button_3_3_varsayilan");
        selectReader(READER);
        TestWindow.click(menu, "Button_3_3_varsayilan");
        expect("M_SelectCertificate", "M_SelectCertificate");
        logout();
        // After logout the card is read again, and the default and all four objects are unchanged.
        assertEquals("Signing Cert", card().varsayilanCert.label);
        assertTrue(labels().containsAll(List.of("Signing Cert", "Auth Cert", "Auth Public Key", "Notes")));
        // No job left the main frame disabled.
        assertTrue(frame.isEnabled());
    }

    @Test
    public void noCardAnUnknownCardAndNoReaderAreRefused() throws Exception {
        List<String> certJobs = List.of("Button_3_1_showCertificates", "Button_3_2_disariAktar", "Button_3_3_varsayilan");
        // After the card is removed, the poll locks and then unlocks the menu, and the jobs can be
        // clicked only after that.
        TestWindow.removeCard();
        waitUnlocked();
        selectReader(READER);
        for (String button : certJobs) {
            TestWindow.click(menu, button);
        }
        expect("M_NoCardInReader", "M_NoCardInReader", "M_NoCardInReader");

        // A card whose ATR names no known version
        File unknown = new File("target/unknown-card.txt");
        // Copies the card description with its ATR line replaced, so that the program reads a card
        // whose version it does not know.
        Files.writeString(unknown.toPath(), Files.readString(new File("stubs/card/card.txt").toPath())
                .replace("atr     3B 89 01 00 00 55 45 4B 41 45 12 52 97", "atr     3B 89 01 00 00 55 45 4B 41 45 99 99 D7"));
        // Starts a second card process from the copied file; its output is appended to
        // target/card-test.log.
        Process other = new ProcessBuilder("java", "stubs/card/VirtualCard.java", unknown.getPath(), "target/stand-ins/certs")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/card-test.log"))).start();
        try {
            TestWindow.waitFor("the unknown card read", () -> CardReaderList.readers.get(0).isTokenPresent());
            waitUnlocked();
            selectReader(READER);
            for (String button : certJobs) {
                TestWindow.click(menu, button);
            }
            TestWindow.click(menu, "Button_4_2_KartSil");
            // Delete all also refuses an unknown card, which gives the fourth message.
            expect("M_UnkownCard", "M_UnkownCard", "M_UnkownCard", "M_UnkownCard");
        } finally {
            // Stops the extra card, waits up to ten seconds for it to end, and waits until the
            // reader has no card. Then the usual card is put back and the menu is unlocked again
            // before the next steps.
            other.destroy();
            other.waitFor(10, TimeUnit.SECONDS);
            TestWindow.waitFor("the unknown card taken out", () -> !CardReaderList.readers.get(0).isTokenPresent());
            unknown.delete();
            TestWindow.insertCard();
            waitUnlocked();
        }

        select("Signing Cert");
        // The clicks already run on the event thread inside withoutReaders, so doClick is called
        // directly.
        withoutReaders(() -> {
            for (String button : List.of("Button_3_1_showCertificates", "Button_3_2_disariAktar", "Button_3_3_varsayilan",
                    "Button_4_1_NesneSil", "Button_4_2_KartSil")) {
                ((AbstractButton) TestWindow.field(menu, button)).doClick();
            }
        });
        // With no reader known, all five jobs give M_NoReader, even though a certificate is
        // selected.
        expect("M_NoReader", "M_NoReader", "M_NoReader", "M_NoReader", "M_NoReader");
    }

    // --- helpers

    private static AkisCard card() {
        // The card of the first reader, which is the reader the tests use.
        return CardReaderList.readers.get(0).card;
    }

    private static X509Certificate certificate(String name) throws Exception {
        // try-with-resources closes the file after the certificate is parsed.
        try (FileInputStream in = new FileInputStream("target/stand-ins/certs/" + name + ".der")) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    private static String label(Object owner, String name) throws Exception {
        return ((JLabel) TestWindow.field(owner, name)).getText();
    }

    /** The messages shown since the last check are the texts of these keys, in this order; then clears them. */
    private static void expect(String... keys) {
        List<String> texts = new ArrayList<String>();
        for (String key : keys) {
            texts.add(TestWindow.text(key));
        }
        // The captured messages are copied into a list so they compare equal to the expected list.
        assertEquals(texts, new ArrayList<String>(TestWindow.messages));
        TestWindow.clearMessages();
    }

    /** The tree node of the object with this label, or of the reader with this name; null when not in the tree. */
    private DefaultMutableTreeNode node(String name, boolean reader) {
        JTree tree = main.pcv.tree;
        Enumeration<TreeNode> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            Object o = n.getUserObject();
            if (reader ? o instanceof CardReader && name.equals(((CardReader) o).getSlotDescription())
                    : o instanceof AkisObject && name.equals(((AkisObject) o).label)) {
                return n;
            }
        }
        return null;
    }

    /** Presses the node in the card tree with the mouse, as a user does (the press goes through the event queue). */
    private void press(String name, boolean reader) throws Exception {
        // Expands and scrolls to the node so it has row bounds, then posts a left button press at
        // the middle of the row to the system event queue, so the tree's own listeners handle it.
        TestWindow.onEdt(() -> {
            JTree tree = main.pcv.tree;
            TreePath path = new TreePath(node(name, reader).getPath());
            tree.makeVisible(path);
            tree.scrollPathToVisible(path);
            Rectangle r = tree.getPathBounds(path);
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED,
                    System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
        });
        // The event queue runs events in order, so this empty task returns only after the posted
        // press has been handled.
        TestWindow.onEdt(() -> { });
    }

    private void select(String label) throws Exception {
        press(label, false);
    }

    private void selectReader(String name) throws Exception {
        press(name, true);
    }

    /** The labels of the objects in the card tree. */
    private List<String> labels() throws Exception {
        List<String> labels = new ArrayList<String>();
        // The tree is read on the event thread so that it is not read while a refresh rebuilds it.
        TestWindow.onEdt(() -> {
            Enumeration<TreeNode> e = ((DefaultMutableTreeNode) main.pcv.tree.getModel().getRoot()).depthFirstEnumeration();
            while (e.hasMoreElements()) {
                Object o = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
                if (o instanceof AkisObject) {
                    labels.add(((AkisObject) o).label);
                }
            }
        });
        return labels;
    }

    /** True when the tree draws this certificate as the default one (in bold). */
    private boolean marked(String label) throws Exception {
        boolean[] bold = new boolean[1];
        TestWindow.onEdt(() -> {
            JTree tree = main.pcv.tree;
            // Asks the tree's renderer for the row as drawn; the default certificate is drawn in a
            // bold font.
            Font f = tree.getCellRenderer().getTreeCellRendererComponent(tree, node(label, false), false, false, true, 0, false).getFont();
            bold[0] = f.isBold();
        });
        return bold[0];
    }

    private void login() throws Exception {
        selectReader(READER);
        // The PIN the card accepts, as the assertion below confirms.
        TestWindow.onEdt(() -> ((JPasswordField) TestWindow.field(main, "Text_Pin")).setText("123456"));
        // The same button logs in when logged out and logs out when logged in.
        TestWindow.click(main, "Button_KartaGir");
        assertTrue("logged in", card().isLogin);
        TestWindow.clearMessages();
    }

    private void waitUnlocked() throws Exception {
        AbstractButton b = (AbstractButton) TestWindow.field(menu, "Button_3_1_showCertificates");
        // The poll disables the menu while it reads the card; the enabled view button shows it has
        // finished.
        TestWindow.waitFor("the menu unlocked", b::isEnabled);
    }

    private void logout() throws Exception {
        TestWindow.click(main, "Button_KartaGir");
        assertTrue("logged out", CommonGUIParameters.kartaGir);
    }

    /**
     * Runs the clicks on the event thread while the program knows no reader. The reader poll cannot see the emptied list:
     * the module lock is held, and the clicks start only when no poll that got past the lock waits for the event thread.
     */
    private static void withoutReaders(Runnable clicks) throws Exception {
        // Gets the private static lock object of PKCS11Functions by reflection, so the event
        // thread can hold it while the reader list is empty.
        Field lockField = PKCS11Functions.class.getDeclaredField("pkcs11DllLock");
        lockField.setAccessible(true);
        Object lock = lockField.get(null);
        boolean[] done = {false};
        // Tries again until an attempt finds no poll running; each attempt releases the event
        // thread in between.
        while (!done[0]) {
            TestWindow.onEdt(() -> {
                synchronized (lock) {
                    // A poll that is already past the lock may be waiting for the event thread, so
                    // the attempt backs off.
                    if (pollRunning()) {
                        return;
                    }
                    // Keeps a copy of the readers and puts them back in finally, so later tests
                    // still see the reader even if a click throws.
                    List<CardReader> saved = new ArrayList<CardReader>(CardReaderList.readers);
                    CardReaderList.readers.clear();
                    try {
                        clicks.run();
                    } finally {
                        CardReaderList.readers.addAll(saved);
                    }
                    done[0] = true;
                }
            });
        }
    }

    /** True while the reader poll is inside its run and not waiting for the module lock. */
    private static boolean pollRunning() {
        // Looks at every live thread's stack. A thread counts as a running poll when it has a
        // frame from an inner class of PanelMain and is not blocked.
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement f : t.getValue()) {
                if (f.getClassName().startsWith("GUILayer.PanelMain$") && t.getKey().getState() != Thread.State.BLOCKED) {
                    return true;
                }
            }
        }
        return false;
    }
}
