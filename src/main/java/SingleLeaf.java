/*
 * Holds the leaf shown in one grid slot and draws it as a filled outline with a stalk, scaled to
 * fit a given cell.
 */
import java.awt.Color;
import java.awt.Graphics;

class SingleLeaf
{
    LeafDef leafdef; 
    static Color leafcol = new Color(40, 130, 40); 

    void SetLeaf(LeafDef lleafdef) 
    {
        leafdef = lleafdef; 
    }

    // a filled leaf outline, tip up, scaled into the slot
    void paint(Graphics g, int x, int y, int w, int h) 
    {
        if (leafdef == null) 
            return; 
        float[] f = leafdef.fig; 
        // The floors keep the outline drawable: length and width are at least 0.05 and the stalk
        // is not negative.
        double len = Math.max(0.05, f[0]), wid = Math.max(0.05, f[1]), stalk = Math.max(0, f[5]); 
        long nlobes = Math.max(0, Math.round(f[2])); 
        // The scale fits leaf plus stalk into 90% of the cell, using whichever dimension is
        // tighter.
        double sc = 0.9 * Math.min(w / wid, h / (len + stalk)); 
        int cx = x + w / 2; 
        int y0 = y + (int)((h + (len - stalk) * sc) / 2); 
        int n = 60; 
        int[] px = new int[2 * n + 2], py = new int[2 * n + 2]; 
        for (int i = 0; i <= n; i++) 
        {
            double t = (double)i / n; 
            // The half-width follows a sine bump along the length, skewed by the tip figure, and
            // each lobe cuts a notch of relative depth f[3]; with 0 lobes the notch term is zero.
            double hw = wid / 2 * Math.sin(Math.PI * Math.pow(t, Math.max(0.2, f[4]))) * (1 - Math.max(0, f[3]) * Math.abs(Math.sin(Math.PI * nlobes * t))); 
            px[i] = cx + (int)(hw * sc); 
            px[2 * n + 1 - i] = cx - (int)(hw * sc); 
            // The right edge fills the arrays forward and the left edge backward, so the 2n+2
            // points trace one closed outline.
            py[i] = py[2 * n + 1 - i] = y0 - (int)(t * len * sc); 
        }
        g.setColor(leafcol); 
        g.fillPolygon(px, py, 2 * n + 2); 
        g.fillRect(cx - 1, y0, 3, (int)(stalk * sc)); 
    }
}
