/*
 * Drives the PIN and PUK screens of the running main window the way a user would. Each test clicks
 * a left-menu button found by field name, fills the change-PIN panel through reflection and
 * presses its OK button. It then compares the message-box texts that TestWindow's answerer thread
 * collected with texts from the message bundle. The window and the card process are shared by all
 * tests, so setUp waits for the left menu and selects reader 0, and tearDown restores a common
 * starting point. Tests that alter a secret set changed first, so that even a failed assertion
 * leads tearDown to replace the card with a fresh one.
 */
package GUILayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import BusinessLayer.AKiSFunctions;
import BusinessLayer.PKCS11Factory;
import BusinessLayer.PinPolicy;
import DataLayer.AkisCard;
import DataLayer.CardReaderList;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The PIN jobs: PKCS#15 PIN and PUK (states 21-23) and the PINs and PUKs of the applications and the card (51-53). */
public class PinJobsTest {

    private PanelMain main;
    private PanelLeftMenu menu;
    /** Set while a test has changed a secret of the card; the card is then restarted after it. */
    private boolean changed;

    /**
     * TestWindow.window() runs Main.main only on its first call and afterwards returns the same
     * frame. The PIN button is then polled every 100 ms for up to 30 s, because the left menu
     * stays disabled until the reader poll has finished.
     */
    @Before
    public void setUp() throws Exception {
        FrameMain frame = TestWindow.window();
        main = CommonGUIParameters.mainPanel;
        menu = TestWindow.find(frame.getContentPane(), PanelLeftMenu.class);
        TestWindow.waitFor("the menu unlocked", () -> ((AbstractButton) TestWindow.field(menu, "Button_2_1_PKCSChangePin")).isEnabled());
        // Runs through invokeAndWait, so reader 0 is selected before the test's first click.
        TestWindow.onEdt(() -> CommonGUIParameters.getInstance().setSelectedReaderIndex(0));
    }

    @After
    public void tearDown() throws Exception {
        if (changed) {
            // freshCard stops the card process and starts a new one from stubs/card/card.txt, so
            // the next test finds the PINs and PUKs that file gives.
            TestWindow.freshCard();
        }
        // A successful login leaves kartaGir false (see the change-PIN test), and the login button
        // is clicked once more in that case.
        if (!CommonGUIParameters.kartaGir) {
            TestWindow.click(main, "Button_KartaGir");
        }
        // Returns the right side to the card list, away from whatever job panel the test opened.
        TestWindow.click(menu, "Button_1_1_kartListesi");
    }

    @Test
    public void pinPolicyFollowsTheTokenBoundsTheSettingsAndRefusesTurkishLetters() throws Exception {
        try {
            // The token allows 4 to 16 characters.
            TestWindow.settings("PIN_POLICY=0200000000");
            policy("M_PINlengthZero", "");
            policy("M_InsufficientPINLength", "123");
            policy(null, "1234");
            policy("M_VeryLongPINLength", "12345678901234567");
            policy("M_NoTurkishCharPIN", "12a\u011f45");
            policy("M_NoTurkishCharPIN", "12a\u013045");
            // 6 characters, of them 1 lower case, 1 upper case, 2 digits and 1 special.
            TestWindow.settings("PIN_POLICY=0601010201");
            // The five-character entry has every class but is refused on length. Each of the next
            // four entries has length 6 and lacks exactly one class, and aB12!x meets them all.
            policy("M_InsufficientPINLength", "aB12!");
            policy("M_InsufficientLowCase", "AB12!X");
            policy("M_InsufficientHighCase", "ab12!x");
            policy("M_InsufficientDigit", "aB1!xy");
            policy("M_InsufficientSpecialChar", "aB12xy");
            policy(null, "aB12!x");
        } finally {
            // settings() with no lines rewrites the defaults of TestWindow.write, so later tests
            // see the usual policy even when an assertion above failed.
            TestWindow.settings();
        }
    }

    @Test
    public void changePinThenTheNewPinLogsInAndTheOldDoesNot() throws Exception {
        // Set before the first click so that tearDown replaces the card even if an assertion fails
        // midway.
        changed = true;
        TestWindow.click(menu, "Button_2_1_PKCSChangePin");
        assertTrue(CommonGUIParameters.R_CP);
        // 123456 is the PIN a fresh card starts with; the new PIN is typed twice.
        ok(null, "123456", "654321", "654321");
        assertEquals(List.of(text("M_PINChanged")), messages());

        // The replaced PIN gives two boxes and leaves kartaGir true. The new PIN sets kartaGir
        // false and marks the card logged in.
        login("123456");
        assertEquals(List.of(text("M_CannotLoggedIn"), text("M_WrongPIN")), messages());
        assertTrue(CommonGUIParameters.kartaGir);
        login("654321");
        assertFalse(CommonGUIParameters.kartaGir);
        assertTrue(CardReaderList.readers.get(0).card.isLogin);
    }

    @Test
    public void changePukThenTheOldPukIsRefused() throws Exception {
        changed = true;
        TestWindow.click(menu, "Button_2_2_PKCSChangePuk");
        ok(null, "12345678", "87654321", "87654321");
        assertEquals(List.of(text("M_PUKChanged")), messages());
        // The original PUK 12345678 was just replaced by 87654321, so the card now refuses it.
        ok(null, "12345678", "11223344", "11223344");
        assertEquals(List.of(text("M_WrongPUK")), messages());
    }

    @Test
    public void theEntriesAreCheckedBeforeTheCardIsAsked() throws Exception {
        // No secret reaches the card here, so changed stays false and the card is kept.
        AkisCard card = CardReaderList.readers.get(0).card;
        TestWindow.click(menu, "Button_2_1_PKCSChangePin");
        ok(null, "123456", "654321", "654322");
        assertEquals(List.of(text("M_Inconsistency") + ": " + text("NewPIN")), messages());
        ok(null, "", "654321", "654321");
        assertEquals(List.of(text("M_DontEmpty") + ": " + text("OldPIN")), messages());
        TestWindow.click(menu, "Button_2_3_PKCSKilitCoz");
        // In the unblock job the first field is the PUK. The new PIN 1234 is too short under the
        // default PIN_POLICY of TestWindow.write.
        ok(null, "12345678", "1234", "1234");
        assertEquals(List.of(text("M_InsufficientPINLength")), messages());
        ok(null, "", "123456", "123456");
        assertEquals(List.of(text("M_DontEmpty") + ": " + text("PUK")), messages());
        // Both try counters are still at 3. This shows that none of the four bad entries was sent
        // to the card, which lowers a counter on every wrong value.
        assertEquals(3, AKiSFunctions.AKS_PKCS15_getPINPUKTrial(card, 0));
        assertEquals(3, AKiSFunctions.AKS_PKCS15_getPINPUKTrial(card, 1));
    }

    @Test
    public void wrongPinsCountDownToBlockedThenThePukUnblocksAndTheModuleIsReloaded() throws Exception {
        changed = true;
        TestWindow.click(menu, "Button_2_1_PKCSChangePin");
        // The card lowers the PIN counter from 3 on each wrong value. It is 2 after this try and 1
        // after the second, hence the last-trial warning. It is 0 after the third, which locks the
        // PKCS#15 application.
        ok(null, "000000", "654321", "654321");
        assertEquals(List.of(text("M_WrongPIN")), messages());
        ok(null, "000000", "654321", "654321");
        assertEquals(List.of(text("M_WrongPINLastTrial")), messages());
        ok(null, "000000", "654321", "654321");
        assertEquals(List.of(text("M_LastPINTrial"), text("M_PINLocked")), messages());
        assertEquals(text("DF_LOCKED"), CardReaderList.readers.get(0).card.isPKCS15Active);
        // With the counter at 0 the card refuses the change even with the right PIN.
        TestWindow.click(menu, "Button_2_1_PKCSChangePin");
        ok(null, "123456", "654321", "654321");
        assertEquals(List.of(text("M_PINLocked")), messages());

        TestWindow.click(menu, "Button_2_3_PKCSKilitCoz");
        // A wrong PUK only lowers the PUK counter; the PIN stays locked.
        ok(null, "87654321", "123456", "123456");
        assertEquals(List.of(text("M_WrongPUK")), messages());
        // The module is taken before the successful unblock, so assertNotSame shows that the
        // unblock replaced PKCS11Factory's instance.
        Object module = PKCS11Factory.getInstance();
        ok(null, "12345678", "123456", "123456");
        assertEquals(List.of(text("M_PINUnblocked")), messages());
        assertNotSame(module, PKCS11Factory.getInstance());
        assertEquals(text("DF_ACTIVE"), CardReaderList.readers.get(0).card.isPKCS15Active);
        // The unblock set the PIN to 123456 and reset both counters, so login shows no box and the
        // card again holds its starting secrets.
        login("123456");
        assertEquals(List.of(), messages());
        assertFalse(CommonGUIParameters.kartaGir);
        changed = false;
    }

    @Test
    public void applicationsAreListedPerReaderWithTheSystemNodeAndSelected() throws Exception {
        TestWindow.click(menu, "Button5_Uygulamalar");
        assertTrue(CommonGUIParameters.L_AV);
        JTree tree = applications();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // The root has one child per reader, and the node 3f00 hangs under the node of reader 0.
        assertEquals(CardReaderList.readers.size(), root.getChildCount());
        DefaultMutableTreeNode system = node(tree, "3f00");
        assertEquals(CardReaderList.readers.get(0), ((DefaultMutableTreeNode) system.getParent()).getUserObject());
        List<String> apps = new ArrayList<String>();
        for (int i = 0; i < system.getChildCount(); i++) {
            apps.add(system.getChildAt(i).toString());
        }
        // apps.toString() is the failure message, so a failed check shows the listed FIDs.
        assertTrue(apps.toString(), apps.containsAll(List.of("5015", "3d01", "3d02")) && !apps.contains("2f00"));

        // A click on a node in states 51-53 runs the job again for it; 3f00 shows the system-PIN field in 53.
        TestWindow.click(menu, "Button_5_1_ChangePin");
        // With no application selected the change job shows only M_SelectApplication.
        assertEquals(List.of(text("M_SelectApplication")), messages());
        // Pressing a node in state 51 selects that application and reopens the change-PIN panel,
        // whose Label_fid then shows its FID.
        press(tree, node(tree, "3d01"));
        assertEquals("3d01", CommonGUIParameters.selectedApplication.toString());
        assertTrue(CommonGUIParameters.R_CP);
        assertEquals("3d01", ((JLabel) TestWindow.field(main.pcp, "Label_fid")).getText());
        TestWindow.click(menu, "Button_5_3_ChangePuk");
        assertEquals("3d01", ((JLabel) TestWindow.field(main.pcp, "Label_fid")).getText());
        // For an application DF the system-PIN field stays hidden even in state 53.
        assertFalse(((JPasswordField) TestWindow.field(main.pcp, "TextSistemPini")).isVisible());
        press(tree, node(tree, "3f00"));
        assertEquals("3f00", CommonGUIParameters.selectedApplication.toString());
        assertEquals(text("SystemPIN"), ((JLabel) TestWindow.field(main.pcp, "Label_fid")).getText());
        assertTrue(((JPasswordField) TestWindow.field(main.pcp, "TextSistemPini")).isVisible());

        // In states 21-23 a click beside the rows keeps the PKCS#15 application of the panel.
        TestWindow.click(menu, "Button_2_1_PKCSChangePin");
        press(tree, null);
        assertEquals("5015", CommonGUIParameters.selectedApplication.toString());
    }

    @Test
    public void pinAndPukOfAnApplicationAreChangedAndUnblocked() throws Exception {
        changed = true;
        // On a fresh card 3d01 has PIN 111111 and PUK 11111111, as the successful entries below
        // show.
        select("3d01");
        TestWindow.click(menu, "Button_5_1_ChangePin");
        ok(null, "000000", "222222", "222222");
        assertEquals(List.of(text("M_PINChangeFail") + ": " + text("M_WrongPIN")), messages());
        ok(null, "111111", "222222", "222222");
        assertEquals(List.of(text("M_PINChanged")), messages());
        TestWindow.click(menu, "Button_5_3_ChangePuk");
        ok(null, "11111111", "22222222", "22222222");
        assertEquals(List.of(text("M_PUKChanged")), messages());
        TestWindow.click(menu, "Button_5_2_KilitCoz");
        // The PUK that was just set, 22222222, unblocks and gives the PIN the value 111111 again.
        ok(null, "22222222", "111111", "111111");
        assertEquals(List.of(text("M_PINUnblocked")), messages());

        // 3d02 has neither PIN nor PUK, and each of the three jobs reports that with its own
        // message.
        select("3d02");
        TestWindow.click(menu, "Button_5_1_ChangePin");
        ok(null, "111111", "222222", "222222");
        assertEquals(List.of(text("M_PINNotChangedDFhasNoPIN")), messages());
        TestWindow.click(menu, "Button_5_2_KilitCoz");
        ok(null, "11111111", "222222", "222222");
        assertEquals(List.of(text("M_UnblockFailDFhasNoPUK")), messages());
        TestWindow.click(menu, "Button_5_3_ChangePuk");
        ok(null, "11111111", "22222222", "22222222");
        assertEquals(List.of(text("M_PUKNotChangedDFhasNoPUK")), messages());
    }

    @Test
    public void systemPinAndPukOfTheCardAreChangedAndUnblocked() throws Exception {
        changed = true;
        // In 3f00 the PIN job changes the system PIN from 123456 (a fresh card's value) to 222222.
        select("3f00");
        TestWindow.click(menu, "Button_5_1_ChangePin");
        ok(null, "000000", "222222", "222222");
        assertEquals(List.of(text("M_PINChangeFail") + ": " + text("M_WrongPIN")), messages());
        ok(null, "123456", "222222", "222222");
        assertEquals(List.of(text("M_PINChanged")), messages());

        TestWindow.click(menu, "Button_5_3_ChangePuk");
        // Changing the system PUK also needs the system PIN. An empty field gives M_EnterPIN, and
        // the PIN set above, 222222, lets the change through.
        ok("", "12345678", "87654321", "87654321");
        assertEquals(List.of(text("M_EnterPIN")), messages());
        ok("222222", "12345678", "87654321", "87654321");
        assertEquals(List.of(text("M_PUKChanged")), messages());

        TestWindow.click(menu, "Button_5_2_KilitCoz");
        // 12345678 is the PUK replaced above, so the card refuses it. 87654321 then unblocks the
        // PIN and sets it to 123456.
        ok(null, "12345678", "123456", "123456");
        assertEquals(List.of(text("M_UnblockPINFail") + ": " + text("M_OperationRefused")), messages());
        ok(null, "87654321", "123456", "123456");
        assertEquals(List.of(text("M_PINUnblocked")), messages());
    }

    // Helpers

    private static void policy(String key, String pin) {
        // The PIN doubles as the failure message of assertEquals. A null key means the policy must
        // accept the PIN, which controlPinPolicy reports by returning null.
        assertEquals(pin, key == null ? null : text(key), PinPolicy.controlPinPolicy(pin, CardReaderList.readers.get(0).card));
    }

    private static String text(String key) {
        return TestWindow.text(key);
    }

    /** The message boxes shown since the last call. */
    private static List<String> messages() {
        // Copied before clearing, because TestWindow.messages is the live list the answerer thread
        // keeps appending to.
        List<String> shown = new ArrayList<String>(TestWindow.messages);
        TestWindow.clearMessages();
        return shown;
    }

    /** Types into the change-PIN panel on the right (the system PIN when not null) and clicks OK. */
    private void ok(String systemPin, String first, String new1, String new2) throws Exception {
        PanelChangePin p = main.pcp;
        TestWindow.onEdt(() -> {
            if (systemPin != null) {
                ((JTextComponent) TestWindow.field(p, "TextSistemPini")).setText(systemPin);
            }
            ((JTextComponent) TestWindow.field(p, "TextEskiPin")).setText(first);
            ((JTextComponent) TestWindow.field(p, "TextYeniPin1")).setText(new1);
            ((JTextComponent) TestWindow.field(p, "TextYeniPin2")).setText(new2);
        });
        // Cleared after typing and just before the click, so messages() afterwards holds only the
        // boxes this OK produced.
        TestWindow.clearMessages();
        TestWindow.click(p, "Button_Tamam");
    }

    private void login(String pin) throws Exception {
        TestWindow.onEdt(() -> ((JTextComponent) TestWindow.field(main, "Text_Pin")).setText(pin));
        TestWindow.clearMessages();
        TestWindow.click(main, "Button_KartaGir");
    }

    private JTree applications() {
        // The tree is reached through the PanelApplications inside main's Panel_TreeView. find
        // returns null while no such panel is shown, and this line then throws.
        return TestWindow.find((java.awt.Container) TestWindow.field(main, "Panel_TreeView"), PanelApplications.class).tree;
    }

    /** Opens the applications and clicks the node of this FID. */
    private void select(String fid) throws Exception {
        TestWindow.click(menu, "Button5_Uygulamalar");
        JTree tree = applications();
        press(tree, node(tree, fid));
        assertEquals(fid, CommonGUIParameters.selectedApplication.toString());
        // Cleared so the caller's first messages() holds only the boxes of its own steps.
        TestWindow.clearMessages();
    }

    private static DefaultMutableTreeNode node(JTree tree, String text) {
        // depthFirstEnumeration visits children before their parents, so the first match in that
        // order is returned. No match fails the test with the missing text.
        Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            if (n.toString().equals(text)) {
                return n;
            }
        }
        throw new AssertionError("no node " + text);
    }

    /** A single mouse press on the node's row, or below the last row when node is null. */
    private static void press(JTree tree, DefaultMutableTreeNode node) throws Exception {
        if (node != null) {
            // Pressed with click count 1 at the node's own row, after TestWindow.press has made it
            // visible.
            TestWindow.press(tree, node, 1);
            return;
        }
        TestWindow.onEdt(() -> {
            // The tree needs at least one row. Example: with rows 16 pixels high and the last row
            // at y 48, the press lands at y 96, 32 pixels below that row's bottom edge, where
            // there is no row. Its modifiers are 0, unlike TestWindow.press.
            Rectangle last = tree.getRowBounds(tree.getRowCount() - 1);
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                    last.x + 2, last.y + 3 * last.height, 1, false, MouseEvent.BUTTON1));
        });
    }
}
