package GUILayer;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Main window: the left menu beside PanelMain. The window width shows or hides the right part of
 * PanelMain (right panel, PIN field and login button), as CommonGUIParameters.ejectRigthPart says.
 */
public class FrameMain extends JFrame {

    /** Content width with the right part hidden and shown, and content height. */
    private static final int CLOSED_WIDTH = 477, OPEN_WIDTH = 787, CONTENT_HEIGHT = 400;

    /** Set when the reader poll unlocks the left menu before the menu is an observer. */
    private volatile boolean missedUnlock;

    public FrameMain() {
        setTitle(CommonGUIParameters.languages.getString("Title"));
        // The reader poll timer is not a daemon, so closing must end the JVM.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(null);
        getContentPane().setBackground(new Color(192, 199, 212));

        CommonGUIParameters commonParam = CommonGUIParameters.getInstance();
        // PanelMain starts the reader poll, and the left menu starts locked. If the first poll
        // sends its "unlockLeftMenu" before the menu is registered below, it is sent again.
        Observer unlockWatch = new Observer() {

            public void update(Observable o, Object arg) {
                if ("unlockLeftMenu".equals(arg) || CommonGUIParameters.changedObjectName.equals("unlockLeftMenu")) {
                    missedUnlock = true;
                }
            }
        };
        commonParam.addObserver(unlockWatch);
        PanelMain panelMain = new PanelMain(this);
        PanelLeftMenu leftMenu = new PanelLeftMenu(panelMain);
        // Both update methods need fields their constructors set, so they listen only from here.
        commonParam.addObserver(panelMain);
        commonParam.addObserver(leftMenu);
        commonParam.deleteObserver(unlockWatch);
        if (missedUnlock) {
            commonParam.unlockLeftMenu();
        }

        // PanelMain's own preferred size is too small for its layout, so both get fixed bounds.
        leftMenu.setBounds(5, 12, 162, 355);
        panelMain.setBounds(172, 0, 615, CONTENT_HEIGHT);
        getContentPane().add(leftMenu);
        getContentPane().add(panelMain);
        fitToEjectState();
        setLocationRelativeTo(null);
    }

    /**
     * Shows or hides the right part as CommonGUIParameters.ejectRigthPart says; the same value
     * may come again. The resize runs on the Swing thread, whichever thread calls.
     */
    public void eject() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                fitToEjectState();
            }
        });
    }

    private void fitToEjectState() {
        getContentPane().setPreferredSize(new Dimension(
                CommonGUIParameters.ejectRigthPart ? OPEN_WIDTH : CLOSED_WIDTH, CONTENT_HEIGHT));
        pack();
    }
}
