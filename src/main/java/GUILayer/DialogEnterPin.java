package GUILayer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Asks for the PIN of a DF. When modal, the constructor shows the dialog and returns after OK,
 * Cancel or close; getPassword then gives the entered PIN, or null when cancelled.
 */
public class DialogEnterPin extends javax.swing.JDialog {

    private JPasswordField Text_pin = new JPasswordField(12);
    private String password = null;

    /** parent is the FID text of the DF whose PIN is asked. */
    public DialogEnterPin(java.awt.Frame owner, boolean modal, String parent) {
        super(owner, "PIN", modal);
        JButton Button_OK = new JButton(CommonGUIParameters.languages.getString("OK"));
        JButton Button_Cancel = new JButton(CommonGUIParameters.languages.getString("Cancel"));
        Button_OK.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                password = new String(Text_pin.getPassword());
                dispose();
            }
        });
        Button_Cancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        JPanel buttons = new JPanel();
        buttons.setOpaque(false);
        buttons.add(Button_OK);
        buttons.add(Button_Cancel);

        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setBackground(new Color(192, 199, 212));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 6, 10));
        // replace, not MessageFormat: an apostrophe in the text would be taken as a quote
        content.add(new JLabel(CommonGUIParameters.languages.getString("EnterDFPIN").replace("{0}", parent)), BorderLayout.NORTH);
        content.add(Text_pin, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);

        getRootPane().setDefaultButton(Button_OK);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    public String getPassword() {
        return password;
    }
}
