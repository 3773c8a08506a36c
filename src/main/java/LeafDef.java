/*
 * Describes a leaf as an array of six figures. It builds the prototype of a numbered category and
 * makes randomly varied copies of it. It also converts to and from a space-separated text form,
 * which TReplay and ReadLeafSource read back.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Random;

class LeafDef
{
    // length, width, number of lobes, depth of lobes, tip (below 1 widest near the stalk), stalk
    float[] fig; 

    /**
     * One standard deviation per figure, in the same order as fig; Altered scales them by its
     * factor.
     */
    static float[] sd = new float[] {0.1f, 0.05f, 0.7f, 0.06f, 0.15f, 0.04f}; 

    // prototypes of the categories 1 to 14; each pair a part puts together differs in one figure
    static float[][] protos = new float[][] {
        null, 
        {1.0f, 0.45f, 3, 0.2f, 1.0f, 0.08f}, {1.0f, 0.45f, 3, 0.2f, 1.0f, 0.35f}, 
        {1.0f, 0.45f, 2, 0.2f, 1.0f, 0.15f}, {1.0f, 0.45f, 5, 0.2f, 1.0f, 0.15f}, 
        {1.0f, 0.45f, 3, 0.05f, 1.0f, 0.15f}, {1.0f, 0.45f, 3, 0.4f, 1.0f, 0.15f}, 
        {1.0f, 0.35f, 3, 0.2f, 1.0f, 0.15f}, {1.0f, 0.55f, 3, 0.2f, 1.0f, 0.15f}, 
        {1.0f, 0.25f, 0, 0.0f, 1.0f, 0.15f}, {1.0f, 0.65f, 0, 0.0f, 1.0f, 0.15f}, 
        {1.0f, 0.45f, 3, 0.2f, 0.6f, 0.15f}, {1.0f, 0.45f, 3, 0.2f, 1.6f, 0.15f}, 
        {0.8f, 0.45f, 3, 0.2f, 1.0f, 0.15f}, {1.4f, 0.45f, 3, 0.2f, 1.0f, 0.15f}
    }; 

    /**
     * The generator is shared by all leaves, so every Altered call draws from one stream.
     */
    static Random random = new Random(); 

    LeafDef(float[] lfig) 
    {
        fig = lfig; 
    }

    // reads the text form written by toString
    LeafDef(String s) 
    {
        // Trimming and splitting on runs of whitespace allow extra spaces; a word that is not a
        // number throws NumberFormatException.
        String[] w = s.trim().split("\\s+"); 
        fig = new float[w.length]; 
        for (int i = 0; i < w.length; i++) 
            fig[i] = Float.valueOf(w[i]).floatValue(); 
    }

    static LeafDef Prototype(int category) 
    {
        // Index 0 of protos is null, so category 0 is refused here along with anything past 14.
        if ((category < 1) || (category >= protos.length)) 
            return null; 
        return new LeafDef(protos[category]); 
    }

    LeafDef Altered(float factor) 
    {
        // A new array is filled, so the prototype's figures stay unchanged; the lobe count is
        // altered like the others and rounded only when it is drawn.
        float[] lfig = new float[fig.length]; 
        for (int i = 0; i < fig.length; i++) 
            lfig[i] = fig[i] + (float)random.nextGaussian() * sd[i] * factor; 
        return new LeafDef(lfig); 
    }

    public String toString() 
    {
        StringBuffer sb = new StringBuffer(); 
        for (int i = 0; i < fig.length; i++) 
            sb.append((i == 0 ? "" : " ")+fig[i]); 
        return sb.toString(); 
    }

    static LeafDef ReadLeafSource(String fname) 
    {
        try 
        {
            // Only the first line is read; any failure, including a missing file, is printed and
            // gives null.
            BufferedReader br = new BufferedReader(new FileReader(fname)); 
            LeafDef res = new LeafDef(br.readLine()); 
            br.close(); 
            return res; 
        }
        catch (Exception e) {System.out.println(e.toString()); }
        return null; 
    }
}
