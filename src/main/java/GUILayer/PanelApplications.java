/*
 * Builds a Swing tree of card readers for picking an application, and turns mouse presses on it
 * into selection changes. showTree reads the static CardReaderList.readers and hangs each reader
 * under a root labelled from languages. Under each reader whose card has token info and an
 * application list, it adds one synthetic DFHeader node that holds the card's applications. The
 * press listener writes the chosen reader index, reader text and application into the
 * CommonGUIParameters singleton. It then either re-applies the current state or calls showBrief or
 * showRigthBrief on the owning PanelMain.
 */
package GUILayer;

import DataLayer.CardReader;
import DataLayer.CardReaderList;
import DataLayer.DFHeader;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.UnsupportedEncodingException;

import javax.smartcardio.CardException;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class PanelApplications extends JPanel {

    public JTree tree;
    /**
     * The press listener calls showBrief and showRigthBrief on this, so the constructor assigns it
     * before showTree attaches the listener.
     */
    public PanelMain mainPanel;

    /**
     * Creates new form PanelApplications
     * @throws java.io.UnsupportedEncodingException
     * @throws javax.smartcardio.CardException
     */
    public PanelApplications(PanelMain mainPanel) throws UnsupportedEncodingException, CardException {
        initComponents();
        this.setBounds(0, 0, 297, 177);
        this.mainPanel = mainPanel;
        showTree();
    }
    CardReader tempCardReader = null;


    @SuppressWarnings("empty-statement")
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        scrollPane = new javax.swing.JScrollPane();

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 283, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 213, Short.MAX_VALUE)
        );
        jPanel1.setBackground(new Color(192, 199, 212));
        this.setBackground(new Color(192, 199, 212));
        setAutoscrolls(true);
        setPreferredSize(new java.awt.Dimension(283, 338));

        scrollPane.setBackground(new Color(192, 199, 212));
        scrollPane.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        // The scroll pane fills the panel between container gaps, preferring 264 by 307 and free
        // to grow to Short.MAX_VALUE both ways.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 307, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    /**
     * Rebuilds the tree from scratch on each call, so it reflects the readers and cards present
     * right then; the previous tree and its listener leave with the old viewport view.
     */
    public void showTree() throws CardException, UnsupportedEncodingException {
        CustomIconRenderer iconRenderer = new CustomIconRenderer();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(CommonGUIParameters.languages.getString("CardReaders"));
        for (int i = 0; i < CardReaderList.readers.size(); i++) {
            DefaultMutableTreeNode nodeCardReader = new DefaultMutableTreeNode(CardReaderList.readers.get(i));
            CardReader reader = (CardReader) nodeCardReader.getUserObject();
            // The system node is built only when a card reports token info, and attached only if
            // the card also has an application list, so a card with token info but no list shows
            // as a bare reader leaf.
            if (reader.card != null && reader.card.getTokenInfo() != null) {
                // This header is not read from the card: FID bytes 0x3f, 0x00 and type 0x3d are
                // set here so it carries a DFHeader like the application nodes beneath it.
                DFHeader systemDF = new DFHeader();
                systemDF.FID[0] = 0x3f;
                systemDF.FID[1] = 0x00;
                systemDF.type = 0x3d;
                DefaultMutableTreeNode systemNode = new DefaultMutableTreeNode(systemDF);
                if (reader.card != null && reader.card.getAppList() != null) {
                    nodeCardReader.add(systemNode);
                    for (int k = 0; k < reader.card.getAppList().length; k++) {
                        // Entries whose toString is "2f00" are left out; every other entry becomes
                        // a child of the system node, in appList order.
                        if (reader.card.appList[k].toString().equals("2f00")) {
                            continue;
                        } else {
                            DefaultMutableTreeNode nodeDFHeader = new DefaultMutableTreeNode(reader.card.appList[k]);
                            systemNode.add(nodeDFHeader);
                        }
                    }
                }
            }
            root.add(nodeCardReader);
        }
        this.tree = new JTree(root);
        scrollPane.setViewportView(tree);

        float[] bgHsb = null;
        // Converting 192, 199, 212 to HSB and back gives the same color as initComponents up to
        // float rounding, shared by scroll pane, tree and unselected cells.
        bgHsb = Color.RGBtoHSB(192, 199, 212, bgHsb);
        Color bg = java.awt.Color.getHSBColor(bgHsb[0], bgHsb[1], bgHsb[2]);

        scrollPane.setBackground(bg);
        tree.setBackground(bg);

        add(scrollPane);

        iconRenderer.setBackgroundNonSelectionColor(bg);
        tree.setCellRenderer(iconRenderer);
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Every press clears the selected object first, even a press that lands on no
                // row or is a multi-click.
                CommonGUIParameters.getInstance().selectedCardObject = null;

                // Outside states 21, 22 and 23, any previously selected application is cleared on
                // every press; in those states it survives until a depth-two or depth-three row
                // replaces it.
                if (CommonGUIParameters.getInstance().currentState != 21 && CommonGUIParameters.getInstance().currentState != 22 && CommonGUIParameters.getInstance().currentState != 23) {
                    if (CommonGUIParameters.getInstance().selectedApplication != null) {
                        CommonGUIParameters.getInstance().setSelectedApplication(null);
                    }
                }

                JTree t = (JTree) e.getSource();
                int row = t.getRowForLocation(e.getX(), e.getY());
                // getRowForLocation gives -1 for a press outside any row; later presses of a
                // multi-click are ignored, so a double click acts only through its first press.
                if (row == -1 || e.getClickCount() != 1) {
                    return;
                }
                TreePath path = t.getPathForRow(row);
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                String str = node.toString();

                // Branches go by depth: root, reader at depth one, the system node at depth two,
                // applications at depth three.
                if (node.equals(root)) {
                    // Pressing the root deselects with index -1 and sets the reader text from the
                    // M_SelectCard key before showBrief.
                    CommonGUIParameters.getInstance().setSelectedReaderIndex(-1);
                    CommonGUIParameters.getInstance().setCardReader_str(CommonGUIParameters.languages.getString("M_SelectCard"));

                    mainPanel.showBrief();
                } else if (node.getParent().equals(root)) {// kartAdı
                    // The index comes from the card's own readerListIndex and the label is read
                    // back from CardReaderList at that index, so both must agree for the text to
                    // match the pressed node.
                    tempCardReader = (CardReader) node.getUserObject();
                    if (tempCardReader != null) {
                        CommonGUIParameters.getInstance().setSelectedReaderIndex(((CardReader) node.getUserObject()).card.readerListIndex);
                        CommonGUIParameters.getInstance().setCardReader_str(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).toString());
                    } else {
                        CommonGUIParameters.getInstance().setCardReader_str(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).toString());
                    }
                    mainPanel.showRigthBrief();
                } else if (node.getParent().getParent().equals(root)) {// applications veya system
                    // At depth two the synthetic system header becomes the selected application,
                    // and the parent reader node's card supplies the reader index.
                    CommonGUIParameters.getInstance().setSelectedApplication((DFHeader) node.getUserObject());
                    CommonGUIParameters.getInstance().setSelectedReaderIndex(((CardReader) ((DefaultMutableTreeNode) node.getParent()).getUserObject()).card.readerListIndex);

                    // In the listed states the current state is handed back to setCurrentState
                    // unchanged; in any other state showRigthBrief runs instead, never both.
                    if (CommonGUIParameters.getInstance().currentState == 11 || CommonGUIParameters.getInstance().currentState == 12 || CommonGUIParameters.getInstance().currentState == 21 || CommonGUIParameters.getInstance().currentState == 22 || CommonGUIParameters.getInstance().currentState == 23 || CommonGUIParameters.getInstance().currentState == 51 || CommonGUIParameters.getInstance().currentState == 52 || CommonGUIParameters.getInstance().currentState == 53 || CommonGUIParameters.getInstance().currentState == 61 || CommonGUIParameters.getInstance().currentState == 62) {
                        CommonGUIParameters.getInstance().setCurrentState(CommonGUIParameters.getInstance().currentState);
                    } else {
                        mainPanel.showRigthBrief();
                    }
                } else if (node.getParent().getParent().getParent().equals(root)) {
                    // At depth three the reader is two levels up, so the grandparent node's card
                    // supplies the index.
                    CommonGUIParameters.getInstance().setSelectedApplication((DFHeader) node.getUserObject());
                    CommonGUIParameters.getInstance().setSelectedReaderIndex(((CardReader) ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) node.getParent()).getParent()).getUserObject()).card.readerListIndex);

                    if (CommonGUIParameters.getInstance().currentState == 11 || CommonGUIParameters.getInstance().currentState == 12 || CommonGUIParameters.getInstance().currentState == 21 || CommonGUIParameters.getInstance().currentState == 22 || CommonGUIParameters.getInstance().currentState == 23 || CommonGUIParameters.getInstance().currentState == 51 || CommonGUIParameters.getInstance().currentState == 52 || CommonGUIParameters.getInstance().currentState == 53 || CommonGUIParameters.getInstance().currentState == 61 || CommonGUIParameters.getInstance().currentState == 62) {
                        CommonGUIParameters.getInstance().setCurrentState(CommonGUIParameters.getInstance().currentState);
                    } else {
                        mainPanel.showRigthBrief();
                    }
                }
            }
        });
        scrollPane.setBounds(0, 0, 300, 220);
        // removeAll drops every child, including the scroll pane added above, then re-adds it, so
        // after each call the panel holds only the scroll pane.
        this.removeAll();
        this.add(scrollPane);
    }// end showTree

    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane scrollPane;
    // End of variables declaration
}
