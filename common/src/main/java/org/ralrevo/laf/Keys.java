/*
 * The UIManager keys that make up a color scheme, shared by both parts. Kernel.init_scheme walks
 * them to capture the first scheme and 001's read_scheme keeps only lines named here. The Metal
 * theme entries come first (TitanTheme.self_tuneup looks them up by name), then the HTML link
 * color that Kernel.reset_html_link_color reads, then the Swing color keys the look and feel uses.
 */
package org.ralrevo.laf;

public class Keys {

    public static final String[] color_keys = {
        "primary1", "primary2", "primary3",
        "secondary1", "secondary2", "secondary3",
        "black", "white",
        "nb.laf.postinstall.callable.httplink",
        "control", "controlText", "controlHighlight", "controlLtHighlight", "controlShadow",
        "controlDkShadow", "text", "textText", "textHighlight", "textHighlightText",
        "textInactiveText", "window", "windowText", "windowBorder", "menu", "menuText",
        "info", "infoText", "desktop", "activeCaption", "activeCaptionText",
        "inactiveCaption", "inactiveCaptionText", "scrollbar",
        "Panel.background", "Panel.foreground", "Button.background", "Button.foreground",
        "Label.background", "Label.foreground", "TextField.background", "TextField.foreground",
        "TextArea.background", "TextArea.foreground", "EditorPane.background",
        "EditorPane.foreground", "List.background", "List.foreground",
        "Tree.background", "Tree.foreground", "Table.background", "Table.foreground",
        "Menu.background", "Menu.foreground", "MenuItem.background", "MenuItem.foreground",
        "MenuBar.background", "PopupMenu.background", "ToolBar.background",
        "TabbedPane.background", "TabbedPane.foreground", "ScrollPane.background",
        "ToolTip.background", "ToolTip.foreground", "ComboBox.background", "ComboBox.foreground"
    };
}
