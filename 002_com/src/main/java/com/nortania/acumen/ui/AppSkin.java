package com.nortania.acumen.ui;

import com.nortania.acumen.common.App;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/**
 * Installs the global color skin. All edits are routed through {@link UIManager}.
 */
public final class AppSkin {

    private AppSkin() {}

    /**
     * This is written only inside the synchronized install. isInstalled reads it without the lock.
     */
    private static boolean installed = false;

    /**
     * The first UIManager value seen for each key we overwrite, null included, kept so the original
     * defaults can be restored.
     */
    private static final Map<String, Object> REMEMBERED = new LinkedHashMap<>();
    /**
     * This holds the value each key had just before the latest putColor, null included. After a
     * second install it holds the skin's own colors from the first run.
     */
    private static final Map<String, Object> PREVIOUS = new LinkedHashMap<>();

    /**
     * Runs under the class lock, so two concurrent installs cannot interleave their REMEMBERED and
     * PREVIOUS updates. Any Throwable, including an Error, is printed rather than thrown, and
     * installed then keeps its earlier value.
     */
    public static synchronized void install() {
        try {
            // Turning the skin off does not clear the maps. A later install that applies the skin
            // records PREVIOUS against the restored defaults.
            if (!AppTheme.current().installGlobalUi) {
                restoreRemembered();
                // This is set on the restore path too, so it means install finished, not that the
                // skin colors are active.
                installed = true;
                return;
            }
            installColors();
            installed = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /** Puts the remembered original values back when the theme does not use the global skin. */
    private static void restoreRemembered() {
        // Keys whose original value was null are remembered as null, so putting them back clears
        // the skin color. Insertion order follows the first putColor call per key.
        for (Map.Entry<String, Object> e : REMEMBERED.entrySet()) {
            UIManager.put(e.getKey(), e.getValue());
        }
    }

    /**
     * A copy of the value each key held just before the skin last set it (null where there was
     * none), keyed by the same defaults it installed.
     */
    public static Map<String, Object> previousValues() {
        // Callers get their own map, so changing it leaves PREVIOUS untouched. The values
        // themselves are shared.
        return new LinkedHashMap<>(PREVIOUS);
    }

    /**
     * Sets a UI default to a color, remembering the original so it can be restored,
     * and recording the value it replaced in PREVIOUS.
     */
    private static void putColor(String key, Color color) {
        Object old = UIManager.get(key);
        // Only the first value, null included, is kept. Without the containsKey check, a second install
        // would store the skin's own color as the original, and a restore would bring back the
        // skin.
        if (!REMEMBERED.containsKey(key)) REMEMBERED.put(key, old);
        // This is stored even when old is null, so a key can be present in PREVIOUS with a null
        // value.
        PREVIOUS.put(key, old);
        // Wrapping the color as a ColorUIResource marks it as a look-and-feel default. Swing then
        // replaces it on a look-and-feel update and does not override colors the application set
        // directly on a component.
        UIManager.put(key, new ColorUIResource(color));
    }

    /**
     * Maps UI color defaults to design tokens. Only colors are listed.
     */
    private static void installColors() {
        // ---- Panels / frame / root surfaces --------------------------------------
        putColor("Panel.background", DesignTokens.BG);
        putColor("Panel.foreground", DesignTokens.INK);
        putColor("Label.foreground", DesignTokens.INK);
        putColor("Label.disabledForeground", DesignTokens.INK_3);
        putColor("Separator.foreground", DesignTokens.LINE);
        putColor("Separator.background", DesignTokens.BG);
        putColor("OptionPane.background", DesignTokens.BG);
        putColor("OptionPane.messageForeground", DesignTokens.INK);

        // ---- Buttons / toggles ----------------------------------------------------
        putColor("Button.background", DesignTokens.CARD);
        putColor("Button.foreground", DesignTokens.INK);
        putColor("Button.select", DesignTokens.ORANGE_100);
        putColor("Button.disabledText", DesignTokens.INK_3);
        putColor("Button.darkShadow", DesignTokens.LINE_2);
        putColor("Button.shadow", DesignTokens.LINE);
        putColor("ToggleButton.background", DesignTokens.CARD);
        putColor("ToggleButton.foreground", DesignTokens.INK);
        putColor("ToggleButton.select", DesignTokens.PINE_100);

        // ---- Text fields / areas / combos -----------------------------------------
        putColor("TextField.background", DesignTokens.CARD);
        putColor("TextField.foreground", DesignTokens.INK);
        putColor("TextField.caretForeground", DesignTokens.PINE_700);
        putColor("TextField.inactiveForeground", DesignTokens.INK_3);
        putColor("TextField.selectionBackground", DesignTokens.PINE_100);
        putColor("TextField.selectionForeground", DesignTokens.INK);
        putColor("FormattedTextField.background", DesignTokens.CARD);
        putColor("FormattedTextField.foreground", DesignTokens.INK);
        putColor("PasswordField.background", DesignTokens.CARD);
        putColor("PasswordField.foreground", DesignTokens.INK);
        putColor("TextArea.background", DesignTokens.CARD);
        putColor("TextArea.foreground", DesignTokens.INK);
        putColor("TextArea.caretForeground", DesignTokens.PINE_700);
        putColor("TextArea.selectionBackground", DesignTokens.PINE_100);
        putColor("EditorPane.background", DesignTokens.CARD);
        putColor("EditorPane.foreground", DesignTokens.INK);
        putColor("ComboBox.background", DesignTokens.CARD);
        putColor("ComboBox.foreground", DesignTokens.INK);
        putColor("ComboBox.selectionBackground", DesignTokens.PINE_100);
        putColor("ComboBox.selectionForeground", DesignTokens.INK);
        putColor("ComboBox.disabledForeground", DesignTokens.INK_3);
        putColor("ComboBox.buttonBackground", DesignTokens.BG_2);
        putColor("ComboBox.buttonShadow", DesignTokens.LINE);

        // ---- Check / radio ----------------------------------------------------------
        putColor("CheckBox.background", DesignTokens.BG);
        putColor("CheckBox.foreground", DesignTokens.INK);
        putColor("RadioButton.background", DesignTokens.BG);
        putColor("RadioButton.foreground", DesignTokens.INK);
        putColor("RadioButton.select", DesignTokens.PINE_100);

        // ---- Tables / lists / trees ---------------------------------------------------
        putColor("Table.background", DesignTokens.CARD);
        putColor("Table.foreground", DesignTokens.INK);
        putColor("Table.gridColor", DesignTokens.ROW_SPLIT);
        putColor("Table.selectionBackground", DesignTokens.PINE_50);
        putColor("Table.selectionForeground", DesignTokens.INK);
        putColor("TableHeader.background", DesignTokens.BG_2);
        putColor("TableHeader.foreground", DesignTokens.INK_2);
        putColor("List.background", DesignTokens.CARD);
        putColor("List.foreground", DesignTokens.INK);
        putColor("List.selectionBackground", DesignTokens.PINE_50);
        putColor("List.selectionForeground", DesignTokens.INK);
        putColor("Tree.background", DesignTokens.CARD);
        putColor("Tree.foreground", DesignTokens.INK);
        putColor("Tree.selectionBackground", DesignTokens.PINE_50);
        putColor("Tree.selectionForeground", DesignTokens.INK);
        putColor("Tree.hash", DesignTokens.LINE);

        // ---- Scroll panes -------------------------------------------------------------
        putColor("ScrollPane.background", DesignTokens.BG);
        putColor("Viewport.background", DesignTokens.CARD);
        // Scrollbar thumb in LINE_2 over the background
        putColor("ScrollBar.background", DesignTokens.BG);
        putColor("ScrollBar.thumb", DesignTokens.LINE_2);
        putColor("ScrollBar.thumbShadow", DesignTokens.LINE_2);
        putColor("ScrollBar.thumbHighlight", DesignTokens.LINE_2);
        putColor("ScrollBar.darkShadow", DesignTokens.BG);
        putColor("ScrollBar.shadow", DesignTokens.BG);
        putColor("ScrollBar.trackHighlight", DesignTokens.LINE);

        // ---- Tabs / splits / progress --------------------------------------------------
        putColor("TabbedPane.background", DesignTokens.BG);
        putColor("TabbedPane.foreground", DesignTokens.INK_2);
        putColor("TabbedPane.selectHighlight", DesignTokens.ORANGE_100);
        putColor("TabbedPane.darkShadow", DesignTokens.LINE);
        putColor("TabbedPane.shadow", DesignTokens.LINE);
        // The key is spelled as Swing's tabbed-pane UI looks it up, so correcting the spelling
        // would stop the color from applying.
        putColor("TabbedPane.borderHightlightColor", DesignTokens.LINE);
        putColor("TabbedPane.contentAreaColor", DesignTokens.BG);
        putColor("ProgressBar.background", DesignTokens.BG_2);
        putColor("ProgressBar.foreground", DesignTokens.PINE_600);
        putColor("ProgressBar.selectionBackground", DesignTokens.INK_2);
        putColor("SplitPane.background", DesignTokens.BG);
        putColor("SplitPane.darkShadow", DesignTokens.LINE);

        // ---- Menus / popups / tooltips ---------------------------------------
        putColor("MenuBar.background", DesignTokens.BG_2);
        putColor("MenuBar.foreground", DesignTokens.INK);
        putColor("Menu.background", DesignTokens.CARD);
        putColor("Menu.foreground", DesignTokens.INK);
        putColor("Menu.selectionBackground", DesignTokens.PINE_50);
        putColor("Menu.selectionForeground", DesignTokens.INK);
        putColor("MenuItem.background", DesignTokens.CARD);
        putColor("MenuItem.foreground", DesignTokens.INK);
        putColor("MenuItem.selectionBackground", DesignTokens.PINE_50);
        putColor("MenuItem.selectionForeground", DesignTokens.INK);
        putColor("PopupMenu.background", DesignTokens.CARD);
        putColor("PopupMenu.foreground", DesignTokens.INK);
        putColor("ToolTip.background", DesignTokens.PINE_900);
        putColor("ToolTip.foreground", DesignTokens.ORANGE_100);

        // ---- Root pane / internal frame / desktop ----------------------------------------
        putColor("RootPane.background", DesignTokens.BG);
        putColor("InternalFrame.background", DesignTokens.BG);
        putColor("InternalFrame.activeTitleBackground", DesignTokens.PINE_900);
        putColor("InternalFrame.activeTitleForeground", DesignTokens.PINE_100);
        putColor("InternalFrame.inactiveTitleBackground", DesignTokens.BG_2);
        putColor("InternalFrame.inactiveTitleForeground", DesignTokens.INK_2);
        putColor("Desktop.background", DesignTokens.BG);
    }

    /**
     * This is true once install has completed, whichever branch it took.
     */
    public static boolean isInstalled() {
        return installed;
    }

    /** Sets frame-level colors and borders from the {@code App.Swing} constants. */
    public static void installFrameColors() {
        // These writes skip putColor, so they are never recorded in REMEMBERED or PREVIOUS, and
        // restoreRemembered does not undo them. The method is not synchronized with install.
        try {
            Color pane = App.Swing.PANE_BACKGROUND_COLOR;
            Color border = App.Swing.BORDER_COLOR;

            // Panel.background, Separator.foreground, ScrollPane.background and several ScrollBar
            // keys are also set by installColors. Whichever of the two methods runs last decides
            // the color.
            UIManager.put("Panel.background", new ColorUIResource(pane));
            UIManager.put("Label.background", new ColorUIResource(pane));
            UIManager.put("Separator.foreground", new ColorUIResource(border));

            UIManager.put("ScrollPane.background", new ColorUIResource(pane));
            // Borders are stored as the App.Swing objects themselves. Only colors are wrapped in
            // ColorUIResource here.
            UIManager.put("ScrollPane.border", App.Swing.EMPTY_BORDER);
            UIManager.put("ScrollBar.background", new ColorUIResource(pane));
            UIManager.put("ScrollBar.darkShadow", new ColorUIResource(pane));
            UIManager.put("ScrollBar.trackHighlight", new ColorUIResource(pane));
            UIManager.put("ScrollBar.shadow", new ColorUIResource(pane));
            UIManager.put("ScrollBar.highlight", new ColorUIResource(pane));
            UIManager.put("ScrollBar.thumbShadow", new ColorUIResource(border));
            UIManager.put("ScrollBar.thumbHighlight", new ColorUIResource(border));

            UIManager.put("TextField.border", App.Swing.TEXT_BORDER);
            UIManager.put("PasswordField.border", App.Swing.TEXT_BORDER);
            UIManager.put("ToolTip.border", App.Swing.BUTTON_BORDER);

            UIManager.put("JXDatePicker.border", App.Swing.DATE_PICKER_BORDER);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
