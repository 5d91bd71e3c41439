package GUILayer;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Brief panel on the right: serial, version, chip manufacturer, PKCS#15 state and selected
 * application of the selected card. PanelMain.update pushes the values through the setters,
 * also when the reader poll sees a card change. Every value starts as " - ", and null shows " - ".
 */
public class PanelRigthBrief extends JPanel {

    /** Serial, version, chip manufacturer, PKCS#15, PKCS#15 state, application. */
    private final JLabel[] values = PanelCardFeatures.build(this, new String[]{"SerialNo", "Version",
        "ChipManufacturer", "PKCS15", "PKCS15State", "ApplicationLabel"});

    public void setText_Serial(String serial) {
        values[0].setText(PanelCardFeatures.valueText(serial));
    }

    public void setText_Version(String version) {
        values[1].setText(PanelCardFeatures.valueText(version));
    }

    public void setText_Manufacturer(String manufacturer) {
        values[2].setText(PanelCardFeatures.valueText(manufacturer));
    }

    /**
     * @param loaded "Loaded" or "Unloaded" text
     * @param state DF state text of the PKCS#15 application
     */
    public void setText_Pkcs15(String loaded, String state) {
        values[3].setText(PanelCardFeatures.valueText(loaded));
        values[4].setText(PanelCardFeatures.valueText(state));
    }

    public void setText_Application(String application) {
        values[5].setText(PanelCardFeatures.valueText(application));
    }
}
