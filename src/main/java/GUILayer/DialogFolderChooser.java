package GUILayer;

/**
 * Modal folder chooser. getDirectoryPath shows it and returns the chosen folder joined with the
 * given file name (the full output path), or null when cancelled.
 */
public class DialogFolderChooser extends DialogFileChooser {

    public DialogFolderChooser(java.awt.Frame owner, boolean modal, String fileName) {
        super(owner, modal, fileName, true);
    }
}
