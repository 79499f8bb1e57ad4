/*
 * A Metal theme whose eight base colors are static fields that a loaded scheme can overwrite, and
 * whose text fonts are all one plain 11-point Dialog font. Kernel passes the scheme to
 * self_tuneup, which copies entries named primary1 to primary3, secondary1 to secondary3, black
 * and white into the matching fields. The getters return those fields, so every instance reflects
 * the latest scheme.
 */
package org.ralrevo.laf;

import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalTheme;

public class TitanTheme extends MetalTheme {

        /**
         * These are the starting values until self_tuneup runs. The field returned by getBlack
         * starts at 255,255,255, and the one returned by getWhite starts at 0,0,0.
         */
        private static ColorUIResource primary1 = new ColorUIResource(255, 0, 0);
        private static ColorUIResource primary2 = new ColorUIResource(255, 255, 0);
        private static ColorUIResource primary3 = new ColorUIResource(255, 0, 255);
        private static ColorUIResource secondary1 = new ColorUIResource(0, 255, 0);
        private static ColorUIResource secondary2 = new ColorUIResource(0, 255, 255);
        private static ColorUIResource secondary3 = new ColorUIResource(0, 0, 255);
        private static ColorUIResource black = new ColorUIResource(255, 255, 255);
        private static ColorUIResource white = new ColorUIResource(0, 0, 0);

        @Override
        public void addCustomEntriesToTable(UIDefaults table) {
            super.addCustomEntriesToTable(table);
            // Adds a DarkIconFilter under nb.imageicon.filter on top of Metal's own entries.
            table.put("nb.imageicon.filter", new DarkIconFilter());
        }

        /**
         * This single instance is returned by all six font getters below.
         */
        private static final FontUIResource DEFAULT_FONT
                = new FontUIResource("Dialog", Font.PLAIN, 11);

        /**
         * When names repeat, the last entry with a given name sets the field; entries with other
         * names are ignored.
         */
        public static void self_tuneup(Color color_scheme_loaded[]) {
            for (int i = 0; i < color_scheme_loaded.length; i++) {
                grep_needed(color_scheme_loaded[i]);
            }
        }

        /**
         * A matched entry must have class SF. For AT, getObject returns a plain java.awt.Color,
         * and the cast to ColorUIResource would throw ClassCastException.
         */
        private static void grep_needed(Color c) {
            if (c.getName().equals("primary1")) {
                primary1 = (ColorUIResource) c.getObject();
            } else {
                if (c.getName().equals("primary2")) {
                    primary2 = (ColorUIResource) c.getObject();
                } else {
                    if (c.getName().equals("primary3")) {
                        primary3 = (ColorUIResource) c.getObject();
                    } else {
                        if (c.getName().equals("secondary1")) {
                            secondary1 = (ColorUIResource) c.getObject();
                        } else {
                            if (c.getName().equals("secondary2")) {
                                secondary2 = (ColorUIResource) c.getObject();
                            } else {
                                if (c.getName().equals("secondary3")) {
                                    secondary3 = (ColorUIResource) c.getObject();
                                } else {
                                    if (c.getName().equals("black")) {
                                        black = (ColorUIResource) c.getObject();
                                    } else {
                                        if (c.getName().equals("white")) {
                                            white = (ColorUIResource) c.getObject();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }

        /**
         * A fixed label for the theme, separate from the look and feel name taken from the bundle.
         */
        @Override
        public String getName() {
            return "[Orbit] Titan Theme";
        }

        @Override
        protected ColorUIResource getWhite() {
            return white;
        }

        @Override
        protected ColorUIResource getBlack() {
            return black;
        }

        @Override
        protected ColorUIResource getPrimary1() {
            return primary1;
        }

        @Override
        protected ColorUIResource getPrimary2() {
            return primary2;
        }

        @Override
        protected ColorUIResource getPrimary3() {
            return primary3;
        }

        @Override
        protected ColorUIResource getSecondary1() {
            return secondary1;
        }

        @Override
        protected ColorUIResource getSecondary2() {
            return secondary2;
        }

        @Override
        protected ColorUIResource getSecondary3() {
            return secondary3;
        }

        @Override
        public FontUIResource getControlTextFont() {
            return DEFAULT_FONT;
        }

        @Override
        public FontUIResource getSystemTextFont() {
            return DEFAULT_FONT;
        }

        @Override
        public FontUIResource getUserTextFont() {
            return DEFAULT_FONT;
        }

        @Override
        public FontUIResource getMenuTextFont() {
            return DEFAULT_FONT;
        }

        @Override
        public FontUIResource getWindowTitleFont() {
            return DEFAULT_FONT;
        }

        @Override
        public FontUIResource getSubTextFont() {
            return DEFAULT_FONT;
        }
    }
