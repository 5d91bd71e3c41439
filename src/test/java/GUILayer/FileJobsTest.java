/*
 * Drives the file section of the main window through its menu buttons and trees, and checks what
 * the panels on the right show for folders, keys and files at several depths. Class setup opens
 * the section and selects the first card once, and class teardown undoes both. Each test installs
 * a dialog handler that answers PIN dialogs from the pins queue, records their texts in asked, and
 * is removed afterwards. Helpers walk the file tree by node names, read labels and check boxes
 * through TestWindow.field, and flatten the read table into one string so contents compare with
 * hex built by counting. Tests share the static menu and main and whatever state the window keeps
 * between them, so each test starts with viewFiles.
 */
package GUILayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import BusinessLayer.AKiSFunctions;
import DataLayer.CardReaderList;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** File jobs (USER_TYPE 3): browse the card's files, DF and key features, read a file, hex and ASCII view, export. */
public class FileJobsTest {

    /** EF.DIR (2f00, directly under the MF). */
    private static final String EF_DIR = "610b4f07504b43532d31355000";

    /**
     * Set once in the class setup and used by every test and helper.
     */
    private static PanelLeftMenu menu;
    private static PanelMain main;
    /** PINs typed into the PIN dialogs, one per dialog; null cancels it. */
    private final List<String> pins = new ArrayList<String>();
    /** Texts of the PIN dialogs shown. */
    private final List<String> asked = new ArrayList<String>();

    /** Opens the file section and selects the card in the card tree, as a user does first. */
    @BeforeClass
    public static void openFileSectionAndSelectTheCard() throws Exception {
        FrameMain frame = TestWindow.window();
        menu = TestWindow.find(frame.getContentPane(), PanelLeftMenu.class);
        main = TestWindow.find(frame.getContentPane(), PanelMain.class);
        TestWindow.click(menu, "Button6_FileViewer");
        // The first click toggles the section, so if jpane6 reports it still closed, a second
        // click opens it.
        if (!(Boolean) TestWindow.field(menu, "jpane6")) {
            TestWindow.click(menu, "Button6_FileViewer");
        }
        JTree cards = main.pcv.tree;
        // One click on the first child of the card tree's root selects that card, which must leave
        // reader index 0 selected.
        TestWindow.press(cards, (DefaultMutableTreeNode) cards.getModel().getChild(cards.getModel().getRoot(), 0), 1);
        assertEquals(0, CommonGUIParameters.selectedReaderIndex);
    }

    /** Back to the default view (section closed, card tree, no reader selected). */
    @AfterClass
    public static void backToTheDefaultView() throws Exception {
        // A single click toggles the section that setup left open.
        TestWindow.click(menu, "Button6_FileViewer");
        JTree cards = main.pcv.tree;
        // A click on the root of the card tree leaves no reader selected.
        TestWindow.press(cards, (DefaultMutableTreeNode) cards.getModel().getRoot(), 1);
    }

    @Before
    public void answerPinDialogs() {
        TestWindow.clearMessages();
        // The answer is queued with invokeLater, so the dialog is handled from a later event
        // instead of inside the call that hands it over.
        TestWindow.dialogHandler = d -> SwingUtilities.invokeLater(() -> {
            JPasswordField field = TestWindow.find(d.getContentPane(), JPasswordField.class);
            asked.add(TestWindow.find(d.getContentPane(), JLabel.class).getText());
            // Pins are used in the order they were added; an empty queue gives null, the same as a
            // queued null, and disposes the dialog as a cancel.
            String pin = pins.isEmpty() ? null : pins.remove(0);
            if (pin == null) {
                d.dispose();
            } else {
                field.setText(pin);
                // Confirms with the dialog's default button, as pressing Enter would.
                d.getRootPane().getDefaultButton().doClick();
            }
        });
    }

    @After
    public void noHandler() {
        // Cleared so a handler bound to this instance's lists does not answer dialogs shown after
        // the test.
        TestWindow.dialogHandler = null;
    }

    @Test
    public void viewFilesListsFoldersAtEveryDepthWithTheirKeysAndShowsTheirFeatures() throws Exception {
        PanelFileViewer pfv = viewFiles();
        // Viewing files puts the window in state 61 and shows the folder features panel.
        assertEquals(61, CommonGUIParameters.currentState);
        assertEquals("[2f00, 0010, 5015, 3d01, 3d02]", children(pfv.root));
        assertSame(main.pdf, TestWindow.find(main, PanelDFFeatures.class));

        // 5015 stays open on row 3, so a folder on level 3 (3d12) must still be listed when selected
        select(pfv, "5015", "RSA - 01");
        // A key node shows its number as id, its algorithm as type and the key kind as name.
        assertFeatures("1", "RSA", text("PublicKey"));
        assertTrue(box(3).getText().equals("PUBLIC") && box(3).isSelected());

        DefaultMutableTreeNode app1 = select(pfv, "3d01");
        assertEquals("[0001, 0002, 0003, 3d11, 3DES - 11, AES - 12, DES - 13]", children(app1));
        assertFeatures("(FID) 3d01", text("Folder"), "APP1");
        // Walking this path opens 3d01 and 3d11 on the way, so 3d12 is listed and can be clicked.
        select(pfv, "3d01", "3d11", "3d12");
        // node looks 3d12 up without clicking it again, so the panel still shows its features.
        assertEquals("[0005]", children(node(pfv, "3d01", "3d11", "3d12")));
        assertFeatures("(FID) 3d12", text("Folder"), "DEEP");

        select(pfv, "3d01", "3d11", "3d12", "0005");
        assertFeatures("(FID) 0005", text("File"), " - ");
        assertTrue("read without PIN (0x04)", box(6).getText().equals(text("ReadWithoutPIN")) && box(6).isSelected());
        select(pfv, "3d01", "DES - 13");
        assertFeatures("19", "DES", text("SecretKey"));
    }

    @Test
    public void readFileShowsTheBytesOfFilesAtEveryDepthAndUnderTheMF() throws Exception {
        PanelFileViewer pfv = viewFiles();
        select(pfv, "3d01", "3d11", "3d12", "0005");
        select(pfv, "3d02", "00a1");
        // Nodes clicked before the read button only show features; the read button then reads the
        // one selected last.
        select(pfv, "3d01", "0001");
        TestWindow.click(menu, "Button_6_2_readFile");
        // 300 bytes wrap past 255, so the byte at index 256 is 00 again, as counting builds it.
        assertRead("0001", counting(300));

        // a file selected in the read state is read at once
        select(pfv, "3d01", "3d11", "0004");
        assertRead("0004", counting(20));
        select(pfv, "3d01", "3d11", "3d12", "0005");
        assertRead("0005", counting(10));
        select(pfv, "2f00");
        assertRead("2f00", EF_DIR);
        // a FID byte of 80 or more
        select(pfv, "3d02", "00a1");
        assertRead("00a1", counting(5));
        // None of these reads raised a message.
        assertTrue(TestWindow.messages.toString(), TestWindow.messages.isEmpty());
        // a file that is not on the card gives no content
        assertNull(AKiSFunctions.AKS_readFile(CardReaderList.readers.get(0).card, "7777", null, 0, null));
    }

    @Test
    public void aFileThatNeedsAPinAsksItAndTellsAWrongOne() throws Exception {
        PanelFileViewer pfv = viewFiles();
        select(pfv, "3d01", "0002");
        // A wrong PIN for the file's folder: the dialog names the folder 3d01, both error messages
        // appear, and the folder panel stays.
        pins.add("000000");
        TestWindow.click(menu, "Button_6_2_readFile");
        assertEquals(text("EnterDFPIN").replace("{0}", "3d01"), asked.get(0));
        assertTrue(TestWindow.shown("M_WrongPIN") && TestWindow.shown("M_CannotShowFile"));
        assertSame(main.pdf, TestWindow.find(main, PanelDFFeatures.class));

        TestWindow.clearMessages();
        // Cancelling the dialog refuses the file without calling the PIN wrong.
        pins.add(null);
        select(pfv, "3d01", "0002");
        assertTrue(TestWindow.shown("M_CannotShowFile") && !TestWindow.shown("M_WrongPIN"));

        pins.add("111111");
        select(pfv, "3d01", "0002");
        assertRead("0002", counting(40));

        // directly under the MF: the system PIN
        TestWindow.clearMessages();
        pins.add("654321");
        select(pfv, "0010");
        assertTrue(TestWindow.messages.toString(), TestWindow.shown("M_WrongPIN"));
        pins.add("123456");
        select(pfv, "0010");
        assertRead("0010", counting(16));
        // One dialog per queued answer: 000000, cancel, 111111, 654321 and 123456 make five.
        assertEquals(5, asked.size());
    }

    @Test
    public void emptyFileFolderAndNoSelection() throws Exception {
        PanelFileViewer pfv = viewFiles();
        // One click on the root leaves nothing selectable to read, so the read button warns and
        // the state stays 61.
        TestWindow.press(pfv.tree2, pfv.root, 1);
        TestWindow.click(menu, "Button_6_2_readFile");
        assertTrue(TestWindow.messages.toString(), TestWindow.shown("M_SelectFile"));
        assertEquals(61, CommonGUIParameters.currentState);

        select(pfv, "3d01", "0003");
        TestWindow.click(menu, "Button_6_2_readFile");
        PanelReadFile prf = shownReadFile();
        // An empty file shows the EmptyFile text, size 0, no table and both view switches
        // disabled.
        assertEquals(text("EmptyFile"), prf.text[0]);
        assertEquals("0", label(prf, "label_size"));
        assertNull(prf.table);
        assertFalse(radio(prf, "RadioButton_Hex").isEnabled() || radio(prf, "RadioButton_Ascii").isEnabled());

        TestWindow.clearMessages();
        // Clicking a folder while reading gives M_NotFile and returns to the folder features.
        select(pfv, "3d02");
        assertTrue(TestWindow.shown("M_NotFile"));
        assertEquals(61, CommonGUIParameters.currentState);
        assertSame(main.pdf, TestWindow.find(main, PanelDFFeatures.class));
        assertEquals("3d02", label(main.pdf, "Text_id"));
    }

    @Test
    public void hexAsciiSwitchRedrawsTheTable() throws Exception {
        PanelReadFile prf = readEfDir();
        TestWindow.click(prf, "RadioButton_Ascii");
        assertEquals("a.O.PKCS-15P.", cells(prf));
        // 13 bytes at 8 to a row make 2 rows, 8 and 5.
        assertEquals(2, prf.table.getRowCount());
        TestWindow.click(prf, "RadioButton_Hex");
        assertEquals(EF_DIR, cells(prf));
    }

    @Test
    public void exportWritesTheShownTextToTheChosenFolder() throws Exception {
        File dir = Files.createTempDirectory("akia-export").toFile();
        // Replaces the PIN handler from the per-test setup, since only a file chooser is expected
        // here, and answers it with the temporary folder.
        TestWindow.dialogHandler = d -> SwingUtilities.invokeLater(() -> {
            JFileChooser chooser = TestWindow.find(d.getContentPane(), JFileChooser.class);
            chooser.setSelectedFile(dir);
            chooser.approveSelection();
        });
        PanelFileViewer pfv = viewFiles();
        select(pfv, "3d01", "0003");
        TestWindow.click(menu, "Button_6_2_readFile");
        TestWindow.click(shownReadFile(), "Button_Export");
        // Exporting an empty file writes nothing and says so.
        assertTrue(TestWindow.shown("M_FileIsnotExported"));

        PanelReadFile prf = readEfDir();
        TestWindow.click(prf, "Button_Export");
        // The exported name joins the FID, the view shown and akis.
        File hex = new File(dir, "2f00.hex.akis");
        assertEquals(EF_DIR, Files.readString(hex.toPath()));
        // The first message must end with the path of the written file.
        assertTrue(TestWindow.messages.toString(), TestWindow.shown("M_FileExportedAs") && TestWindow.messages.get(0).endsWith(hex.getPath()));

        TestWindow.click(prf, "RadioButton_Ascii");
        TestWindow.click(prf, "Button_Export");
        assertEquals("a.O.PKCS-15P.", Files.readString(new File(dir, "2f00.ascii.akis").toPath()));
        // Exactly the hex and ASCII exports; the empty file added none.
        assertEquals(2, dir.list().length);
        // The folder's files go first, since File.delete does not remove a folder that still holds
        // files.
        for (File f : dir.listFiles()) {
            f.delete();
        }
        dir.delete();
    }

    // ---- helpers

    private static PanelFileViewer viewFiles() throws Exception {
        TestWindow.click(menu, "Button_6_1_viewFiles");
        return main.pfv;
    }

    /** Reads EF.DIR (2f00, 13 bytes, directly under the MF) from the read button. */
    private PanelReadFile readEfDir() throws Exception {
        PanelFileViewer pfv = viewFiles();
        select(pfv, "2f00");
        TestWindow.click(menu, "Button_6_2_readFile");
        // Messages are cleared after reading, so the caller starts from an empty list.
        TestWindow.clearMessages();
        return assertRead("2f00", EF_DIR);
    }

    /**
     * Clicks the last node of this path as a user does; a folder on the way that is not open yet is first clicked
     * (which lists it) and double-clicked (which opens it).
     */
    private static DefaultMutableTreeNode select(PanelFileViewer pfv, String... path) throws Exception {
        DefaultMutableTreeNode node = pfv.root;
        for (int i = 0; i < path.length; i++) {
            node = child(node, path[i]);
            // The last node is always clicked, even when open; a node on the way is clicked only
            // while still closed. For the path 3d01, 0001 with 3d01 already open, only 0001 is
            // clicked.
            if (i == path.length - 1 || !pfv.tree2.isExpanded(new TreePath(node.getPath()))) {
                TestWindow.press(pfv.tree2, node, 1);
            }
            // The double click follows only if the single click did not open the folder.
            if (i < path.length - 1 && !pfv.tree2.isExpanded(new TreePath(node.getPath()))) {
                TestWindow.press(pfv.tree2, node, 2);
            }
        }
        return node;
    }

    /**
     * Finds the node by names without clicking, so the panels and selection stay as they are.
     */
    private static DefaultMutableTreeNode node(PanelFileViewer pfv, String... path) {
        DefaultMutableTreeNode node = pfv.root;
        for (String name : path) {
            node = child(node, name);
        }
        return node;
    }

    /**
     * The first child whose toString equals the name wins; none found fails the test with the
     * names that were there.
     */
    private static DefaultMutableTreeNode child(DefaultMutableTreeNode parent, String name) {
        for (Enumeration<?> e = parent.children(); e.hasMoreElements();) {
            DefaultMutableTreeNode c = (DefaultMutableTreeNode) e.nextElement();
            if (c.toString().equals(name)) {
                return c;
            }
        }
        throw new AssertionError(name + " not under " + parent + ": " + children(parent));
    }

    /**
     * Gives the children's names in tree order as List.toString writes them, for example "[0005]".
     */
    private static String children(DefaultMutableTreeNode node) {
        List<String> names = new ArrayList<String>();
        for (Enumeration<?> e = node.children(); e.hasMoreElements();) {
            names.add(e.nextElement().toString());
        }
        return names.toString();
    }

    private static void assertFeatures(String id, String type, String name) throws Exception {
        assertEquals(id, label(main.pdf, "Text_id"));
        assertEquals(type, label(main.pdf, "Text_type"));
        assertEquals(name, label(main.pdf, "Text_fileName"));
    }

    private static JCheckBox box(int n) throws Exception {
        // The n-th check box of the folder features panel, found by its field name.
        return (JCheckBox) TestWindow.field(main.pdf, "jCheckBox" + n);
    }

    /** The read panel shown on the right holds this file, in hex, 8 bytes to a row. */
    private static PanelReadFile assertRead(String fid, String hex) throws Exception {
        PanelReadFile prf = shownReadFile();
        assertEquals(fid, label(prf, "label_dfName"));
        // The size label counts bytes, half the hex length: 26 hex characters give "13".
        assertEquals(String.valueOf(hex.length() / 2), label(prf, "label_size"));
        // A fresh read shows hex with the ASCII switch available.
        assertTrue(radio(prf, "RadioButton_Hex").isSelected() && radio(prf, "RadioButton_Ascii").isEnabled());
        assertEquals(hex, cells(prf));
        return prf;
    }

    /** The stand-in's n-byte content 00 01 02 ... (mod 256), in hex. */
    private static String counting(int n) {
        // i & 0xFF wraps at 256, so counting(3) is "000102" and counting(257) ends in "00".
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < n; i++) {
            hex.append(String.format("%02x", i & 0xFF));
        }
        return hex.toString();
    }

    private static PanelReadFile shownReadFile() {
        PanelReadFile prf = TestWindow.find(main, PanelReadFile.class);
        // The panel found on screen must also be the one main holds.
        assertSame(main.prf, prf);
        return prf;
    }

    /** The data cells of the table, row by row. */
    private static String cells(PanelReadFile prf) {
        StringBuilder s = new StringBuilder();
        for (int r = 0; r < prf.table.getRowCount(); r++) {
            // Column 0 holds the row number from 1; it is checked and left out, and the other
            // cells are joined in row order.
            assertEquals(r + 1, prf.table.getValueAt(r, 0));
            for (int c = 1; c < prf.table.getColumnCount(); c++) {
                s.append(prf.table.getValueAt(r, c));
            }
        }
        return s.toString();
    }

    private static String label(Object panel, String field) throws Exception {
        return ((JLabel) TestWindow.field(panel, field)).getText();
    }

    private static JRadioButton radio(PanelReadFile prf, String field) throws Exception {
        return (JRadioButton) TestWindow.field(prf, field);
    }

    private static String text(String key) {
        // The window's text for this key, so checks follow its wording instead of fixed strings.
        return TestWindow.text(key);
    }
}
