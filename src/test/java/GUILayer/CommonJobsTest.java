/*
 * Runs the common jobs through the shared main window and checks the tree, the right panel, the
 * captured message boxes and the settings file. window() opens the window once for the class and
 * writes the default settings. Before each test the captured messages are cleared, and after each
 * one defaultView resets settings and answers, selects the reader, logs out, unlocks the menu and
 * shows the card list, so the tests do not depend on their order. Tree rows are pressed through
 * TestWindow.press, buttons are clicked by field name, and private fields are read by reflection.
 * Tests that change the card or the network settings put them back in finally.
 */
package GUILayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import BusinessLayer.AKiSFunctions;
import BusinessLayer.InitializationFile;
import BusinessLayer.Paths;
import DataLayer.AkisCard;
import DataLayer.CardReaderList;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observer;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Issue 4, the common jobs as a user runs them from the window: card list, tree and brief, tree selection, reader
 * and card changes, card features, program info and the update question, login and logout, the PIN notice, the
 * settings (user type, language, log level) and the right part.
 */
public class CommonJobsTest {

    /**
     * The slot description the reader node shows in the tree.
     */
    private static final String READER = "Virtual PCD 00 00";
    /**
     * The card serial number, which the Brief shows first.
     */
    private static final String SERIAL = "0123456789ABCDEF";

    @BeforeClass
    public static void window() throws Exception {
        TestWindow.window();
        TestWindow.settings();
    }

    @Before
    public void clear() {
        TestWindow.clearMessages();
    }

    /** Back to the default view: settings, answers, the menu unlocked, the card tree and the Brief of the reader. */
    @After
    public void defaultView() throws Exception {
        // Writes the default settings again and answers Yes by default, so a test's changes do not
        // reach the next test.
        TestWindow.answer = JOptionPane.YES_OPTION;
        TestWindow.settings();
        press(READER);
        // kartaGir is false while logged in, so this click logs out.
        if (!CommonGUIParameters.kartaGir) {
            TestWindow.click(main(), "Button_KartaGir");
        }
        // A test may end with the menu locked; unlocking runs on the event thread like other Swing
        // changes.
        TestWindow.onEdt(() -> CommonGUIParameters.getInstance().unlockLeftMenu());
        TestWindow.click(menu(), "Button_1_1_kartListesi");
    }

    // J3
    @Test
    public void readerListShowsTheTreeWithTheDefaultCertificateMarkedAndTheBrief() throws Exception {
        press(READER);
        TestWindow.click(menu(), "Button_1_1_kartListesi");
        JTree tree = main().pcv.tree;
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        assertEquals(TestWindow.text("CardReaders"), root.toString());
        DefaultMutableTreeNode reader = child(root, READER);
        assertTrue(children(reader).containsAll(List.of("Signing Cert", "Auth Cert", "Auth Public Key", "Notes")));
        // Before login, the private key does not appear in the tree.
        assertFalse(children(reader).contains("Signing Key"));

        // render copies the icon and font, because the renderer reuses one component for every
        // row.
        JLabel signing = render(tree, child(reader, "Signing Cert"));
        Font signingFont = signing.getFont();
        Icon certIcon = signing.getIcon();
        JLabel auth = render(tree, child(reader, "Auth Cert"));
        assertTrue(signingFont.isBold());
        assertFalse(auth.getFont().isBold());
        // Certificates share one icon object, and a data object gets a different one.
        assertSame(certIcon, auth.getIcon());
        assertNotSame(certIcon, render(tree, child(reader, "Notes")).getIcon());

        assertTrue(right() instanceof PanelRigthBrief);
        // The Brief values in order: serial, version name, IFX, the Loaded text, the card's own
        // isPKCS15Active value, and " - ".
        assertEquals(List.of(SERIAL, "AKIS_V121i", "IFX", TestWindow.text("Loaded"),
                card().isPKCS15Active, " - "), brief());
        assertTrue(CommonGUIParameters.ejectRigthPart);
    }

    // J4, with the mend of the R_OF test in PanelCardViewer
    @Test
    public void treeSelectionClearsSelectsAReaderOrShowsObjectFeatures() throws Exception {
        // Pressing the root clears the reader selection to -1, and the Brief shows " - " for no
        // reader.
        press(TestWindow.text("CardReaders"));
        assertEquals(-1, CommonGUIParameters.selectedReaderIndex);
        assertEquals(TestWindow.text("NoCardReaderSelected"), label("Text_KartOkuyucu"));
        assertTrue(right() instanceof PanelRigthBrief);
        assertEquals(" - ", brief().get(0));

        press(READER);
        assertEquals(0, CommonGUIParameters.selectedReaderIndex);
        assertEquals(READER, label("Text_KartOkuyucu"));
        // While logged out, the login button shows the Login text.
        assertEquals(TestWindow.text("Login"), ((AbstractButton) TestWindow.field(main(), "Button_KartaGir")).getText());
        assertEquals(SERIAL, brief().get(0));

        press("Auth Public Key");
        assertEquals("Auth Public Key", CommonGUIParameters.selectedCardObject.label);
        // Each object shows its type text, ID and label.
        assertEquals(List.of(TestWindow.text("PublicKey"), "4502", "Auth Public Key"), objectFeatures());
        press("Signing Cert");
        assertEquals(List.of(TestWindow.text("Certificate"), "4501", "Signing Cert"), objectFeatures());

        // with the DF features panel on the right, an object still gets its own panel
        TestWindow.onEdt(() -> main().showDFFeatures());
        press("Notes");
        assertEquals(List.of(TestWindow.text("Data"), "4503", "Notes"), objectFeatures());
    }

    // J5: the card taken out and put back. Readers gone and back (pcscd restarted) are not tried here: javax.smartcardio
    // keeps the JVM's first PC/SC context, dead after a restart, which would break every later test in this JVM.
    @Test
    public void pollFollowsTheCardTakenOutAndPutBack() throws Exception {
        // The observer runs on the poll thread, so the list is synchronized. Each notice records
        // the changed object name, which settled reads.
        List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        Observer o = (source, arg) -> seen.add(CommonGUIParameters.changedObjectName);
        press(READER);
        // Starts listening only after the reader is selected, so only the notices of the card
        // change are recorded.
        CommonGUIParameters.getInstance().addObserver(o);
        try {
            TestWindow.removeCard();
            settled(seen);
            // With no card, the reader node has no children and the Brief shows " - ".
            assertEquals(List.of(), children(child(root(), READER)));
            assertEquals(" - ", brief().get(0));

            // no card: card features and login refuse
            TestWindow.click(menu(), "Button_1_2_kartozellikleri");
            login("123456");
            // Card features and login each refuse with M_NoCardInReader, in that order.
            expect("M_NoCardInReader", "M_NoCardInReader");

            // Clears the notices of the removal, so settled waits for the insertion's own lock and
            // unlock.
            seen.clear();
            TestWindow.insertCard();
            settled(seen);
            assertTrue(children(child(root(), READER)).contains("Signing Cert"));
            assertEquals(SERIAL, brief().get(0));

            // a card in the other reader with a single historical byte (the category 00) is an unknown card
            Process other = TestWindow.insertOtherCard("3B 81 01 00 80");
            try {
                // The second reader's card version is checked; removeOtherCard runs even if the
                // check fails.
                assertEquals(AkisCard.OSVersion.Unknown, CardReaderList.readers.get(1).card.getVersion());
            } finally {
                TestWindow.removeOtherCard(other);
            }
        } finally {
            // Removes the observer, so later tests' notices are not recorded into this list.
            CommonGUIParameters.getInstance().deleteObserver(o);
        }
    }

    // J6
    @Test
    public void cardFeaturesComeFromTheCard() throws Exception {
        press(TestWindow.text("CardReaders"));
        TestWindow.click(menu(), "Button_1_2_kartozellikleri");
        // Without a selected reader, card features ask for a card to be chosen.
        expect("M_SelectCard");

        press(READER);
        TestWindow.click(menu(), "Button_1_2_kartozellikleri");
        assertTrue(right() instanceof PanelCardFeatures);
        // labels collects the trimmed text of every label in the panel, at any depth.
        assertTrue(labels(right()).containsAll(List.of(SERIAL, "AKIS_V121i", TestWindow.text("Operation"))));
        expect();
    }

    // J7
    @Test
    public void programInfoShowsInstalledAndLatestVersion() throws Exception {
        // The installed version comes from this file, and the site gives 1.5, so the panel reports
        // that an update is available.
        installed("1.4");
        TestWindow.click(menu(), "Button_1_3_akiaBilgisi");
        PanelAkiaInfo info = (PanelAkiaInfo) right();
        assertEquals("1.4", ((JLabel) TestWindow.field(info, "Text_installed")).getText());
        // The state label is filled later, so the test waits for it.
        waitForText(info, "Text_state", TestWindow.text("UpdateAvailable"));
        assertEquals("1.5", ((JLabel) TestWindow.field(info, "Text_latest")).getText());
        assertTrue(CommonGUIParameters.ejectRigthPart);

        // A proxy port nobody listens on makes the version fetch fail, so the state becomes
        // NoInternet; finally sets back 18080, the port the other tests use.
        System.setProperty("http.proxyPort", "1");
        try {
            TestWindow.click(menu(), "Button_1_3_akiaBilgisi");
            waitForText((PanelAkiaInfo) right(), "Text_state", TestWindow.text("NoInternet"));
        } finally {
            System.setProperty("http.proxyPort", "18080");
        }
    }

    // J2: at the start (TestWindow.window) Main asked, as the installed 1.4 is older than the site's 1.5, and the
    // answer No was written into its settings file
    @Test
    public void updateQuestionOnlyForANewerVersionAndItsAnswerIsKept() throws Exception {
        // startMessages and startSettings were recorded when TestWindow.window first started the
        // program.
        assertTrue(TestWindow.startMessages.toString(), TestWindow.startMessages.contains(TestWindow.text("M_Update")));
        assertEquals("NO", written(TestWindow.startSettings.getPath()).getProperty("SHOW_UPDATE"));

        installed("1.5");
        // Same version: no update. Then, with the site unreachable, no update is reported either.
        assertFalse(PanelAkiaInfo.isThereNewUpdate());
        installed("1.4");
        System.setProperty("http.proxyPort", "1");
        try {
            assertFalse(PanelAkiaInfo.isThereNewUpdate());
        } finally {
            System.setProperty("http.proxyPort", "18080");
        }
    }

    // J8: the checks before C_Login
    @Test
    public void loginChecksSelectionAndPinLength() throws Exception {
        press(TestWindow.text("CardReaders"));
        // The checks run in this order: no reader gives M_SelectCard, an empty PIN gives
        // M_DontEmpty, and 123 gives M_InsufficientPINLength.
        login("123456");
        press(READER);
        login("");
        login("123");
        // After a refused login, the PIN field is cleared.
        assertEquals("", new String(pinField().getPassword()));
        expect("M_SelectCard", "M_DontEmpty", "M_InsufficientPINLength");
        assertFalse(card().isLogin);
    }

    // J8: wrong PINs with the tries left, the last try and the block
    @Test
    public void wrongPinsCountDownToTheBlock() throws Exception {
        press(READER);
        try {
            login("654321");
            // The first wrong PIN reports that tries remain, and the second reports that the next
            // try is the last.
            expect("M_CannotLoggedIn", "M_WrongPIN");
            login("654321");
            expect("M_CannotLoggedIn", "M_WrongPINLastTrial");
            // Before the last try the program asks. With No, it does not send the PIN, so one try
            // is left.
            TestWindow.answer = JOptionPane.NO_OPTION;
            login("654321");
            expect("M_LastPINTrial");
            assertEquals(1, AKiSFunctions.AKS_PKCS15_getPINPUKTrial(card(), 0));
            TestWindow.answer = JOptionPane.YES_OPTION;
            // With Yes the last wrong PIN blocks the PIN, and after that even the right PIN is
            // refused.
            login("654321");
            expect("M_LastPINTrial", "M_CannotLoggedIn", "M_PINLocked");
            login("123456");
            expect("M_PINLocked");
            assertFalse(card().isLogin);
            assertEquals(TestWindow.text("Login"), ((AbstractButton) TestWindow.field(main(), "Button_KartaGir")).getText());
        } finally {
            TestWindow.answer = JOptionPane.YES_OPTION;
            // Restores the card, whose PIN is now blocked, so later tests can log in.
            TestWindow.freshCard();
        }
    }

    // J8 and J9, with the mend of PKCS11Functions.logout
    @Test
    public void loginShowsPrivateObjectsAndLogoutHidesThem() throws Exception {
        press(READER);
        login("123456");
        expect();
        assertTrue(card().isLogin);
        assertEquals(TestWindow.text("Logoff"), ((AbstractButton) TestWindow.field(main(), "Button_KartaGir")).getText());
        // While logged in, the PIN field is disabled.
        assertFalse(pinField().isEnabled());
        // After login the private keys appear in the tree.
        assertTrue(children(child(root(), READER)).containsAll(List.of("Signing Key", "Auth Key")));

        // a failed C_Logout is told and keeps the login
        long session = card().hSession;
        // A session handle the card does not know makes C_Logout fail. The real handle is restored
        // in finally, before the next logout click.
        card().hSession = session + 1000;
        try {
            TestWindow.click(main(), "Button_KartaGir");
        } finally {
            card().hSession = session;
        }
        expect("M_CannotLoggedoff");
        assertTrue(card().isLogin);

        TestWindow.click(main(), "Button_KartaGir");
        expect();
        assertFalse(card().isLogin);
        assertEquals(TestWindow.text("Login"), ((AbstractButton) TestWindow.field(main(), "Button_KartaGir")).getText());
        assertTrue(pinField().isEnabled());
        List<String> objects = children(child(root(), READER));
        assertTrue(objects.contains("Signing Cert"));
        // After logout the public objects stay and the private keys are gone.
        assertFalse(objects.contains("Signing Key") || objects.contains("Auth Key"));
    }

    // J10
    @Test
    public void pinManagementNoticeIsShownUntilAnsweredNo() throws Exception {
        // With No, the notice is shown once and SHOW_PINPOLICY is written as NO.
        TestWindow.answer = JOptionPane.NO_OPTION;
        TestWindow.click(menu(), "Button2_PinYonetimi");
        assertEquals(1, TestWindow.messages.size());
        assertTrue(TestWindow.messages.get(0).contains("Kilit Çöz"));
        assertEquals("NO", written().getProperty("SHOW_PINPOLICY"));
        // The settings file is read as ISO-8859-1, and it still holds the USER TYPE = 3 line after
        // the rewrite.
        assertTrue(new String(Files.readAllBytes(new File(ini()).toPath()), "ISO-8859-1").contains("USER TYPE = 3"));

        // at the next start
        InitializationFile.loadInitParameters();
        TestWindow.clearMessages();
        TestWindow.click(menu(), "Button2_PinYonetimi");
        expect();

        // With the defaults back and the answer Yes, the notice is shown and YES is written.
        TestWindow.settings();
        TestWindow.answer = JOptionPane.YES_OPTION;
        TestWindow.click(menu(), "Button2_PinYonetimi");
        assertEquals(1, TestWindow.messages.size());
        assertEquals("YES", written().getProperty("SHOW_PINPOLICY"));
        TestWindow.click(menu(), "Button1_Kartlar");
    }

    // J34 USER_TYPE, as the menu applies it when built and when unlocked
    @Test
    public void userTypesEnableTheirMenuParts() throws Exception {
        // Each string has one character per control in the list below, with 1 for enabled or
        // visible. For example, type 2 gives 111110: everything except Layer_Slider5.
        String[] expected = {"000000", "110000", "111110", "111111"};
        for (int type = 0; type < 4; type++) {
            PanelLeftMenu m = newMenu("USER_TYPE=" + type);
            String got = "";
            for (String name : new String[]{"Button_2_2_PKCSChangePuk", "Button_2_3_PKCSKilitCoz", "Button_3_3_varsayilan",
                "Button_4_1_NesneSil", "Layer_Slider4", "Layer_Slider5"}) {
                Component c = (Component) TestWindow.field(m, name);
                // Buttons are judged by whether they are enabled, and layers by whether they are
                // visible.
                got += (c instanceof AbstractButton ? c.isEnabled() : c.isVisible()) ? "1" : "0";
            }
            assertEquals("USER_TYPE=" + type, expected[type], got);
            for (String name : new String[]{"Button_1_1_kartListesi", "Button_1_2_kartozellikleri", "Button_2_1_PKCSChangePin",
                "Button_3_1_showCertificates", "Layer_Slider2", "Layer_Slider3"}) {
                // These controls are on for every user type.
                assertTrue(name, ((Component) TestWindow.field(m, name)).isEnabled() && ((Component) TestWindow.field(m, name)).isVisible());
            }
            // off Windows
            assertFalse(((Component) TestWindow.field(m, "Button_3_4_sistemeYukle")).isEnabled());
            assertFalse(((Component) TestWindow.field(m, "Button_3_5_PfxYukle")).isEnabled());
        }
    }

    // J32
    @Test
    public void languageSettingPicksTheTexts() throws Exception {
        // newMenu writes the language and builds a new menu. TestWindow.text follows the same
        // setting, so one key gives the TR text and then the ENG text.
        assertEquals("Kart Okuyucuları", ((AbstractButton) TestWindow.field(newMenu("LANGUAGE=TR"), "Button1_Kartlar")).getText());
        assertEquals("Karta Gir", TestWindow.text("Login"));
        assertEquals("Card Readers", ((AbstractButton) TestWindow.field(newMenu("LANGUAGE=ENG"), "Button1_Kartlar")).getText());
        assertEquals("Log In", TestWindow.text("Login"));
    }

    // J33: APDU lines only at LOG_LEVEL 2
    @Test
    public void apduLinesAreLoggedAtLevelTwoOnly() throws Exception {
        List<String> lines = Collections.synchronizedList(new ArrayList<String>());
        // Collects the message of every log record the program's logger publishes while the test
        // runs.
        Handler h = new Handler() {
            public void publish(LogRecord r) {
                lines.add(r.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        CommonGUIParameters.logger.addHandler(h);
        try {
            press(READER);
            for (int level = 1; level < 3; level++) {
                TestWindow.settings("LOG_LEVEL=" + level);
                lines.clear();
                // Even with an empty PIN, the select command is sent and logged before the login
                // is refused. The start of the command is matched only at level 2.
                login("");
                boolean apdu = lines.stream().anyMatch(l -> l.startsWith("COMMAND: 00a4040007504b43532d3135"));
                assertEquals("LOG_LEVEL=" + level, level == 2, apdu);
            }
            // Both logins are refused with M_DontEmpty, once per level.
            expect("M_DontEmpty", "M_DontEmpty");
        } finally {
            CommonGUIParameters.logger.removeHandler(h);
        }
    }

    // J31: a section header opens its section, a second click closes it; either click brings back the Brief
    @Test
    public void sectionHeaderOpensAndClosesItsSectionAndShowsTheBrief() throws Exception {
        press(READER);
        Component buttons = (Component) TestWindow.field(menu(), "Layer_Buttons3");
        // The first header click opens the button layer and the second closes it. Each time, card
        // features are shown first so that the return to the Brief can be seen.
        for (boolean open : new boolean[]{true, false}) {
            TestWindow.click(menu(), "Button_1_2_kartozellikleri");
            assertTrue(right() instanceof PanelCardFeatures);
            TestWindow.click(menu(), "Button3_SertifikaIslemleri");
            assertEquals(open, buttons.isVisible());
            assertTrue(right() instanceof PanelRigthBrief);
        }
        TestWindow.click(menu(), "Button1_Kartlar");
        expect();
    }

    // J29
    @Test
    public void rightPartOpensAndCloses() throws Exception {
        JLabel arrow = (JLabel) TestWindow.field(main(), "labelAcKapat");
        JLabel close = (JLabel) TestWindow.field(main(), "labelkapat");
        for (int i = 0; i < 2; i++) {
            // The arrow shows ">>" while the right part is closed, so a click then opens it.
            boolean open = arrow.getText().equals(">>");
            TestWindow.onEdt(() -> arrow.dispatchEvent(new MouseEvent(arrow, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
            // Waits for events the click queued on the event thread before the state is checked.
            TestWindow.onEdt(() -> { });
            assertEquals(open, CommonGUIParameters.ejectRigthPart);
            assertEquals(open ? "<<" : ">>", arrow.getText());
            assertEquals(!open, close.isVisible());
            // The content pane is 787 wide with the right part open and 477 with it closed.
            assertEquals(open ? 787 : 477, TestWindow.window().getContentPane().getWidth());
        }
    }

    // ---- helpers

    private static PanelMain main() {
        // The main panel the program keeps in a static field.
        return CommonGUIParameters.mainPanel;
    }

    private static PanelLeftMenu menu() throws Exception {
        return TestWindow.find(TestWindow.window().getContentPane(), PanelLeftMenu.class);
    }

    private static AkisCard card() {
        return CardReaderList.readers.get(0).card;
    }

    private static DefaultMutableTreeNode root() {
        return (DefaultMutableTreeNode) main().pcv.tree.getModel().getRoot();
    }

    /**
     * Throws an AssertionError that names the missing text, so a test fails with a clear message
     * instead of a NullPointerException.
     */
    private static DefaultMutableTreeNode child(DefaultMutableTreeNode parent, String text) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).toString().equals(text)) {
                return (DefaultMutableTreeNode) parent.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not under " + parent);
    }

    private static List<String> children(TreeNode parent) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            list.add(parent.getChildAt(i).toString());
        }
        return list;
    }

    /** Presses the tree row of this text (root, reader or object) once, as a user does. */
    private static void press(String text) throws Exception {
        JTree tree = main().pcv.tree;
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        DefaultMutableTreeNode node = null;
        // Searches breadth first and stops at the first row whose text matches. When nothing
        // matches, null is passed on.
        for (java.util.Enumeration<TreeNode> e = root.breadthFirstEnumeration(); e.hasMoreElements() && node == null; ) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            node = n.toString().equals(text) ? n : null;
        }
        TestWindow.press(tree, node, 1);
    }

    private static JLabel render(JTree tree, DefaultMutableTreeNode node) {
        // The renderer hands back one shared component, so its icon and font are copied into a new
        // label before the next row is drawn.
        Component c = tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false, true, 0, false);
        JLabel copy = new JLabel(((JLabel) c).getIcon());
        copy.setFont(c.getFont());
        return copy;
    }

    private static Component right() throws Exception {
        // The right panel holds one component, the view shown at that moment.
        return ((JPanel) TestWindow.field(main(), "panelRight")).getComponent(0);
    }

    private static List<String> brief() throws Exception {
        List<String> list = new ArrayList<String>();
        // Reads the Brief's private values labels in the order they are shown.
        for (JLabel l : (JLabel[]) TestWindow.field(main().prb, "values")) {
            list.add(l.getText());
        }
        return list;
    }

    /** Type, ID and label on the object features panel. */
    private static List<String> objectFeatures() throws Exception {
        Component c = right();
        assertTrue(c.getClass().getName(), c instanceof PanelObjectFeatures);
        List<String> list = new ArrayList<String>();
        for (String name : new String[]{"Text_type", "Text_id", "Text_fileName"}) {
            // The fields are declared in PanelDFFeatures, and getDeclaredField sees only the
            // declaring class, so they are looked up there and read from the object panel.
            java.lang.reflect.Field f = PanelDFFeatures.class.getDeclaredField(name);
            f.setAccessible(true);
            list.add(((JLabel) f.get(c)).getText());
        }
        return list;
    }

    private static List<String> labels(Component c) {
        List<String> list = new ArrayList<String>();
        if (c instanceof JLabel) {
            list.add(((JLabel) c).getText().trim());
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                list.addAll(labels(child));
            }
        }
        return list;
    }

    private static String label(String field) throws Exception {
        return ((JLabel) TestWindow.field(main(), field)).getText();
    }

    private static JPasswordField pinField() throws Exception {
        return (JPasswordField) TestWindow.field(main(), "Text_Pin");
    }

    private static void login(String pin) throws Exception {
        // The PIN is set on the event thread; the lambda cannot throw the checked exception from
        // the field lookup, so it is wrapped.
        TestWindow.onEdt(() -> {
            try {
                pinField().setText(pin);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        TestWindow.click(main(), "Button_KartaGir");
    }

    /** The message boxes shown since the last call are these, in this order (a message may add lines of detail). */
    private static void expect(String... keys) {
        List<String> want = new ArrayList<String>();
        for (String key : keys) {
            want.add(TestWindow.text(key));
        }
        // Locks the message list while it is copied and cleared. Only each message's first line is
        // compared, so details that follow do not matter.
        synchronized (TestWindow.messages) {
            List<String> got = new ArrayList<String>();
            for (String m : TestWindow.messages) {
                got.add(m.split("\n")[0]);
            }
            assertEquals(want, got);
            TestWindow.messages.clear();
        }
    }

    /** Waits until the poll has handled a change: the menu locked and unlocked again, the wait icon shown and hidden. */
    private static void settled(List<String> seen) throws Exception {
        TestWindow.waitFor("the poll done", () -> {
            synchronized (seen) {
                // Done when a lock notice is seen, an unlock notice comes after it, the wait icon
                // notice is seen and the wait icon flag is off again.
                int lock = seen.indexOf("lockLeftMenu");
                return lock >= 0 && seen.lastIndexOf("unlockLeftMenu") > lock && seen.contains("showWaitIcon")
                        && !CommonGUIParameters.showWaitIcon;
            }
        });
        // Drains the event queue so the icon and the menu show their final state.
        TestWindow.onEdt(() -> { });
        assertFalse(main().pcv.iconLabel.isVisible());
        assertTrue(((JComponent) TestWindow.field(menu(), "Button_1_1_kartListesi")).isEnabled());
    }

    /** A version file of this test as the installed package version. */
    private static void installed(String version) throws Exception {
        File f = new File("target/commonjobs-version.txt");
        Files.write(f.toPath(), (version + "\n").getBytes());
        // Points the installed version path at this file, which both the info panel and
        // isThereNewUpdate read.
        Paths.pathsMap.put(Paths.pathClass.akis_linux_version, f.getPath());
    }

    private static void waitForText(Object panel, String field, String text) throws Exception {
        JLabel l = (JLabel) TestWindow.field(panel, field);
        TestWindow.waitFor(field + " " + text, () -> text.equals(l.getText()));
    }

    private static String ini() {
        // The settings file TestWindow.settings writes and the program rewrites.
        return "target/test-akia.conf";
    }

    private static Properties written() throws Exception {
        return written(ini());
    }

    private static Properties written(String file) throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            p.load(in);
        }
        return p;
    }

    private static PanelLeftMenu newMenu(String setting) throws Exception {
        TestWindow.settings(setting);
        PanelLeftMenu[] m = new PanelLeftMenu[1];
        TestWindow.onEdt(() -> {
            m[0] = new PanelLeftMenu(main());
            // Applies the user type to the buttons of the new menu, as happens when the menu is
            // unlocked.
            m[0].unLockButtons();
        });
        return m[0];
    }
}
