package GUILayer;

import DataLayer.AkisObject;
import DataLayer.DFHeader;

import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import sun.security.pkcs11.wrapper.PKCS11Constants;

/**
 * Cell renderer of the card, application and file trees. Certificates get the certificate icon
 * and the card's default certificate is written in bold. A folder (DF) always gets a folder icon,
 * also before its children are loaded. Reads only flags of the node objects, never the card.
 */
public class CustomIconRenderer extends DefaultTreeCellRenderer {

    private static final ImageIcon certIcon =
            new ImageIcon(CustomIconRenderer.class.getResource("/BusinessLayer/Resimler/cert.PNG"));

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        Object node = ((DefaultMutableTreeNode) value).getUserObject();
        // The renderer is reused for every row; a null font shows the tree's own font.
        setFont(null);
        if (node instanceof AkisObject && Long.valueOf(PKCS11Constants.CKO_CERTIFICATE).equals(((AkisObject) node).type)) {
            setIcon(certIcon);
            if (((AkisObject) node).isVarsayilan) {
                setFont(tree.getFont().deriveFont(Font.BOLD));
            }
        } else if (node instanceof DFHeader && ((DFHeader) node).type == 0x3d) {
            setIcon(expanded ? getOpenIcon() : getClosedIcon());
        }
        return this;
    }
}
