/*
 * Installs a customised Metal look and feel into NetBeans and manages a color scheme that is kept
 * in a file. load_kernel resets UIManager to Metal, adds font antialiasing options to
 * netbeans.conf, then loads the scheme file, or creates it from the current defaults, and finally
 * overrides many border keys. The scheme lives in the static array color_scheme_loaded.
 * init_scheme and read_scheme fill it and save_scheme writes it out. Every successful read_scheme
 * pushes the colors into UIManager and refreshes the main window through reloadUI. The public
 * methods save, reload and load rebuild the same file path and call these helpers.
 */
package org.ralrevo.laf;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.openide.util.Exceptions;
import org.openide.windows.WindowManager;

public class Kernel {

    private final static String scheme_file_name = "netbeans.idp_scheme";

    /**
     * The order of steps matters. prepare_metal_laf clears UIManager first, so every later put
     * lands in a fresh Metal table, and the scheme colors are applied after that so they override
     * Metal's own. The border keys below are put whether or not the Metal setup succeeded.
     */
    public static void load_kernel() {
        if (prepare_metal_laf()) {
            String nb_etc = retrieve_netbeans_etc_dir();
            setup_font_antialiaing_hints(nb_etc);
            // On Windows this is an idp_scheme folder under APPDATA; elsewhere it is the same etc
            // folder.
            String app_folder = retrieve_app_folder();
            // create it if needed 
            new File(app_folder).mkdirs();
            load_setup(app_folder);
        } else {
            System.err.println("Unable to set Metall Look And Feel - no modifications done. Follow your ugly way of live.");
        }

        // Maps these UI delegates by class name to the basic implementations in place of Metal's.
        UIManager.put("ComboBoxUI", "javax.swing.plaf.basic.BasicComboBoxUI");
        UIManager.put("SliderUI", "javax.swing.plaf.basic.BasicSliderUI");

        // Each key in this array is set to the padded compound border buttons_border in the loop
        // further down.
        String[] buttonized_components = {
            "CheckBox.border",
            "DesktopIcon.border",
            "ToggleButton.border",
            "FormattedTextField.border",
            "PasswordField.border",
            "TextField.border",
            "RadioButton.border",
            "TextArea.border",
            "TextPane.border",
            "SplitPane.border"
        };

        String[] side_components = {
            "CheckBoxMenuItem.border",
            "ScrollPane.border",
            "RadioButtonMenuItem.border",
            "PopupMenu.border"
        };
        String[] status = {
            "Nb.Editor.Toolbar.border",
            "Nb.Editor.Status.leftBorder",
            "Nb.Editor.Status.rightBorder",
            "Nb.Editor.Status.onlyOneBorder",
            "Nb.Explorer.Status.border",
            "Nb.Editor.Status.innerBorder",
            "Table.scrollPaneBorder",
            "TableHeader.cellBorder",
            "OptionPane.border",
            "Tree.editorBorder",
            "Table.focusCellHighlightBorder",
            "ToolTip.border",
            "List.focusCellHighlightBorder"
        };

        EmptyBorder spinner_border = new EmptyBorder(1, 1, 1, 1);
        UIManager.put("Spinner.border", spinner_border);
        UIManager.put("Spinner.arrowButtonBorder", spinner_border);

        EmptyBorder empty_1p_border = new EmptyBorder(1, 1, 1, 1);
        LineBorder red = new LineBorder(java.awt.Color.RED, 1);
        LineBorder blue = new LineBorder(java.awt.Color.BLUE, 1);
        LineBorder green = new LineBorder(java.awt.Color.GREEN, 1);
        LineBorder pink = new LineBorder(java.awt.Color.PINK, 1);

        // Black with alpha 31 out of 255. lb1 and lb2 are separate instances of the same 2-pixel
        // line.
        java.awt.Color cc = new java.awt.Color(0, 0, 0, 31);
        LineBorder lb1 = new LineBorder(cc, 2);
        LineBorder lb2 = new LineBorder(cc, 2);

        EmptyBorder epp = new EmptyBorder(4, 6, 4, 6);
        // Draws the translucent 2-pixel line outside, then adds padding of 4, 6, 4, 6 (top, left,
        // bottom, right). Buttons, the menu bar and every key in buttonized_components share this
        // one instance.
        CompoundBorder buttons_border = new CompoundBorder(lb2, epp);

        java.awt.Color ebdc = new java.awt.Color(24, 24, 24, 255);
        LineBorder TabbedContainerEditoBrd = new LineBorder(ebdc, 1);

        UIManager.put("TabbedContainer.editor.outerBorder", TabbedContainerEditoBrd);

        UIManager.put("TabbedContainer.view.outerBorder", lb1);
        UIManager.put("ToggleButton.border", buttons_border);
        UIManager.put("Button.border", buttons_border);

        EmptyBorder mainMenuBorder = new EmptyBorder(2, 4, 2, 4);
        EmptyBorder itemBorder = new EmptyBorder(4, 4, 4, 4);
        UIManager.put("MenuBar.border", buttons_border);
        UIManager.put("Menu.border", mainMenuBorder);
        UIManager.put("MenuItem.border", itemBorder);
        UIManager.put("ComboBox.border", itemBorder);

        // This includes ToggleButton.border, which was already set to buttons_border above, so that
        // key does not change.
        for (String key : buttonized_components) {
            UIManager.put(key, buttons_border);
        }

        for (String key : side_components) {
            UIManager.put(key, empty_1p_border);
        }

        EmptyBorder ministatusbarBorder = new EmptyBorder(2, 4, 2, 4);
        UIManager.put("nb.explorer.ministatusbar.border", ministatusbarBorder);

        EmptyBorder status_border = new EmptyBorder(4, 2, 4, 2);
        for (String key : status) {
            UIManager.put(key, status_border);
        }

        EmptyBorder ceb = new EmptyBorder(0, 0, 0, 0);
        UIManager.put("EditorPane.border", ceb);



    }

    private static String retrieve_app_folder() {
        if (System.getProperty("os.name").startsWith("Windows")) {
            return System.getenv("APPDATA") + File.separator + "idp_scheme";

        } else {
            return retrieve_netbeans_etc_dir();
        }
    }

    /**
     * Clearing the defaults drops any values put earlier, including those from the previous look
     * and feel. setLookAndFeel then refills them from Metal using DefaultMetalTheme. Each of the
     * four exceptions is reported through the NetBeans Exceptions helper and returns false, which
     * makes load_kernel skip the netbeans.conf and scheme steps.
     */
    private static boolean prepare_metal_laf() {
        try {
            UIManager.getDefaults().clear();
            MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            return true;
        } catch (ClassNotFoundException ex) {
            Exceptions.printStackTrace(ex);
            return false;
        } catch (InstantiationException ex) {
            Exceptions.printStackTrace(ex);
            return false;
        } catch (IllegalAccessException ex) {
            Exceptions.printStackTrace(ex);
            return false;
        } catch (UnsupportedLookAndFeelException ex) {
            Exceptions.printStackTrace(ex);
            return false;
        }
    }

    /**
     * Expects netbeans.home to end in "platform": it cuts those 8 characters and appends "etc" and
     * a separator. For example, /opt/nb/platform becomes /opt/nb/etc/. The trailing separator is
     * what lets callers append "netbeans.conf" directly.
     */
    private static String retrieve_netbeans_etc_dir() {
        String nb_home = System.getProperty("netbeans.home");
        return nb_home.substring(0, nb_home.length() - "platform".length()) + "etc" + File.separator;
    }

    private static boolean setup_font_antialiaing_hints(String nb_etc) {
        try {
            /** fix LCD rendering **/
            System.setProperty("awt.useSystemAAFontSettings", "lcd");
            System.setProperty("swing.aatext", "true");
            System.setProperty("nb.useSwingHtmlRendering", "true");

            Path path = FileSystems.getDefault().getPath(nb_etc, "netbeans.conf");

            // Files.isWritable also returns false when the file does not exist, so a missing
            // netbeans.conf stops the edit here.
            if (!Files.isWritable(path)) {
                System.err.println("Unable to fix config - bye-bye :(");                
                return false;
            }

            List<String> linesL = Files.readAllLines(path);
            String[] lines = new String[linesL.size()];

            int i = 0;
            for (String line : linesL) {
                lines[i] = line;
                i++;
            }

            for (i = 0; i < lines.length; i++) {
                // Only a quoted netbeans_default_options line that lacks the
                // useSystemAAFontSettings flag is rewritten, so once the flags are added later runs
                // leave the file alone. For example, netbeans_default_options="-J-Xss2m" splits on
                // '"' into the prefix and -J-Xss2m, and the two -J-D flags are appended inside the
                // quotes.
                if (lines[i].contains("netbeans_default_options=")) {
                    if (!lines[i].contains("-J-Dawt.useSystemAAFontSettings") && lines[i].contains("\"")) {
                        System.err.println("No rendering hints defined - fixing...");
                        String[] parts = lines[i].split("\"", -1);
                        String new_line = parts[0] + "\"" + parts[1] + " -J-Dswing.aatext=true -J-Dawt.useSystemAAFontSettings=lcd"
                                + "\"";
                        lines[i] = new_line;
                        // Rewrites the whole file from the array with the changed line already in
                        // place.
                        write_lines(nb_etc + "netbeans.conf", lines);
                        System.out.println("Restart Netbeabs to see the effect.");
                    }
                }
            }
            return true;
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
            System.err.println("Unable to apply rendering hints :( Sorry...");
            return false;
        }

    }

    /**
     * On first run there is no file, so the scheme is built from the current defaults, saved, and
     * then read back. That way the read path, and with it reloadUI, runs in both cases. If the
     * save fails it returns false, and the freshly built colors are never applied.
     */
    private static boolean load_setup(String app_folder) {
        File scheme_file = new File(app_folder + File.separator + scheme_file_name);
        String path = scheme_file.getAbsolutePath();
        if (!scheme_file.exists()) {
            init_scheme();
            if (save_scheme(path)) {
                return read_scheme(path);
            } else {
                return false;
            }
        } else {
            return read_scheme(path);
        }
    }
    /**
     * Seeded from the clock; used only for keys that have no default value.
     */
    private static Random rand = new Random(System.currentTimeMillis());
    /**
     * Shared scheme state: null until init_scheme or read_scheme runs, and replaced as a whole by
     * each of them. Because it is public, entries can be edited before save or reloadUI.
     */
    public static Color[] color_scheme_loaded;

    /**
     * Writes the current array to the app-folder file. A failure is only reported, because the
     * boolean result is dropped.
     */
    public static void save() {

        String app_folder = retrieve_app_folder();
        File scheme_file = new File(app_folder + File.separator + scheme_file_name);
        String path = scheme_file.getAbsolutePath();
        save_scheme(path);
    }

    /**
     * Reads the scheme back from disk and applies it, which discards any edits made in memory
     * since the last save.
     */
    public static void reload() {

        String app_folder = retrieve_app_folder();
        File scheme_file = new File(app_folder + File.separator + scheme_file_name);
        String path = scheme_file.getAbsolutePath();
        read_scheme(path);
    }
    
    public static void load(String path) {
        read_scheme(path);
    }

    /**
     * The class check uses equals, not instanceof, so only exact ColorUIResource or java.awt.Color
     * values are captured; values of any other type, subclasses included, are left out and the
     * array can be shorter than Keys.color_keys. A key with no value gets a random opaque color:
     * nextInt(256) gives 0 to 255 per channel, and this ColorUIResource constructor sets alpha to
     * 255.
     */
    private static void init_scheme() {
        ArrayList<Color> color_map = new ArrayList<>();
        for (int i = 0; i < Keys.color_keys.length; i++) {
            Object value = UIManager.get(Keys.color_keys[i]);
            if (value!=null) {
            if (value.getClass().equals(ColorUIResource.class)) {
                ColorUIResource uiColor = (ColorUIResource) value;
                Color c = new Color(Keys.color_keys[i], Color.ColorClass.SF, uiColor.getRed(), uiColor.getGreen(), uiColor.getBlue(), uiColor.getAlpha(),"...");
                color_map.add(c);
            } else
                if (value.getClass().equals(java.awt.Color.class)) {
                java.awt.Color awtColor = (java.awt.Color) value;
                Color c = new Color(Keys.color_keys[i], Color.ColorClass.AT, awtColor.getRed(), awtColor.getGreen(), awtColor.getBlue(), awtColor.getAlpha(),"...");
                color_map.add(c);
            }
            }
            else {
                // no default for this key: pick a random color
                ColorUIResource randomColor = new ColorUIResource(rand.nextInt(256),rand.nextInt(256),rand.nextInt(256));
                Color c = new Color(Keys.color_keys[i], Color.ColorClass.SF, randomColor.getRed(), randomColor.getGreen(), randomColor.getBlue(), randomColor.getAlpha(),"...");
                color_map.add(c);
            }
        }
        color_scheme_loaded = new Color[color_map.size()];
        color_map.toArray(color_scheme_loaded);
    }

    /**
     * Writes one toStringC line per entry in UTF-8. This PrintWriter constructor creates the file
     * or truncates an existing one.
     */
    private static boolean save_scheme(String scheme_file) {
        Path path = FileSystems.getDefault().getPath(scheme_file);
        try {
            PrintWriter writer = new PrintWriter(scheme_file, "UTF-8");
            for (int i = 0; i < color_scheme_loaded.length; i++) {
                writer.println(color_scheme_loaded[i].toStringC());
            }
            writer.close();
        } catch (FileNotFoundException ex) {
            Exceptions.printStackTrace(ex);
            return false;
        } catch (UnsupportedEncodingException ex) {
            Exceptions.printStackTrace(ex);
            return false;
        }
        return true;
    }

    /**
     * Each line yields one entry, in file order. Only IOException is caught, so a parse error from
     * the Color constructor reaches the caller. The array is replaced only after every line has
     * been read, so a failed read keeps the previous scheme.
     */
    private static boolean read_scheme(String scheme_file) {
        try {
            ArrayList<Color> color_map = new ArrayList<>();
            List<String> schemeLines = Files.readAllLines(Paths.get(scheme_file), Charset.forName("UTF-8"));
            for (String line : schemeLines) {
                color_map.add(new Color(line));
            }

            color_scheme_loaded = new Color[color_map.size()];
            color_map.toArray(color_scheme_loaded);
            reloadUI();
            return true;
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
            return false;
        }
    }
    
    /**
     * Entries are put in array order, so if a name appears twice the later entry wins. The window
     * refresh runs afterwards so components pick up the new values.
     */
    public static void reloadUI() {
                 for (int i=0;i<color_scheme_loaded.length;i++) {
                UIManager.put(color_scheme_loaded[i].getName(), color_scheme_loaded[i].getObject());
            }
                 
                 repaintUI();
    }
    
    /**
     * updateComponentTreeUI reinstalls the UI delegates so the window reads the new defaults.
     * validate then lays it out again for the changed border sizes, keeping the window's size,
     * before it is repainted.
     */
    private static void repaintUI() {
                SwingUtilities.updateComponentTreeUI(WindowManager.getDefault().getMainWindow());
                WindowManager.getDefault().getMainWindow().validate();
                WindowManager.getDefault().getMainWindow().repaint();                
    }

    /**
     * Truncates the file at path and writes each element followed by the platform line separator,
     * using the platform default charset.
     */
    private static void write_lines(String path, String[] data) throws IOException {
        File fout = new File(path);
        FileOutputStream fos = new FileOutputStream(fout);

        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
        for (int i = 0; i < data.length; i++) {
            bw.write(data[i]);
            bw.newLine();
        }
        bw.close();
    }

    /**
     * Before any scheme is loaded this returns an empty array. After that it returns the live
     * shared array, so edits made through it change what save writes.
     */
    public static Color[] getColors() {
        if (color_scheme_loaded == null) {
            return new Color[0];
        }
        return color_scheme_loaded;
    }
}
