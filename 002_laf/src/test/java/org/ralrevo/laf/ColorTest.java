/*
 * Checks that a Color record survives a trip through its text form, and that each of its three
 * tags builds its own type: SS a PrintColorUIResource, SF a ColorUIResource and AT a plain
 * java.awt.Color.
 */
package org.ralrevo.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.swing.plaf.ColorUIResource;
import org.junit.Test;
import sun.swing.PrintColorUIResource;

public class ColorTest {

    @Test
    public void textFormRoundTripsAndBuildsEachTaggedType() {
        Color c = new Color(new Color("Label.foreground", Color.ColorClass.SS, 10, 20, 30, 255, "...").toStringC());
        assertEquals("C[Label.foreground:SS:10,20,30,255:...]", c.toStringC());
        assertSame(PrintColorUIResource.class, c.getObject().getClass());
        // The comparison looks only at the color value, so the subclass still equals a plain
        // color.
        assertEquals(new java.awt.Color(10, 20, 30), c.getObject());
        assertSame(ColorUIResource.class, new Color("C[x:SF:1,2,3,255:...]").getObject().getClass());
        assertSame(java.awt.Color.class, new Color("C[x:AT:1,2,3,255:...]").getObject().getClass());
    }

    @Test
    public void recordOfAColorResourceWithEmptyDescriptionReadsBack() {
        // A record built from a bare ColorUIResource has an empty description, and its text must
        // still parse back.
        Color c = new Color(new Color(new ColorUIResource(1, 2, 3)).toStringC());
        assertEquals("", c.getDescription());
        assertEquals(new java.awt.Color(1, 2, 3), c.getObject());
    }
}
