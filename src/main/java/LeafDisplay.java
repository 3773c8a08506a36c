/*
 * Runs a leaf experiment as an applet or as a standalone frame, switching among the form, leaf
 * block panel, ready, comments and upload cards of one CardLayout. init reads the grid size, trial
 * counts and output mode from applet parameters or command-line arguments, then builds a six-part
 * script and the panels. Each step to the next part first flushes the logged lines through
 * LeafPostResults. A failed flush in start, stop or NextPart shows the cancelled message and sets
 * nstarts to -1, after which start and stop do nothing. After the last part the comments card
 * shows, and submitting it flushes again and, as an applet, opens the debrief page.
 */
import java.applet.Applet;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class LeafDisplay extends Applet
{
    /**
     * Command-line arguments; null when run as an applet, and both init and SubmitComments branch
     * on that.
     */
    String[] clinestring; 

    CardLayout cardlayout = new CardLayout();  

    LeafBlockPanel leafblockpanel;  
    /**
     * Output mode handed to LeafPostResults, as one of its constants. The replay path in main
     * never calls init, so there it stays NONE.
     */
    int  lpres = LeafPostResults.NONE; 
    LeafPostResults leafpostres; 

    LeafForm leafform; 

    LeafReady leafready;  
    /**
     * A second LeafReady, set to "Making Connection" and shown as the UPLOAD card while a flush
     * runs.
     */
    LeafReady leafupload; 

    LeafComments leafcomments; 

    String expcanc = "Connection Failed -- Experiment Cancelled"; 

    /**
     * Index of the current script part, -1 before the first NextPart. NextPart increments it
     * before use, so the first part shown is the practice section.
     */
    int scptpos = -1;  
    /**
     * Chosen once in init; it flips which of the later parts get the 0.1 alteration factor in
     * NextPart.
     */
    boolean bDisorientMode; 
    boolean bVerticalDisplay; 

    static ScptItm[] scpt; 

    public LeafDisplay()
    {
        System.out.println("Construct"); 
    }

    /**
     * Counts calls to start; 0 triggers the first connection, and -1 marks a cancelled experiment.
     */
    int nstarts; 

    // a missing or malformed number keeps its default and loses no other parameter
    int IntParam(String s, int ndef) 
    {
        try 
        {
            return Integer.valueOf(s).intValue(); 
        }
        catch (NumberFormatException ee) 
        {
            System.out.println(ee.toString()); 
        }
        return ndef; 
    }

    public void init() 
    {
        System.out.println("Init called"); 
        int lnLeafsW = 2, lnLeafsH = 1; 
        int lnTotalTrials = 60, lnCorrectTrialsRequired = 10; 
        float rSDfactor = 1.0f; 
        float rDisorientModeVal = 0.5f; 
        bVerticalDisplay = true; 

        // One catch covers all parsing, so a malformed SDfactor makes Float.valueOf throw and
        // skips reading DisorientVal, unlike IntParam, which recovers value by value.
        try 
        {
            if (clinestring == null) 
            {
                lnLeafsW = IntParam(getParameter("LeafCols"), lnLeafsW); 
                lnLeafsH = IntParam(getParameter("LeafRows"), lnLeafsH); 

                // CorrectTrialsRequired is read only when TotalTrials is present.
                if (getParameter("TotalTrials") != null) 
                {
                    lnTotalTrials = IntParam(getParameter("TotalTrials"), lnTotalTrials); 
                    lnCorrectTrialsRequired = IntParam(getParameter("CorrectTrialsRequired"), lnCorrectTrialsRequired); 
                }

                String tonettext = getParameter("ToNet"); 
                // For example "Y15" selects TO_NET15 and "YH" TO_NET_H; any other value starting
                // with Y, such as "Yes", selects TO_NET, and anything else selects NONE.
                if ((tonettext != null) && tonettext.startsWith("Y")) 
                {
                    if (tonettext.equals("Y15")) 
                        lpres = LeafPostResults.TO_NET15; 
                    else if (tonettext.equals("YH")) 
                        lpres = LeafPostResults.TO_NET_H; 
                    else if (tonettext.equals("YV")) 
                    {
                        lpres = LeafPostResults.TO_NET_V; 
                        bVerticalDisplay = true; 
                    }
                    else 
                        lpres = LeafPostResults.TO_NET;     
                }
                else 
                    lpres = LeafPostResults.NONE; 

                String p = getParameter("SDfactor"); 
                if (p != null) 
                {
                    rSDfactor = Float.valueOf(p).floatValue(); 
                    System.out.println("SDfactor = " + rSDfactor); 
                }

                String p2 = getParameter("DisorientVal"); 
                if (p2 != null) 
                {
                    rDisorientModeVal = Float.valueOf(p2).floatValue(); 
                    System.out.println("rDisorientModeVal = " + rDisorientModeVal); 
                }
            }
            else 
            {
                // Arguments are columns, rows, then an optional "tonet" or "tofile". With exactly
                // two arguments lpres stays NONE, so nothing is logged.
                if (clinestring.length >= 2) 
                {
                    lnLeafsW = IntParam(clinestring[0], lnLeafsW); 
                    lnLeafsH = IntParam(clinestring[1], lnLeafsH); 

                    if (clinestring.length < 3) { }
                    else if (clinestring[2].equalsIgnoreCase("tonet")) 
                        lpres = LeafPostResults.TO_NET; 
                    else if (clinestring[2].equalsIgnoreCase("tofile")) 
                        lpres = LeafPostResults.TO_FILE; 
                }
                else 
                {
                    System.out.println("Defaulting to parameters 2 1 ToFile(/ToNet)"); 
                    System.out.println("For columns, rows     [file is c:\\leafout.txt]"); 
                    lnLeafsW = 2; 
                    lnLeafsH = 1; 
                    lpres = LeafPostResults.TO_FILE; 
                }
            }
        }
        catch (NumberFormatException ee) 
        {
            System.out.println(ee.toString()); 
        }
        catch (java.lang.NullPointerException ee) 
        {
            System.out.println(ee.toString()); 
        }

        // NextPart runs the six parts in array order, and all of them share the trial counts and
        // SD factor read above.
        scpt = new ScptItm[6]; 
        scpt[0] = new ScptItm("Practice Section", 9, 10, lnTotalTrials, lnCorrectTrialsRequired, rSDfactor); 
        scpt[1] = new ScptItm("First Experiment", 3, 4, lnTotalTrials, lnCorrectTrialsRequired, rSDfactor); 
        scpt[2] = new ScptItm("Second Experiment", 5, 6, lnTotalTrials, lnCorrectTrialsRequired, rSDfactor); 
        scpt[3] = new ScptItm("Third Experiment", 11, 12, lnTotalTrials, lnCorrectTrialsRequired, rSDfactor); 
        scpt[4] = new ScptItm("Fourth Experiment", 1, 2, lnTotalTrials, lnCorrectTrialsRequired, rSDfactor); 
        scpt[5] = new ScptItm("Last Experiment", 13, 14, lnTotalTrials, lnCorrectTrialsRequired, rSDfactor); 


        // Built before the panels; its constructor already buffers a SYSTEMDATA line.
        leafpostres = new LeafPostResults(lpres); 

        leafblockpanel = new LeafBlockPanel(this, lnLeafsW, lnLeafsH);  
        leafform = new LeafForm(this); 
        leafready = new LeafReady(this); 
        leafupload = new LeafReady(this); 
        leafupload.SetMessage("Making Connection", null); 
        leafcomments = new LeafComments(this); 

        // These card names are the strings that every cardlayout.show call uses.
        setLayout(cardlayout); 
        add("FORM", leafform); 
        add("BP", leafblockpanel); 
        add("READY", leafready); 
        add("COMMENTS", leafcomments); 
        add("UPLOAD", leafupload); 

        cardlayout.show(this, "FORM"); 

        // With the default 0.5, runs where Math.random falls below 0.5 use disorient mode; a value
        // of 0 never sets it and a value of 1 always does.
        bDisorientMode = (Math.random() < rDisorientModeVal); 
        LR.ResetLeafNames(); 
    }

    public void ConnectionFailed() 
    {
        // Marking the run cancelled makes later start and stop calls skip posting and flushing.
        nstarts = -1; 
        leafready.SetMessage(expcanc, null); 
        cardlayout.show(this, "READY"); 
    }

    public void start() 
    {
        if (nstarts == -1) 
            return; 
        // Each start logs its count. The first one (nstarts 0) also flushes, which gets a subject
        // id, and then queues the frame and grid sizes before showing the form.
        leafpostres.PostMessage("START "+String.valueOf(nstarts)); 

        if (nstarts == 0) 
        {
            cardlayout.show(this, "UPLOAD"); 
            boolean b = leafpostres.PostFlush(); 
            if (!b) 
            {
                ConnectionFailed(); 
                return; 
            }

            // These lines wait in the buffer until the next flush.
            leafpostres.PostMessage("FRAMEDIM "+String.valueOf(getSize().width)+"  "+String.valueOf(getSize().height)); 
            leafpostres.PostMessage("LEAFARRAY "+String.valueOf(leafblockpanel.nLeafsW)+"  "+String.valueOf(leafblockpanel.nLeafsH)); 
            cardlayout.show(this, "FORM");
        }

        nstarts++; 
    }

    public void stop() 
    {
        if (nstarts != -1) 
        {
            leafpostres.PostMessage("STOP "+String.valueOf(nstarts)); 
            // Leaving the page, or closing the frame through WC, sends any lines still buffered.
            boolean b = leafpostres.PostFlush(); 
            if (!b) 
                ConnectionFailed(); 
        }
    }


    void NextPart() 
    {
        cardlayout.show(this, "UPLOAD"); 
        // Flushing before advancing sends the finished part's results before the next part is set
        // up.
        boolean b = leafpostres.PostFlush(); 
        if (!b) 
        {
            ConnectionFailed(); 
            return; 
        }

        scptpos++; 
        if (scptpos < scpt.length) 
        {   
            leafready.SetMessage(scpt[scptpos].message, "Ready"); 
            cardlayout.show(this, "READY"); 
            // the practice section is never altered; later parts alternate, with the parity chosen by bDisorientMode
            float alterationfactor = (((scptpos != 0) && (((scptpos % 2) == 0) != bDisorientMode)) ? 0.1f : 1.0f); 
            // A failed SetUp is handled the same way as a failed connection.
            if (!leafblockpanel.SetUp(scpt[scptpos].categoryA, scpt[scptpos].categoryB, alterationfactor, scpt[scptpos].nTotalTrials, scpt[scptpos].nCorrectTrialsRequired, scpt[scptpos].SDfactor))  
            {
                ConnectionFailed(); 
                return; 
            }
        }
        else 
            cardlayout.show(this, "COMMENTS"); 
    }

    public void Ready() 
    {
        cardlayout.show(this, "BP"); 
        leafpostres.PostMessage("SHOW PANEL"); 
    }

    public void SubmitComments() 
    {
        // Flushes only when postComments returns true; the thank-you card shows either way.
        if (leafcomments.postComments(leafpostres)) 
            leafpostres.PostFlush(); 

        leafready.SetMessage("Submitted.  Thank you.", null); 
        cardlayout.show(this, "READY"); 

        // Only an applet has a context in which to show the debrief page, and clinestring is set
        // only by main.
        if (clinestring == null) 
            getAppletContext().showDocument(leafpostres.debriefurl); 
    }


    public void destroy() { }


    /**
     * Loads a LeafDef and puts it into the first leaf of the left graphics panel; it returns true
     * whatever the load gives.
     */
    boolean ReadLeafSource(String fname) 
    {
        LeafDef ldef = LeafDef.ReadLeafSource(fname); 

        leafblockpanel.leafgraphicspanelLeft.singleleafs[0].SetLeaf(ldef); 
        leafblockpanel.leafgraphicspanelLeft.repaint(); 
        return true; 
    }


    public static void main(String args[])
    {
        TReplay replay = null; 
        LeafDisplay leafdisplay = new LeafDisplay(); 

        Frame f = new Frame("Leaf Demo");
        f.addWindowListener(leafdisplay.new WC(leafdisplay));  

        f.add("Center", leafdisplay); 
        
        f.pack(); 

        // Replay adds only the block panel card and sizes the frame from the replay data, then
        // runs the replay instead of init and start. lpres is still NONE here, so the new
        // LeafPostResults logs nothing.
        if ((args.length >= 2) && args[0].equalsIgnoreCase("replay")) 
        {
            String strtlinetext = (args.length >= 3 ? args[2] : null);  
            replay = new TReplay(args[1], leafdisplay, strtlinetext); 
            f.setSize(new Dimension(replay.lfwidth, replay.lfheight)); 
            leafdisplay.leafpostres = new LeafPostResults(leafdisplay.lpres); 
            
            leafdisplay.leafblockpanel = new LeafBlockPanel(leafdisplay, replay.lnLeafsW, replay.lnLeafsH);  

            leafdisplay.setLayout(leafdisplay.cardlayout);
            leafdisplay.add("BP", leafdisplay.leafblockpanel); 
            leafdisplay.cardlayout.show(leafdisplay, "BP"); 
        }
        else 
        {
            leafdisplay.clinestring = args; 
            leafdisplay.init(); 

            // Allows 250 pixels of height per leaf row, capped at two rows; for example, 3 rows
            // give a 550 by 500 frame.
            f.setSize(new Dimension(550, 250*Math.min(2,leafdisplay.leafblockpanel.nLeafsH))); 
        }

        f.show(); 
        if (replay == null) 
            leafdisplay.start(); 
        else 
            replay.run(); 
    }

    /**
     * Calls stop on close so that pending lines are flushed before the process exits.
     */
    class WC extends WindowAdapter 
    {
        Applet app; 
        WC(Applet lapp) { app = lapp; }

        public void windowClosing(WindowEvent we) 
        {
            app.stop(); 
            System.exit(0); 
        }
    }
}
