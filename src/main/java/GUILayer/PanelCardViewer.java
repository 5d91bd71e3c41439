/*
 * Builds a Swing tree of card readers with each card's objects as leaves, and turns presses on it
 * into selections and object-feature fields. showTree reads the static CardReaderList.readers,
 * lists each card's objectList under its reader, and places a loading icon on the tree. The press
 * listener writes the reader index, the selected AkisObject and the OF_ type, ID, isim and serial
 * values into the CommonGUIParameters singleton, and calls PanelMain to show its views. The
 * constructor computes lineColor and bg before showTree, which uses them, and hides the icon only
 * after showTree has created it.
 */
package GUILayer;

import BusinessLayer.Conversions;

import DataLayer.AkisObject;
import DataLayer.CardReader;
import DataLayer.CardReaderList;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import sun.security.pkcs11.wrapper.PKCS11Constants;

public class PanelCardViewer extends JPanel {

    /**
     * Assigned after showTree in the constructor; the listener reads it only when a press arrives,
     * so the tree may exist before it is set.
     */
    PanelMain mainPanel;
    /**
     * Each comes from an RGB-to-HSB round trip in the constructor: lineColor (45, 70, 115) for the
     * tree's hash lines, bg (192, 199, 212) for scroll pane, tree and unselected cells.
     */
    public Color lineColor, bg;
    /**
     * Recreated by every showTree call; setIconVisible and setIconInvisible act on the most recent
     * one.
     */
    JLabel iconLabel;
    public JTree tree;

    public PanelCardViewer(PanelMain mainPanel) {
        initComponents();
        float[] lineHsb = null;
        lineHsb = Color.RGBtoHSB(45, 70, 115, lineHsb);
        lineColor = java.awt.Color.getHSBColor(lineHsb[0], lineHsb[1], lineHsb[2]);

        float[] bgHsb = null;
        bgHsb = Color.RGBtoHSB(192, 199, 212, bgHsb);
        bg = java.awt.Color.getHSBColor(bgHsb[0], bgHsb[1], bgHsb[2]);

        showTree();
        setBounds(0, 0, 297, 177);
        this.mainPanel = mainPanel;
        setIconInvisible();
    }
    /**
     * Written by the press listener with the pressed reader node's user object.
     */
    CardReader tempCardReader = null;

    @SuppressWarnings("empty-statement")
    private void initComponents() {

        scrollPane = new javax.swing.JScrollPane();

        this.setBackground(new Color(192, 199, 212));
        scrollPane.setBackground(new Color(192, 199, 212));
        scrollPane.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 263, Short.MAX_VALUE)
                        .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
                        .addContainerGap())
        );
    }

    /**
     * Rebuilds the whole tree from CardReaderList on each call; readers without a card become
     * leaves, and a card's objects appear in objectList order.
     */
    public void showTree() {
        CustomIconRenderer iconRenderer = new CustomIconRenderer();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(CommonGUIParameters.languages.getString("CardReaders"));

        for (int i = 0; i < CardReaderList.readers.size(); i++) {
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(CardReaderList.readers.get(i));
            CardReader reader = (CardReader) child.getUserObject();
            if (reader.card != null) {
                for (int k = 0; k < reader.card.objectList.size(); k++) {
                    DefaultMutableTreeNode grandchilderen = new DefaultMutableTreeNode(CardReaderList.readers.get(i).card.objectList.get(k));
                    child.add(grandchilderen);
                }
            }
            root.add(child);
        }
        // Tree.hash is a UIManager default read when a tree's UI is installed, so it must be set
        // before the JTree is built; it also applies to every tree created afterwards.
        UIManager.put("Tree.hash", lineColor);
        this.tree = new JTree(root);
        // The Metal look and feel reads this client property and draws angled lines between parent
        // and child rows.
        tree.putClientProperty("JTree.lineStyle", "Angled");
        scrollPane.setViewportView(tree);
        scrollPane.setBackground(bg);

        tree.setBackground(bg);

        CommonGUIParameters.getInstance().setLoadingGIF();
        ImageIcon icon = new ImageIcon(CommonGUIParameters.URLprocessIcon);
        iconLabel = new JLabel(icon);
        // The label sits at fixed bounds 80, 80, 100 by 100 on the tree itself, overlaying rows.
        // Only the constructor hides it, so a later showTree call leaves a new, visible label.
        iconLabel.setBounds(80, 80, 100, 100);
        tree.add(iconLabel);

        add(scrollPane);


        iconRenderer.setBackgroundNonSelectionColor(bg);
        tree.setCellRenderer(iconRenderer);
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                CommonGUIParameters.getInstance().selectedCardObject = null;

                // As in PanelApplications, states 21, 22 and 23 keep a previously selected
                // application; any other state clears it on every press.
                if (CommonGUIParameters.getInstance().currentState != 21 && CommonGUIParameters.getInstance().currentState != 22 && CommonGUIParameters.getInstance().currentState != 23) {
                    if (CommonGUIParameters.getInstance().selectedApplication != null) {
                        CommonGUIParameters.getInstance().setSelectedApplication(null);
                    }
                }


                JTree t = (JTree) e.getSource();
                int row = t.getRowForLocation(e.getX(), e.getY());
                // Presses off any row, or after the first press of a multi-click, stop here once
                // the clearing above has already run.
                if (row == -1 || e.getClickCount() != 1) {
                    return;
                }
                TreePath path = t.getPathForRow(row);
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

                // Unlike PanelApplications, pressing the root leaves the reader text unchanged and
                // shows the right brief rather than showBrief.
                if (node.equals(root)) {
                    CommonGUIParameters.getInstance().setSelectedReaderIndex(-1);
                    mainPanel.showRigthBrief();
                } else if (node.getParent().equals(root)) {// kart adı
                    tempCardReader = (CardReader) node.getUserObject();
                    // A reader with no card deselects with index -1 and shows nothing new; with a
                    // card, the index comes from readerListIndex and the label is read back from
                    // CardReaderList at that index.
                    if (tempCardReader != null && tempCardReader.card != null) {
                        CommonGUIParameters.getInstance().setSelectedReaderIndex(((CardReader) node.getUserObject()).card.readerListIndex);
                        CommonGUIParameters.getInstance().setCardReader_str(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).toString());
                        // In these eight states the current state is handed back to
                        // setCurrentState unchanged; showRigthBrief then runs in every case, so
                        // both happen. States 61 and 62 are not in this list.
                        if (CommonGUIParameters.getInstance().currentState == 11 || CommonGUIParameters.getInstance().currentState == 12 || CommonGUIParameters.getInstance().currentState == 21 || CommonGUIParameters.getInstance().currentState == 22 || CommonGUIParameters.getInstance().currentState == 23 || CommonGUIParameters.getInstance().currentState == 51 || CommonGUIParameters.getInstance().currentState == 52 || CommonGUIParameters.getInstance().currentState == 53) {
                            CommonGUIParameters.getInstance().setCurrentState(CommonGUIParameters.getInstance().currentState);
                        }
                        mainPanel.showRigthBrief();
                    } else {
                        CommonGUIParameters.getInstance().setSelectedReaderIndex(-1);
                    }
                } else if (node.getParent().getParent().equals(root)) {// object features
                    // Depth two holds card objects, so the user object is cast to AkisObject and
                    // the parent reader node's card supplies the reader index.
                    CommonGUIParameters.getInstance().selectedCardObject = (AkisObject) node.getUserObject();
                    CommonGUIParameters.getInstance().setSelectedReaderIndex(((CardReader) ((DefaultMutableTreeNode) node.getParent()).getUserObject()).card.readerListIndex);
                    // The object-features panel is built unless it is already on the right.
                    if (CommonGUIParameters.R_OF == false) {
                        mainPanel.showObjectFeatures();
                    }
                    // type must not be null. The CKO_ constants box to Long, so a type stored
                    // in any other numeric wrapper never equals it and falls through to "Key". The
                    // mapping is 0 Data, 1 Certificate, 2 PublicKey, 3 PrivateKey, 4 SecretKey,
                    // anything else Key.
                    if ((CommonGUIParameters.getInstance().selectedCardObject.type).equals(PKCS11Constants.CKO_CERTIFICATE)) {
                        // Certificates take serial and ID through Conversions.asn1encoder and the
                        // label unchanged, with no null fallback.
                        CommonGUIParameters.getInstance().setOF_serial(Conversions.asn1encoder(CommonGUIParameters.getInstance().selectedCardObject.serialNumber));
                        CommonGUIParameters.getInstance().setOF_ID(Conversions.asn1encoder(CommonGUIParameters.getInstance().selectedCardObject.ID));
                        CommonGUIParameters.getInstance().setOF_type(CommonGUIParameters.languages.getString("Certificate"));
                        CommonGUIParameters.getInstance().setOF_isim(CommonGUIParameters.getInstance().selectedCardObject.label);

                    } else {
                        if ((CommonGUIParameters.getInstance().selectedCardObject.type).equals(PKCS11Constants.CKO_PUBLIC_KEY)) {
                            CommonGUIParameters.getInstance().setOF_type(CommonGUIParameters.languages.getString("PublicKey"));
                        } else if ((CommonGUIParameters.getInstance().selectedCardObject.type).equals(PKCS11Constants.CKO_PRIVATE_KEY)) {
                            CommonGUIParameters.getInstance().setOF_type(CommonGUIParameters.languages.getString("PrivateKey"));
                        } else if ((CommonGUIParameters.getInstance().selectedCardObject.type).equals(PKCS11Constants.CKO_SECRET_KEY)) {
                            CommonGUIParameters.getInstance().setOF_type(CommonGUIParameters.languages.getString("SecretKey"));
                        } else if ((CommonGUIParameters.getInstance().selectedCardObject.type).equals(PKCS11Constants.CKO_DATA)) {
                            CommonGUIParameters.getInstance().setOF_type(CommonGUIParameters.languages.getString("Data"));
                        } else {
                            CommonGUIParameters.getInstance().setOF_type(CommonGUIParameters.languages.getString("Key"));
                        }
                        // Other types get " - " for a missing ID or label, and always " - " for
                        // the serial.
                        if (CommonGUIParameters.getInstance().selectedCardObject.ID != null) {
                            CommonGUIParameters.getInstance().setOF_ID(Conversions.asn1encoder(CommonGUIParameters.getInstance().selectedCardObject.ID));
                        } else {
                            CommonGUIParameters.getInstance().setOF_ID(" - ");
                        }
                        if (CommonGUIParameters.getInstance().selectedCardObject.label != null) {
                            CommonGUIParameters.getInstance().setOF_isim(CommonGUIParameters.getInstance().selectedCardObject.label);
                        } else {
                            CommonGUIParameters.getInstance().setOF_isim(" - ");
                        }
                        CommonGUIParameters.getInstance().setOF_serial(" - ");
                    }
                }
            }
        });
        scrollPane.setBounds(0, 0, 300, 220);
        this.removeAll();
        this.add(scrollPane);
    }// end showTree

    /**
     * iconLabel exists only after showTree has run; both methods repaint the panel so the change
     * shows at once.
     */
    public void setIconVisible() {
        iconLabel.setVisible(true);
        repaint();
    }

    public void setIconInvisible() {
        iconLabel.setVisible(false);
        repaint();
    }
    // Variables declaration
    private javax.swing.JScrollPane scrollPane;
    // End of variables declaration
}
