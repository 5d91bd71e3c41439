/*
 * Shows a card's file system as a Swing tree in a scroll pane: a root labelled "3f00" holding the
 * top-level DFHeader entries, or a single message node when no list is given. A single click on a
 * row stores the selection in the shared static fields of CommonGUIParameters (selectedFile,
 * selectedKey). Clicking a folder (type 0x3d) that has no children yet asks the card through
 * AKiSFunctions for its sub-entries and keys, and adds them beneath it. In state 61 the click
 * fills the detail fields at once; otherwise it sets state 62. Every card call takes an ancestor
 * path built by walking up the tree to the root.
 */
package GUILayer;

import BusinessLayer.AKiSFunctions;
import BusinessLayer.Conversions;

import DataLayer.AkisCard;
import DataLayer.AkisKey;
import DataLayer.CardReaderList;
import DataLayer.DFHeader;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Seçilen kart için üst dizin dosyaları ve tüm klasörlere ait ’lere erişimi sağlar.
 */

@SuppressWarnings("serial")
public class PanelFileViewer extends JPanel {

	/**
	 * Node from the last single click; getFileContent reads from it, so it stays null until a row
	 * has been clicked.
	 */
	public DefaultMutableTreeNode selectedNode;
	/**
	 * Card passed to every AKiSFunctions call made from this panel.
	 */
	public AkisCard selectedCard;

	/**
	 * Replaced on each showFilesTree call; ancestor walks stop when they reach this node.
	 */
	public DefaultMutableTreeNode root;
	public JTree tree2;

    public PanelMain mainPanel;

	/**
	 * initComponents must run before showFilesTree, because showFilesTree puts the tree into
	 * Scroll_tree. mainPanel is assigned last and is not read by the click listener.
	 */
	public PanelFileViewer(AkisCard card, DFHeader[] newFileList,PanelMain mainPanel) {
		initComponents();
		this.selectedCard = card;
		showFilesTree(newFileList);
        setBounds(0, 0, 300, 220);
        this.mainPanel = mainPanel;
	}

	private javax.swing.JScrollPane Scroll_tree;

	/**
	 * The scroll pane fills the panel inside the default container gaps, with preferred size 248
	 * by 177, and can grow without limit.
	 */
	private void initComponents() {
		Scroll_tree = new javax.swing.JScrollPane();
        setBackground(new java.awt.Color(192, 199, 212));
		setPreferredSize(new java.awt.Dimension(296, 216));
        Scroll_tree.setBackground(new java.awt.Color(192, 199, 212));
        Scroll_tree.setBorder(BorderFactory.createEtchedBorder());
        Scroll_tree.setEnabled(false);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(Scroll_tree, javax.swing.GroupLayout.DEFAULT_SIZE, 248, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(Scroll_tree, javax.swing.GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE)
                .addContainerGap())
        );

	}

	public void showFilesTree(DFHeader[] newFileList) {
		DefaultTreeModel treemodel;
		CustomIconRenderer iconRenderer = new CustomIconRenderer();

		// A null list means no entries were read; the message then depends on whether the reader
		// at selectedReaderIndex reports a token.
		if (newFileList != null) {
			this.root = new DefaultMutableTreeNode("3f00");
			treemodel = new DefaultTreeModel(this.root);
			// Only top-level entries are added here; deeper levels are added lazily when a folder
			// is clicked.
			for (int i = 0; i < newFileList.length; i++) {
				DefaultMutableTreeNode child = new DefaultMutableTreeNode(
						newFileList[i]);
				this.root.add(child);
			}
		} else {
			if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).isTokenPresent()) {
				this.root = new DefaultMutableTreeNode(CommonGUIParameters.languages.getString("EmptyCard"));
			} else {
				this.root = new DefaultMutableTreeNode(CommonGUIParameters.languages.getString("NoCardInReader"));
			}
			treemodel = new DefaultTreeModel(this.root);
		}
		float[] hsb = null;
		hsb = Color.RGBtoHSB(172, 168, 153, hsb);
        Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
		hsb = null;
		// Converting RGB to HSB and back gives the same 192,199,212 background that initComponents
		// uses, so the tree blends with the panel.
		hsb = Color.RGBtoHSB(192, 199, 212, hsb);
		Color bg2 = Color.getHSBColor(hsb[0], hsb[1], hsb[2]);

		tree2 = new JTree(this.root);
        tree2.setModel(treemodel);
		tree2.setBackground(bg2);
		iconRenderer.setBackgroundNonSelectionColor(bg2);
		tree2.setCellRenderer(iconRenderer);
		Scroll_tree.setViewportView(tree2);
		// Hiding and then showing the scroll pane makes Swing revalidate and repaint it with the
		// new tree.
		Scroll_tree.setVisible(false);
		Scroll_tree.setVisible(true);

        // Each call builds a new JTree, so each tree gets exactly one listener.
        tree2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(MouseEvent e) {

                // Both selections are cleared on every press, so a press outside a row or a second
                // press of a double click leaves nothing selected.
                CommonGUIParameters.selectedFile=null;
                CommonGUIParameters.selectedKey=null;

                JTree t = (JTree) e.getSource();
                int row = t.getRowForLocation(e.getX(), e.getY());
                // getRowForLocation returns -1 when the press is not on a row.
                if (row == -1)
                    return;
                if (e.getClickCount() == 1) {
                    TreePath path = t.getPathForRow(row);
                    selectedNode = (DefaultMutableTreeNode) path
                            .getLastPathComponent();
                    selectedNode.toString();

                    CommonGUIParameters.isNewFiletoView= true;
                    // The root holds only a label string and no file data, so nothing more is done
                    // for it.
                    if (selectedNode.isRoot()) {
                        return;
                    }
                    // Key nodes exist only under folders that were loaded lazily.
                    if (selectedNode.getUserObject() instanceof AkisKey) {
                        CommonGUIParameters.selectedKey=(AkisKey) selectedNode.getUserObject();
                        if(CommonGUIParameters.currentState == 61){
                            showKeyInfo();
                        }else{
                            CommonGUIParameters.getInstance().setCurrentState(62);
                        }
                    } else if (!selectedNode.equals(root)) {
                        // Any node that is neither the root nor a key is taken to hold a DFHeader.
                        CommonGUIParameters.selectedFile = (DFHeader) selectedNode.getUserObject();
                        // folders are loaded lazily on their first selection
                        if (CommonGUIParameters.selectedFile.type == (byte) 0x3d  && (!tree2.isExpanded(new TreePath(selectedNode.getPath()))) && (selectedNode.getChildCount() <= 0)) {
                            DFHeader childeren[] = null;
                            AkisKey keys[] = null;
                            try {
                                childeren = getDFList(selectedNode);
                                keys  = getKeyArray(selectedNode);
                            } catch (CardException ex) {
                                CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                            } catch (UnsupportedEncodingException ex) {
                                CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                            }

                            // Child entries are added before keys, so keys appear below the files
                            // and folders of a folder.
                            if (childeren != null) {
                                for (int i=0; i<childeren.length; i++) {
                                    DefaultMutableTreeNode grandchilderen
                                            = new DefaultMutableTreeNode(
                                            childeren[i]);
                                    selectedNode.add(grandchilderen);
                                }
                            }
                            if (keys != null) {
                                for (int i=0; i<keys.length; i++) {
                                    DefaultMutableTreeNode grandchilderen
                                            = new DefaultMutableTreeNode(
                                            keys[i]);
                                    selectedNode.add(grandchilderen);
                                }
                            }
                        }
                        // In state 61 the details are shown at once; otherwise the state is
                        // switched to 62.
                        if(CommonGUIParameters.currentState == 61){
                            showDFInfo();
                        }else{
                            CommonGUIParameters.getInstance().setCurrentState(62);
                        }
                    }
                }
            }
        });
	}

	/**
	 * Lists the entries of the folder in selectedNode. parents runs from the nearest ancestor up
	 * to the child of the root and excludes the root: for root > A > B > C, clicking C gives [B,
	 * A]. For a top-level folder, parents is an empty list.
	 */
	public DFHeader[] getDFList(DefaultMutableTreeNode selectedNode)
			throws CardException, UnsupportedEncodingException {

		DFHeader[] childeren = null;
        ArrayList<TreeNode> parents = new ArrayList<>();

		TreeNode temp = selectedNode.getParent();
		boolean isApp = true;
		// Assumes selectedNode sits below this.root; the walk ends only on reaching it.
		while (!temp.equals(this.root)) {
			isApp = false;
			parents.add(temp);
			temp = temp.getParent();
		}
			childeren = AKiSFunctions.AKS_Dir(this.selectedCard,
				selectedNode.toString(), parents);
		
		return childeren;
	}

    /**
     * Same ancestor walk as getDFList, but for a top-level folder it passes null instead of an
     * empty list.
     */
    public AkisKey[] getKeyArray(DefaultMutableTreeNode selectedNode)
            throws CardException, UnsupportedEncodingException {

        AkisKey[] keys = null;
        ArrayList<TreeNode> parents = new ArrayList<>();

        TreeNode temp = selectedNode.getParent();
        boolean isApp = true;
        while (!temp.equals(this.root)) {
            isApp = false;
            parents.add(temp);
            temp = temp.getParent();
        }

        if (isApp== true) {
            parents=null;
        }
        keys = AKiSFunctions.AKS_getDFkeys(this.selectedCard,
                selectedNode.toString(), parents);

        return keys;

    }

	/**
	 * Returns null when nothing is selected or when the selection is not type 2f. Otherwise it
	 * reads the file, passing the ancestor path, the HexorAscii display mode and message to
	 * AKS_readFile.
	 */
	public String[] getFileContent(String message) {
        Card javaCard = null;
        String result[] = null;
        ArrayList<TreeNode> parents = new ArrayList<>();

        if ((selectedNode == null) || (CommonGUIParameters.selectedFile == null)) {
            return null;
        } else {

            TreeNode tempParent = selectedNode.getParent();
            boolean isApp = true;
            if (Conversions.hexBytetoHexString(CommonGUIParameters.selectedFile.type).equals("2f")) {

                // The parent null check covers nodes that are not attached to a tree.
                if (tempParent != null) {
                    while (!tempParent.equals(this.root)) {
                        isApp = false;
                        parents.add(tempParent);
                        tempParent = tempParent.getParent();
                    }
                }

                // A file directly under the root passes null parents, as getKeyArray does.
                if (isApp== true) {
                    parents=null;
                }
                result = AKiSFunctions.AKS_readFile(this.selectedCard,
                        this.selectedNode.toString(), parents,
                        CommonGUIParameters.HexorAscii, message);
            } else {
                return null;
            }
        }
        return result;

	}

	/**
	 * Fills the shared detail fields from selectedFile. ID and type text are set only for types 2f
	 * (file) and 3d (folder); other types leave the earlier values in place.
	 */
	public void showDFInfo() {

		if(Conversions.hexBytetoHexString(CommonGUIParameters.selectedFile.type).equals("2f")){
            CommonGUIParameters.getInstance().setDF_ID(
                    "(FID) "
                            + Conversions.hexBytetoHexString(CommonGUIParameters.selectedFile.FID));
            CommonGUIParameters.getInstance().
                    setDF_type(CommonGUIParameters.languages.getString("File"));
           }
           else   if(Conversions.hexBytetoHexString(CommonGUIParameters.selectedFile.type).equals("3d")){
               CommonGUIParameters.getInstance().setDF_ID("(FID) " + Conversions.hexBytetoHexString(CommonGUIParameters.selectedFile.FID));
               CommonGUIParameters.getInstance().setDF_type(CommonGUIParameters.languages.getString("Folder"));
           }
           // Checks the first name.length characters of the hex text of the name. If every one is
           // 'f', the name counts as unset and is shown as " - ".
           int flag = 0;
           for (int j = 0; j < CommonGUIParameters.selectedFile.name.length; j++) {
               if (Conversions.hexBytetoHexString(CommonGUIParameters.selectedFile.name).charAt(j) != 'f') {
                   flag = 1;
                   break;
               }
           }

           if (flag == 0)
               CommonGUIParameters.getInstance().setDF_isim(" - ");
           else
               CommonGUIParameters.getInstance().setDF_isim(Conversions.hexBytetoPrintableString(CommonGUIParameters.selectedFile.name, true));

		// The access condition is passed on unchanged.
		CommonGUIParameters.getInstance().setDF_erisim(CommonGUIParameters.selectedFile.erisimKosulu);
	}

    /**
     * Shows the selected key in the same fields used for files: its ID goes in the ID field, its
     * type in the type field and a class label in the name field. Access is set to 0.
     */
    public void showKeyInfo() {
        CommonGUIParameters.getInstance().setDF_ID(String.valueOf(CommonGUIParameters.selectedKey.ID));
        String anahdir = "";
        // The flags are tested in the order public, private, secret; a key with none of them set
        // is labelled as private.
        if(CommonGUIParameters.selectedKey.isPublic){
            anahdir = CommonGUIParameters.languages.getString("PublicKey");
        }else if(CommonGUIParameters.selectedKey.isPrivate){
            anahdir = CommonGUIParameters.languages.getString("PrivateKey");
        }else if(CommonGUIParameters.selectedKey.isSecret){
            anahdir = CommonGUIParameters.languages.getString("SecretKey");
        } else{
            anahdir = CommonGUIParameters.languages.getString("PrivateKey");
        }

        CommonGUIParameters.getInstance().setDF_type(CommonGUIParameters.selectedKey.type);
        CommonGUIParameters.getInstance().setDF_isim(anahdir);
        CommonGUIParameters.getInstance().setDF_erisim((byte)0);


    }
}
