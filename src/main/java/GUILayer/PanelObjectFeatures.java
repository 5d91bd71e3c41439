package GUILayer;

/**
 * Right panel for an object picked in the card tree. PanelDFFeatures already shows the name, ID
 * and type of CommonGUIParameters.selectedCardObject and has the setters PanelMain.update calls,
 * so this class only gives that panel its own name.
 */
public class PanelObjectFeatures extends PanelDFFeatures {
}
