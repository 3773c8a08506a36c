/*
 * Replays a recorded session. The constructor reads timestamped lines from a results file,
 * starting at the first line containing strtlinetext, or at once when it is null. It keeps each
 * message with its delay and notes the frame and grid sizes. Reading stops at a FIRST_CONNECT line
 * once a message has been kept. run then waits out each delay and replays SETUP, LEAF and ANSWER
 * messages on leafdisplay.leafblockpanel. That panel must already exist, sized from lnLeafsW and
 * lnLeafsH, before run is called.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

// plays back one subject's session of a results file on leafdisplay.leafblockpanel
class TReplay
{
    LeafDisplay leafdisplay; 
    /**
     * These defaults are replaced by FRAMEDIM and LEAFARRAY lines when the file has them.
     */
    int lfwidth = 550, lfheight = 250; 
    int lnLeafsW = 2, lnLeafsH = 1; 
    Vector<String> messages = new Vector<String>(); 
    Vector<Long> delays = new Vector<Long>(); 

    TReplay(String fname, LeafDisplay lleafdisplay, String strtlinetext) 
    {
        leafdisplay = lleafdisplay; 
        try 
        {
            BufferedReader br = new BufferedReader(new FileReader(fname)); 
            boolean bStarted = (strtlinetext == null); 
            String line; 
            while ((line = br.readLine()) != null) 
            {
                if (!bStarted && !line.contains(strtlinetext)) 
                    continue; 
                bStarted = true; 
                // A FIRST_CONNECT seen before any message is kept does not stop reading, so a
                // session may open with one; a later one marks the next session.
                if (line.startsWith("FIRST_CONNECT") && !messages.isEmpty()) 
                    break; 
                int tab = line.indexOf('\t'); 
                // Only lines shaped as digits, a tab and a message are kept, so header lines such
                // as LINES or END are skipped.
                if ((tab <= 0) || !line.substring(0, tab).matches("[0-9]+")) 
                    continue; 
                String message = line.substring(tab + 1); 
                String[] w = message.split("\\s+"); 
                if (w[0].equals("FRAMEDIM")) 
                {
                    lfwidth = Integer.parseInt(w[1]); 
                    lfheight = Integer.parseInt(w[2]); 
                }
                else if (w[0].equals("LEAFARRAY")) 
                {
                    lnLeafsW = Integer.parseInt(w[1]); 
                    lnLeafsH = Integer.parseInt(w[2]); 
                }
                messages.add(message); 
                // The number before the tab becomes the wait, in milliseconds, before the message
                // is replayed.
                delays.add(Long.valueOf(line.substring(0, tab))); 
            }
            br.close(); 
        }
        catch (IOException e) {System.out.println(e.toString()); }
    }

    // the first line's delay is the time of day it was written, so it is not waited for
    void run() 
    {
        LeafBlockPanel lbp = leafdisplay.leafblockpanel; 
        for (int i = 0; i < messages.size(); i++) 
        {
            try 
            {
                if (i != 0) 
                    Thread.sleep(delays.get(i).longValue()); 
            }
            catch (InterruptedException e) { }
            String message = messages.get(i); 
            String[] w = message.split(" "); 
            if (w[0].equals("SETUP")) 
                lbp.SetNames(w[1], w[3]); 
            else if (w[0].equals("LEAF")) 
                lbp.ShowLeaf(Integer.parseInt(w[1]), new LeafDef(message.substring(message.indexOf(' ', 5)))); 
            else if (w[0].equals("ANSWER")) 
                lbp.Feedback(w[1], w[2].equals("RIGHT")); 
        }
    }
}
