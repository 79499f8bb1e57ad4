/*
 * Checks that a laf Color record survives a trip through its text form
 * C[name:tag:r,g,b,a:description], and that its tag decides which AWT type getObject builds.
 */
package org.ralrevo.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.swing.plaf.ColorUIResource;
import org.junit.Test;

public class ColorTest {

    @Test
    public void textFormRoundTripsAndBuildsTheTaggedType() {
        // A record is written as text and parsed into a second record, so every assertion below
        // checks the parsed copy.
        Color c = new Color(new Color("primary1", Color.ColorClass.AT, 255, 128, 0, 40, "...").toStringC());
        assertEquals("C[primary1:AT:255,128,0,40:...]", c.toStringC());
        assertEquals("#FF8000", c.getHEX());
        assertSame(java.awt.Color.class, c.getObject().getClass());
        assertEquals(new java.awt.Color(255, 128, 0, 40), c.getObject());
        // The SF tag yields a ColorUIResource, while the AT tag above yields a plain
        // java.awt.Color.
        assertSame(ColorUIResource.class, new Color("C[x:SF:1,2,3,255:...]").getObject().getClass());
    }

    @Test
    public void recordOfAColorResourceWithEmptyDescriptionReadsBack() {
        // A record built straight from a ColorUIResource has an empty description, and its text
        // form must still parse back.
        Color c = new Color(new Color(new ColorUIResource(1, 2, 3)).toStringC());
        assertEquals("", c.getDescription());
        assertEquals(new java.awt.Color(1, 2, 3), c.getObject());
    }
}
