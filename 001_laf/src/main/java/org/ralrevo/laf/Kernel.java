/*
 * Applies the theme at runtime. It checks that Titan is the active look and feel, adds
 * antialiasing options to netbeans.conf, loads or creates the color scheme file, passes the scheme
 * to the Metal theme and to Swing defaults, sets borders, and repaints the main window. The loaded
 * scheme lives in the static array color_scheme_loaded. load_setup, reload and load replace that
 * array; reloadUI, reset_html_link_color, save and getColors read it. load_companion separately
 * switches the editor color profile through reflection.
 */
package org.ralrevo.laf;

import java.awt.Font;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class Kernel {

    /**
     * Stays null until init_scheme or read_scheme assigns it. reloadUI, save and
     * reset_html_link_color index into it without a null check, while getColors substitutes an
     * empty array.
     */
    public static Color[] color_scheme_loaded;

    private final static String scheme_file_name = "netbeans.idp_scheme";

    /**
     * The order of steps matters. The scheme must be loaded before TitanTheme.self_tuneup and
     * reset_html_link_color read it. reloadUI runs last, so colors and the new borders are in
     * UIManager before the window is repainted. The folder is created first because the
     * PrintWriter in save_scheme fails when the directory is missing.
     */
    public static void load_kernel() {
        if (prepare_titan_laf()) {
            String nb_etc = retrieve_netbeans_etc_dir();
            setup_font_antialiaing_hints(nb_etc);
            String app_folder = retrieve_app_folder();
            new File(app_folder).mkdirs();
            load_setup(app_folder);
            TitanTheme.self_tuneup(color_scheme_loaded);
            reset_html_link_color();
            apply_border_managment_hints();
            reloadUI();
        } else {
            String message = "\"Titan\" Look and Feel is not selected - no modifications done. Follow your ugly way of live.";
            JOptionPane.showMessageDialog(new JFrame(), message, "Titan is not selected!", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The two UIManager flags are set even when the check fails. The result compares the current
     * look and feel name with the same bundle label that TitanLookAndFeel.getName returns, so it
     * is true only while Titan is active.
     */
    private static boolean prepare_titan_laf() {
        UIManager.put("nb.forceui", true);
        UIManager.put("netbeans.plaf.disable.ui.customizations", false);
        return UIManager.getLookAndFeel().getName().equals(NbBundle.getMessage(TitanLookAndFeel.class, "LBL_TITAN"));
    }

    /**
     * The two system properties reach only code that reads them after this point. The lasting
     * change goes into netbeans.conf, which is read at the next start. Returns false when the file
     * is not writable or when reading or writing fails, and true otherwise, even if nothing was
     * changed.
     */
    private static boolean setup_font_antialiaing_hints(String nb_etc) {
        try {
            System.setProperty("awt.useSystemAAFontSettings", "lcd");
            System.setProperty("swing.aatext", "true");
            Path path = FileSystems.getDefault().getPath(nb_etc, "netbeans.conf");
            if (Files.isWritable(path)) {
                List<String> linesL = Files.readAllLines(path);
                String lines[] = new String[linesL.size()];
                int i = 0;
                for (String line : linesL) {
                    lines[i] = line;
                    i++;
                }
                for (i = 0; i < lines.length; i++) {
                    if (lines[i].contains("netbeans_default_options=")) {
                        if (!lines[i].contains("-J-Dawt.useSystemAAFontSettings") && lines[i].contains("\"")) {
                            System.err.println("No rendering hints defined - fixing...");
                            // Splits on double quotes. For netbeans_default_options="-J-Xms32m",
                            // parts[0] is netbeans_default_options= and parts[1] is -J-Xms32m, and
                            // the rebuilt line is netbeans_default_options="-J-Xms32m
                            // -J-Dswing.aatext=true -J-Dawt.useSystemAAFontSettings=lcd".
                            String[] parts = lines[i].split("\"", -1);
                            String new_line = new StringBuilder()
                                    .append(parts[0])
                                    .append("\"")
                                    .append(parts[1])
                                    .append(" -J-Dswing.aatext=true -J-Dawt.useSystemAAFontSettings=lcd")
                                    .append("\"")
                                    .toString();

                            lines[i] = new_line;
                            // nb_etc already ends with a separator, so plain concatenation gives
                            // the full path. The whole file is rewritten from the array, including
                            // the edited line.
                            write_lines(nb_etc + "netbeans.conf", lines);
                            System.out.println("Restart Netbeabs to see the effect.");

                        }
                    }
                }
            } else {
                System.err.println("Unable to fix config - bye-bye :(");
                return false;
            }
            return true;
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
            System.err.println("Unable to apply rendering hints :( Sorry...");
            return false;

        }
    }

    /**
     * Installs fixed border values under UIManager keys, and one border instance is shared by
     * every key in a group. Components pick these up when their UI is next installed, for example
     * through the updateComponentTreeUI call in reloadUI.
     */
    private static void apply_border_managment_hints() {

        EmptyBorder invisable_border = new EmptyBorder(0, 0, 0, 0);
        UIManager.put("EditorPane.border", invisable_border);

        //// small borders solo
        EmptyBorder spinner_border = new EmptyBorder(1, 1, 1, 1);
        UIManager.put("Spinner.border", spinner_border);
        UIManager.put("Spinner.arrowButtonBorder", spinner_border);

        UIManager.put("TabbedContainer.editor.outerBorder", new LineBorder(new java.awt.Color(24, 24, 24, 255), 1));

        // Black at alpha 31 out of 255 gives a faint dark edge two pixels wide; the same instance
        // is reused as the outer part of buttons_border.
        LineBorder light_dark_bodrer = new LineBorder(new java.awt.Color(0, 0, 0, 31), 2);
        UIManager.put("TabbedContainer.view.outerBorder", light_dark_bodrer);

        // The insets add up: a 2 px line plus 4 px of padding puts content 6 px from the top and
        // bottom, and 2 plus 6 puts it 8 px from each side.
        CompoundBorder buttons_border = new CompoundBorder(light_dark_bodrer, new EmptyBorder(4, 6, 4, 6));
        String buttonized_components[] = new String[]{"ToggleButton.border",
            "Button.border",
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
        for (String buttonizedComponent : buttonized_components) {
            UIManager.put(buttonizedComponent, buttons_border);
        }
        EmptyBorder mainMenuBorder = new EmptyBorder(2, 4, 2, 4);
        EmptyBorder itemBorder = new EmptyBorder(4, 4, 4, 4);
        UIManager.put("MenuBar.border", buttons_border);
        UIManager.put("Menu.border", mainMenuBorder);
        UIManager.put("MenuItem.border", itemBorder);
        
        String side_components[] = new String[]{"CheckBoxMenuItem.border",
            "ScrollPane.border",
            "RadioButtonMenuItem.border",
            "PopupMenu.border",
            "ComboBox.border"};

        EmptyBorder empty_1p_border = new EmptyBorder(1, 1, 1, 1);
        for (String sideComponent : side_components) {
            UIManager.put(sideComponent, empty_1p_border);
        }

        EmptyBorder ministatusbarBorder = new EmptyBorder(2, 4, 2, 4);
        UIManager.put("nb.explorer.ministatusbar.border", ministatusbarBorder);
        
        EmptyBorder status_border = new EmptyBorder(4, 2, 4, 2);
        String status[] = new String[]{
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
            "List.focusCellHighlightBorder",
            "nb.quicksearch.border"
        };
        for (String statusComponent : status) {
            UIManager.put(statusComponent, status_border);
        }

        
    }

    /**
     * On Windows the folder is APPDATA plus idp_scheme, so with APPDATA set to D:\data it is
     * D:\data\idp_scheme. On other systems it is the same etc folder that holds netbeans.conf.
     */
    private static String retrieve_app_folder() {

        if (System.getProperty("os.name").startsWith("Windows"))
        {
            return System.getenv("APPDATA") + File.separator + "idp_scheme";
        } else {
            return retrieve_netbeans_etc_dir();
        }
    }

    /**
     * Removes the last eight characters of netbeans.home, the length of "platform", and appends
     * etc and a separator, so /opt/nb/platform becomes /opt/nb/etc/. It relies on netbeans.home
     * being set and ending in platform.
     */
    private static String retrieve_netbeans_etc_dir() {
        String nb_home = System.getProperty("netbeans.home");
        return nb_home.substring(0, nb_home.length() - "platform".length()) + "etc" + File.separator;
    }

    /**
     * On the first run the scheme is captured from the current defaults, written to disk, and then
     * read back, so the array in use is the one parsed from the file. Later runs just read the
     * file. Returns false if writing or reading fails, leaving whatever array init_scheme or an
     * earlier load produced.
     */
    private static boolean load_setup(String app_folder) {

        File scheme_file = new File(app_folder + File.separator + scheme_file_name);
        String path = scheme_file.getAbsolutePath();
        if (!scheme_file.exists()) {
            init_scheme();
            if (!save_scheme(path)) {
                return false;
            }
            if (read_scheme(path)) {
                reloadUI();
                return true;
            }
        } else {
            if (read_scheme(path)) {
                reloadUI();
                return true;
            }
        }
        return false;

    }

    private static Random rand = new Random(System.currentTimeMillis());

    /**
     * Writes the current array to the scheme file in the app folder; the boolean from save_scheme
     * is not passed on to the caller.
     */
    public static void save() {
        String app_folder = retrieve_app_folder();
        File scheme_file = new File(app_folder + File.separator + scheme_file_name);
        String path = scheme_file.getAbsolutePath();
        save_scheme(path);

    }

    public static void reload() {
        String app_folder = retrieve_app_folder();
        File scheme_file = new File(app_folder + File.separator + scheme_file_name);
        String path = scheme_file.getAbsolutePath();

        read_scheme(path);
        reloadUI();
    }

    public static void load(String path) {
        read_scheme(path);
        reloadUI();
    }

    /**
     * Builds the first scheme with at most one entry per key in Keys.color_keys, in key order. The
     * class test uses equals rather than instanceof, so a value of any other class, including a
     * subclass, gets no entry. A key with no value gets a random opaque color, because the
     * three-argument constructor sets alpha to 255.
     */
    private static void init_scheme() {
        ArrayList<Color> color_map = new ArrayList<>();
        for (int i = 0; i < Keys.color_keys.length; i++) {
            Object value = UIManager.get(Keys.color_keys[i]);
            if (value != null) {

                if (value.getClass().equals(ColorUIResource.class)) {
                    ColorUIResource uiColor = (ColorUIResource) value;
                    Color c = new Color(Keys.color_keys[i], Color.ColorClass.SF, uiColor.getRed(), uiColor.getGreen(), uiColor.getBlue(), uiColor.getAlpha(), "...");
                    color_map.add(c);
                } else {
                    if (value.getClass().equals(java.awt.Color.class)) {
                        java.awt.Color awtColor = (java.awt.Color) value;
                        Color c = new Color(Keys.color_keys[i], Color.ColorClass.AT, awtColor.getRed(), awtColor.getGreen(), awtColor.getBlue(), awtColor.getAlpha(), "...");
                        color_map.add(c);
                    }
                }

            } else {
                ColorUIResource randomColor = new ColorUIResource(rand.nextInt(256), rand.nextInt(256), rand.nextInt(256));
                Color c = new Color(Keys.color_keys[i], Color.ColorClass.SF, randomColor.getRed(), randomColor.getGreen(), randomColor.getBlue(), randomColor.getAlpha(), "...");
                color_map.add(c);
            }
        }
        color_scheme_loaded = new Color[color_map.size()];
        color_map.toArray(color_scheme_loaded);
    }

    /**
     * Writes one toStringC record per line in UTF-8, the charset read_scheme expects. PrintWriter
     * replaces an existing file.
     */
    private static boolean save_scheme(String scheme_file) {

        FileSystems.getDefault().getPath(scheme_file);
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
     * Keeps only the parsed lines whose name appears in Keys.color_keys, so entries for unknown
     * keys are dropped and duplicate entries are all kept in file order. The array is replaced
     * only after the whole file is read; on an IOException it is left as it was.
     */
    private static boolean read_scheme(String scheme_file) {
        ArrayList<Color> color_map;
        try {
            color_map = new ArrayList<>();
            List<String> lines = Files.readAllLines(Paths.get(scheme_file), Charset.forName("UTF-8"));
            for (String s : lines) {
                Color toLoad = new Color(s);
                for (String key : Keys.color_keys) {
                    if (toLoad.getName().equals(key)) {
                        color_map.add(toLoad);
                        break;
                    }
                }
            }
            color_scheme_loaded = new Color[color_map.size()];
            color_map.toArray(color_scheme_loaded);

        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
            return false;
        }
        return true;
    }

    /**
     * Puts each entry into UIManager under its name, with a fresh color object per entry; when
     * names repeat, the later entry wins. repaintUI then makes the main window pick up the new
     * values.
     */
    public static void reloadUI() {
        for (int i = 0; i < color_scheme_loaded.length; i++) {
            UIManager.put(color_scheme_loaded[i].getName(), color_scheme_loaded[i].getObject());
        }

        repaintUI();

    }

    /**
     * updateComponentTreeUI reinstalls the UI delegates across the main window tree so they read
     * the new defaults. validate then lays the window out again for the new borders, keeping the
     * size the user gave it.
     */
    private static void repaintUI() {
        SwingUtilities.updateComponentTreeUI(WindowManager.getDefault().getMainWindow());
        WindowManager.getDefault().getMainWindow().validate();
        WindowManager.getDefault().getMainWindow().repaint();
    }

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
     * Returns the shared array itself, not a copy, so changes made to its entries show up in the
     * next save or reloadUI. Before any load it returns an empty array.
     */
    public static Color[] getColors() {
        if (color_scheme_loaded == null) {
            return new Color[0];
        } else {
            return color_scheme_loaded;
        }
    }

    /**
     * Registers a callback under nb.laf.postinstall.callable. The callback rebuilds the HTML style
     * sheet with the default JLabel font for body text and the scheme color for links. Only the
     * first entry named nb.laf.postinstall.callable.httplink counts, and with none nothing is
     * registered. The callback reads color_scheme_loaded[index] when it runs, so it uses whatever
     * array is loaded at that time.
     */
    private static void reset_html_link_color() {
        for (int i = 0; i < color_scheme_loaded.length; i++) {
            if (color_scheme_loaded[i].getName().equals("nb.laf.postinstall.callable.httplink")) {
                final int index = i;
                UIManager.put("nb.laf.postinstall.callable", new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        HTMLEditorKit kit = new HTMLEditorKit();
                        StyleSheet newStyleSheet = new StyleSheet();
                        Font f = new JLabel().getFont();
                        newStyleSheet.addRule(new StringBuffer("body { ").
                                append("font-size: ").append(f.getSize()).append("; ").
                                append("font-family: ").append(f.getName()).append("; ").
                                append("}").toString());
                        newStyleSheet.addRule("a { color: "+Kernel.color_scheme_loaded[index].getHEX()+"; text-decoration: underline}");
                        // Adding the existing sheet keeps its rules behind the new ones.
                        // HTMLEditorKit.setStyleSheet sets the default sheet shared by
                        // HTMLEditorKit instances, so later HTML views use these rules.
                        newStyleSheet.addStyleSheet(kit.getStyleSheet());
                        kit.setStyleSheet(newStyleSheet);
                        return null;
                    }
                });
                break;
            }
        }
    }

    private static final String TITAN_THEME_NAME = NbBundle.getMessage(Kernel.class, "LBL_TITAN_EDITOR");
    private static final String COLOR_MODEL = "org.netbeans.modules.options.colors.ColorModel";
    /**
     * Loads the color model class through the class loader from Lookup, or this module's own
     * loader if there is none, then creates an instance and reads its current profile. When that
     * profile is non-null and differs from the Titan editor theme name, it switches to the Titan
     * profile. Any exception from loading or invoking is caught with no further action, so the
     * profile stays as it was.
     */
    static void load_companion() {
        ClassLoader cl= Lookup.getDefault().lookup(ClassLoader.class);
        if(null == cl)
            cl = Installer.class.getClassLoader();
        try {
            Class clazz = cl.loadClass(COLOR_MODEL);
            Object colorModel = clazz.newInstance();
            Method get_profile_method = clazz.getDeclaredMethod("getCurrentProfile");
            Object res = get_profile_method.invoke(colorModel);
            if (res != null && !TITAN_THEME_NAME.equals(res)){
                //set titan editor theme
                Method set_profile = clazz.getDeclaredMethod("setCurrentProfile", String.class);
                set_profile.invoke(colorModel, TITAN_THEME_NAME);
                
            }
            else if (res == null) {
                String message = "\"Titan\" Editor Theme is not available - please, download it from:"
                        + "http://theme-download.example/index.php/projects/laf/";
                JOptionPane.showMessageDialog(new JFrame(), message, "Titan Editor Theme is not available!", JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception ex) {
        }
    }

}
