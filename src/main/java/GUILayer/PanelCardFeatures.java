package GUILayer;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Right panel with eight fixed values of the selected card, given once to the constructor. Its
 * static helpers also build PanelRigthBrief, so both card panels look the same.
 */
public class PanelCardFeatures extends JPanel {

    /** Caption keys, in the order of the constructor's labelList. */
    private static final String[] KEYS = {"SerialNo", "Version", "Phase", "TotalMemory", "FreeMemory",
        "MaxPINLength", "MinPINLength", "Manufacturer"};

    /**
     * @param labelList serial, OS version, phase, total memory, free memory, max PIN length,
     * min PIN length, manufacturer
     */
    public PanelCardFeatures(String[] labelList) {
        JLabel[] values = build(this, KEYS);
        for (int i = 0; i < KEYS.length; i++) {
            values[i].setText(valueText(labelList[i]));
        }
    }

    /**
     * Lays out one row per key on the panel: the caption from the bundle, then a value label
     * that starts as " - ". Returns the value labels in the order of the keys.
     */
    static JLabel[] build(JPanel panel, String[] keys) {
        panel.setBackground(new Color(192, 199, 212));
        // The right panel around it already has a border; this only keeps the text off its edge.
        panel.setBorder(BorderFactory.createEmptyBorder(10, 8, 10, 8));
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        layout.setAutoCreateGaps(true);
        GroupLayout.ParallelGroup captions = layout.createParallelGroup();
        GroupLayout.ParallelGroup texts = layout.createParallelGroup();
        GroupLayout.SequentialGroup rows = layout.createSequentialGroup();
        JLabel[] values = new JLabel[keys.length];
        for (int i = 0; i < keys.length; i++) {
            JLabel caption = new JLabel(CommonGUIParameters.languages.getString(keys[i]));
            caption.setFont(new Font("Tahoma", Font.PLAIN, 12));
            values[i] = new JLabel(" - ");
            values[i].setFont(new Font("Tahoma", Font.BOLD, 12));
            values[i].setForeground(new Color(37, 68, 159));
            captions.addComponent(caption);
            // A value may shrink below its text width, so a long value is cut instead of pushing
            // the captions.
            texts.addComponent(values[i], 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
            rows.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(caption).addComponent(values[i]));
        }
        layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(captions).addGroup(texts));
        layout.setVerticalGroup(rows);
        return values;
    }

    /**
     * " - " for a missing value: null, or -1 (CK_UNAVAILABLE_INFORMATION) for the memory sizes
     * and PIN lengths.
     */
    static String valueText(String value) {
        return value == null || value.equals("-1") ? " - " : value;
    }
}
