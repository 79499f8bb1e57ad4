/*
 * Holds one named color entry for a UI defaults key: its red, green, blue and alpha channels,
 * which Swing type it becomes, and a free-text description. toStringC writes the entry as a
 * one-line text record, and the String constructor parses that same record back; Kernel uses this
 * pair to write and read the scheme file. getObject builds a new Swing color from the current
 * channels on each call, and getHEX renders the RGB part as a hex string.
 */
package org.ralrevo.laf;

import java.io.Serializable;

import javax.swing.plaf.ColorUIResource;

public class Color implements Serializable {

    /**
     * Chooses the type getObject builds: SF gives a ColorUIResource and AT a plain java.awt.Color.
     * The constant name is the text toStringC writes and the String constructor matches.
     */
    public enum ColorClass {

        SF(ColorUIResource.class),
        AT(java.awt.Color.class);

        private final Class cls;

        private ColorClass(Class cls) {
            this.cls = cls;
        }

        public Class getClazz() {
            return cls;
        }
    }

    public Color(ColorUIResource color) {
        this.A = color.getAlpha();
        this.B = color.getBlue();
        this.G = color.getGreen();
        this.R = color.getRed();
        this.pname = "_";
        cls = ColorClass.SF;
        this.description = "";
    }

    
    public Color(String pname, ColorClass cls, int red, int green, int blue, int alpha, String desc) {
        this.A = alpha;
        this.B = blue;
        this.G = green;
        this.R = red;
        this.pname = pname;
        this.cls = cls;
        this.description = desc;
    }

    @Override
    public String toString() {
        return pname;
    }
    
    /**
     * The record layout is C[name:class:R,G,B,A:description]. For example, an opaque primary1
     * entry of 10,20,30 with description ... is written as C[primary1:SF:10,20,30,255:...].
     */
    public String toStringC(){
        return "C["+pname+":"+cls+":"+R+","+G+","+B+","+A+":"+description+"]";
    }
    
    
    /**
     * Parses a toStringC record. It strips the leading C[ and the trailing ], splits on ':' into
     * name, class, channels and description by position, then splits the channels on ','. For
     * C[primary1:SF:10,20,30,255:...] this gives R=10, G=20, B=30, A=255 and description ....
     */
    public Color(String text){
        if(text.startsWith("C")){
            String real = text.substring(2, text.length()-1);
            String[] vals = real.split(":", 4);
            this.pname = vals[0];
            if(vals[1].equals("SF")){
                this.cls = ColorClass.SF;
            }
            else
                if(vals[1].equals("AT"))
                    this.cls = ColorClass.AT;
            description = vals[3];
            vals = vals[2].split(",");
            this.R = Integer.parseInt(vals[0]);
            this.G = Integer.parseInt(vals[1]);
            this.B = Integer.parseInt(vals[2]);
            this.A = Integer.parseInt(vals[3]);
        }
        else
            System.err.println("FUCK OFF - poor format");
    }
    
    /**
     * Wrapping the color as a ColorUIResource marks it as a look-and-feel default, which Swing
     * swaps out when component UIs are reinstalled.
     */
    public Object getObject() {
        java.awt.Color cc = new java.awt.Color(R, G, B, A);
        if (cls == null) {
            return null;
        }
        switch (cls) {
            case SF:
                return new ColorUIResource(cc);
            case AT:
                return cc;
        }
        return null;

    }

    public Object getName() {
        return this.pname;
    }

    public String getDescription() {
        return this.description;
    }
    
    public void setA(int A) {
        this.A = A;
    }

    public void setB(int B) {
        this.B = B;
    }

    public void setG(int G) {
        this.G = G;
    }

    public void setR(int R) {
        this.R = R;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Color() {
    }

    public String getPname() {
        return pname;
    }


    int R;
    int G;
    int B;
    int A;
    String pname;
    ColorClass cls;
    String description;

    public void setObject(java.awt.Color obj) {
        this.A = obj.getAlpha();
        this.B = obj.getBlue();
        this.G = obj.getGreen();
        this.R = obj.getRed();
    }

    /**
     * getRGB packs alpha into the top byte, and masking with 0xFFFFFF keeps only the low 24 bits.
     * So R=255, G=128, B=0 gives #FF8000 whatever the alpha is.
     */
    public String getHEX() {
        java.awt.Color cc = new java.awt.Color(R, G, B, A);
        return String.format("#%06X", (0xFFFFFF & cc.getRGB()));

    }
 
}
