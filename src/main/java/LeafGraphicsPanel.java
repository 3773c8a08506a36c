/*
 * Canvas holding an nLeafsW by nLeafsH grid of SingleLeaf slots in row-major order, each drawn
 * into an equal cell on every paint.
 */
import java.awt.Canvas;
import java.awt.Graphics;

class LeafGraphicsPanel extends Canvas
{
    int nLeafsW, nLeafsH; 
    SingleLeaf[] singleleafs; 

    LeafGraphicsPanel(int lnLeafsW, int lnLeafsH) 
    {
        nLeafsW = lnLeafsW; 
        nLeafsH = lnLeafsH; 
        singleleafs = new SingleLeaf[nLeafsW * nLeafsH]; 
        for (int i = 0; i < singleleafs.length; i++) 
            singleleafs[i] = new SingleLeaf(); 
        LR.SetCompColors(this); 
    }

    public void paint(Graphics g) 
    {
        // Cell sizes use integer division, so a width of 550 over 2 columns gives 275-pixel cells;
        // slot i goes to column i % nLeafsW and row i / nLeafsW.
        int w = getSize().width / nLeafsW, h = getSize().height / nLeafsH; 
        for (int i = 0; i < singleleafs.length; i++) 
            singleleafs[i].paint(g, (i % nLeafsW) * w, (i / nLeafsW) * h, w, h); 
    }
}
