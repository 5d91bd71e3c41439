package GUILayer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Modal save dialog holding a JFileChooser, with the given file name filled in. getDirectoryPath
 * shows it and returns the full path of the chosen file, or null when cancelled.
 */
public class DialogFileChooser extends javax.swing.JDialog {

    private JFileChooser chooser = new JFileChooser();
    private String directoryPath = null;

    public DialogFileChooser(java.awt.Frame owner, boolean modal, String fileName) {
        this(owner, modal, fileName, false);
    }

    /**
     * With folder true only folders can be chosen, and the result is the chosen folder joined
     * with fileName (DialogFolderChooser).
     */
    DialogFileChooser(java.awt.Frame owner, boolean modal, final String fileName, final boolean folder) {
        super(owner, CommonGUIParameters.languages.getString("Export") + " - " + fileName, modal);
        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        if (folder) {
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        } else {
            chooser.setSelectedFile(new File(fileName));
        }
        chooser.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
                    File file = chooser.getSelectedFile();
                    directoryPath = folder ? new File(file, fileName).getPath() : file.getPath();
                }
                dispose();
            }
        });
        getContentPane().add(chooser);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }

    public String getDirectoryPath() {
        setVisible(true);
        return directoryPath;
    }
}
