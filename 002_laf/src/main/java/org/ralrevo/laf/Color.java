/*
 * Holds one named UI color as four int channels, a class tag and a description, and converts it to
 * and from a single text line of the form C[name:tag:R,G,B,A:description]. toStringC writes that
 * line and the String constructor parses it back, which lets a scheme file store UIManager color
 * entries. getObject turns the stored channels into the AWT or Swing color object that the tag
 * selects, so it can be put back into UIManager under getName.
 */
package org.ralrevo.laf;

import java.io.Serializable;

import javax.swing.plaf.ColorUIResource;

import sun.swing.PrintColorUIResource;

public class Color implements Serializable {

    /**
     * Channel values are passed unchanged to java.awt.Color in getObject, which throws
     * IllegalArgumentException for any value outside 0 to 255.
     */
    int R, G, B, A;

    /**
     * Used as the UIManager key when the color is applied, and also returned by toString.
     */
    String pname;

    ColorClass cls;

    String description;



    /**
     * Tag that picks the concrete object type getObject builds; getClazz exposes that class.
     */
    public enum ColorClass {

        SF(ColorUIResource.class),
        SS(PrintColorUIResource.class),
        AT(java.awt.Color.class);

        private final Class cls;

        private ColorClass(Class s) {
            cls=s;
        }
        
        public Class getClazz() {
            return cls;
        }
    }


    /**
     * Copies the channels from an existing resource and gives it the placeholder name "_" with the
     * SF tag.
     */
    public Color(ColorUIResource color) {
        A = color.getAlpha();
        B = color.getBlue();
        G = color.getGreen();
        R = color.getRed();
        pname = "_";
        cls = ColorClass.SF;
        description = "";
    }

    public Color(String pname, ColorClass cls, int red, int green, int blue, int alpha, String desc) {
        A = alpha;
        B = blue;
        G = green;
        R = red;
        this.pname = pname;
        this.cls = cls;
        description = desc;
    }
    
    @Override
    public String toString() {
        return pname;
    }
    
    /**
     * Example: name Button.background, tag SF, channels 238,238,238,255 and description "..." give
     * C[Button.background:SF:238,238,238,255:...]. Because ':' separates the fields and ','
     * separates the channels, the name and description must not contain ':' if the String
     * constructor is to read the line back.
     */
    public String toStringC() {
        return "C[" + pname + ":" + cls + ":" +R+","+G+","+B+","+A  + ":" + description +"]";
    }

    public Color(String text) {
        if (text.startsWith("C")) {
            // Drops the leading "C[" and the trailing "]" before splitting the rest on ':'.
            String real = text.substring(2, text.length() - 1);
            String[] vals = real.split(":", -1);
            pname = vals[0];
            // An unrecognised tag leaves cls null.
            if (vals[1].equals("SF")) {
                cls = ColorClass.SF;
            } else
            if (vals[1].equals("SS")) {
                cls = ColorClass.SS;
            } else
            if (vals[1].equals("AT")) {
                cls = ColorClass.AT;
            }
            description = vals[3];
            // vals is reused for the channel list, so the description has to be read from it
            // first.
            vals = vals[2].split(",");
            R = Integer.parseInt(vals[0]);
            G = Integer.parseInt(vals[1]);
            B = Integer.parseInt(vals[2]);
            A = Integer.parseInt(vals[3]);
        } else
            System.err.println("FUCK OFF - poor format");
    }

    public Object getObject() {
        java.awt.Color cc = new java.awt.Color(R, G, B, A);
        if (cls == null) {
            return null;
        }
        switch(cls) {
            case SF: {
                return new ColorUIResource(cc);
            }
            case SS: {
                // The SS wrapper is given both the packed ARGB int from getRGB and the color
                // itself.
                return new PrintColorUIResource(cc.getRGB(), cc);
            }
            case AT:
                return cc;
            default:
                return null;
        }
    }
    
    /**
     * Returns Object so the result can be passed directly as a UIManager key.
     */
    public Object getName() {
        return pname;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param A the A to set
     */
    public void setA(int A) {
        this.A = A;
    }

    /**
     * @param B the B to set
     */
    public void setB(int B) {
        this.B = B;
    }

    /**
     * @param G the G to set
     */
    public void setG(int G) {
        this.G = G;
    }

    /**
     * @param R the R to set
     */
    public void setR(int R) {
        this.R = R;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public Color() {
        
    }

    /**
     * @return the pname
     */
    public String getPname() {
        return pname;
    }
    
   /**
    * Only the channels are copied; the name, tag and description stay unchanged.
    */
   public void setObject(java.awt.Color obj) {
       A = obj.getAlpha();
       B = obj.getBlue();
       G = obj.getGreen();
       R = obj.getRed();
   }
    
}
