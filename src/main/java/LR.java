/*
 * Gives AWT components a shared white background, black foreground and TimesRoman font, at 18 or
 * 16 points. It also hands out leaf names at random, with no name repeated until the list is
 * reset.
 */
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;

class LR {
    public static Color bgcol =  Color.white;
    public static Color fgcol =  Color.black;
    public static Font fgfont = new Font("TimesRoman", Font.PLAIN, 18);
    public static Font fgfontsmall = new Font("TimesRoman", Font.PLAIN, 16);

    public static void SetCompColors(Component c) {
        c.setBackground(bgcol); 
        c.setForeground(fgcol);
        c.setFont(fgfont);
    }

    public static void SetCompColorsSmall(Component c) {
        c.setBackground(bgcol); 
        c.setForeground(fgcol);
        c.setFont(fgfontsmall);
    }

    public static TextField  MakeTextField() {TextField tf = new TextField(); LR.SetCompColors(tf); return tf; }
    public static TextArea  MakeTextArea() {TextArea  tf = new TextArea(); LR.SetCompColors(tf); return tf; }

    public static Checkbox  MakeCheckbox(String s, boolean bb) {
        Checkbox cb = new Checkbox(s, bb); 
        LR.SetCompColors(cb); return cb; 
    }

    public static Label  MakeLabelSmall(String s) {
        Label lb = new Label(s); 
        LR.SetCompColorsSmall(lb); return lb; 
    }

    public static Label  MakeLabel(String s) {
        Label lb = new Label(s); 
        LR.SetCompColors(lb); return lb; 
    }

    /**
     * orglnames keeps the full list so that ResetLeafNames can refill lnames, which NextLeafName
     * reorders as it draws.
     */
    static String[] orglnames = new String[] {"Tatham", "Lathkill", "Thrupe", "Swildon", "Diccan", "Birkwith", "Gingling", "Leck", "Rowten", "Swallet", "Whitescar", "Hurnel"};
    static String[] lnames = new String[] {"Tatham", "Lathkill", "Thrupe", "Swildon", "Diccan", "Birkwith", "Gingling", "Leck", "Rowten", "Swallet", "Whitescar", "Hurnel"};
    /**
     * nlnames counts the unused names, which sit in lnames[0..nlnames-1]. It is zero until
     * ResetLeafNames runs, so NextLeafName returns "Out of names" before a reset.
     */
    static int nlnames; 

    static void ResetLeafNames() 
    {
        nlnames = lnames.length; 
        for (int i = 0; i < nlnames; i++) 
            lnames[i] = orglnames[i]; 
    }

    static String NextLeafName() 
    {
        if (nlnames == 0) 
            return "Out of names"; 
        // Math.random is below 1, so the product stays below nlnames, and the min keeps the index
        // in range anyway; with 12 names left and random 0.5, i is 6.
        int i = Math.min((int)(Math.random() * nlnames), nlnames - 1); 
        
        String res = lnames[i]; 
        // Moving the last unused name into the taken slot and shrinking the count removes the name
        // in constant time. Twelve calls return each name once, and the thirteenth returns the
        // fallback text.
        lnames[i] = lnames[nlnames - 1]; 
        nlnames--; 
        return res; 
    }

}
