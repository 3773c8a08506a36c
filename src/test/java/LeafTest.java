/*
 * Drives LeafDisplay through its panels without a window. It builds the display from
 * command-line-style arguments and presses buttons with synthetic action events. It then checks
 * the screen state and the results text that file mode writes to C:/leafout.txt. Helpers fill the
 * form, answer trials right or wrong using the panel's own bTrialA, and answer whole parts until
 * the script position moves on. The tests cover a full run, the form and comment checks, how a
 * part ends, failures, reading a leaf from a file and replaying a chosen session.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

public class LeafTest
{
    static void Press(Button b) 
    {
        // dispatchEvent delivers the event to the button's listeners before returning, so the
        // effects of each press can be checked straight after it.
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())); 
    }

    // as LeafDisplay.main joins it, without the window
    static LeafDisplay Start(String... args) 
    {
        // Makes sure a folder named C: exists, so C:/leafout.txt can be written even where there
        // are no drive letters.
        new File("C:").mkdirs(); 
        LeafDisplay ld = new LeafDisplay(); 
        // The arguments are set on clinestring before init, as main would pass them.
        ld.clinestring = args; 
        ld.init(); 
        ld.start(); 
        return ld; 
    }

    static void FillForm(LeafDisplay ld) 
    {
        ld.leafform.age.setText("30"); 
        ld.leafform.agree.setState(true); 
        Press(ld.leafform.button); 
    }

    static void Answer(LeafBlockPanel lbp, boolean bRight) 
    {
        // With bRight true this presses the button matching the shown category; with false it
        // presses the other one.
        Press(lbp.bTrialA == bRight ? lbp.buttonA : lbp.buttonB); 
    }

    static void AnswerPart(LeafDisplay ld) 
    {
        Press(ld.leafready.button); 
        // scptpos changes when a part ends, so the loop answers right until then; with a required
        // run of 10, that takes 10 trials.
        int part = ld.scptpos; 
        while (ld.scptpos == part) 
            Answer(ld.leafblockpanel, true); 
    }

    static String Read(String fname) throws Exception 
    {
        return new String(Files.readAllBytes(new File(fname).toPath())); 
    }

    @Test
    public void wholeRunToFile() throws Exception 
    {
        // Removing any earlier file means the checks see only this run's output.
        new File("C:/leafout.txt").delete(); 
        LeafDisplay ld = Start("2", "1", "tofile"); 
        FillForm(ld); 
        while (ld.scptpos < LeafDisplay.scpt.length) 
            AnswerPart(ld); 
        ld.leafcomments.comments.setText("Hard\n\nbut fun"); 
        Press(ld.leafcomments.button); 
        assertEquals("Submitted.  Thank you.", ld.leafready.label.getText()); 
        assertTrue(ld.leafready.isVisible()); 

        String res = Read("C:/leafout.txt"); 
        assertTrue(res.startsWith("\nFIRST_CONNECT\n")); 
        assertTrue(res.contains("\nSUBJECT S0\n")); 
        // Captures both names, both categories and the alteration factor of each SETUP line; the
        // trailing 60 10 1.0 must match in every part.
        Matcher m = Pattern.compile("\tSETUP (\\w+) (\\d+) (\\w+) (\\d+) ([0-9.]+) 60 10 1.0\n").matcher(res); 
        HashSet<String> names = new HashSet<String>(); 
        List<String> cats = new ArrayList<String>(), factors = new ArrayList<String>(); 
        while (m.find()) 
        {
            names.add(m.group(1)); 
            names.add(m.group(3)); 
            cats.add(m.group(2)+" "+m.group(4)); 
            factors.add(m.group(5)); 
        }
        // Six parts with two names each give 12, so no name repeats within the run.
        assertEquals(12, names.size()); 
        // Category pairs are listed in script order; each pair differs in one figure of LeafDef's
        // prototypes.
        assertEquals("[9 10, 3 4, 5 6, 11 12, 1 2, 13 14]", cats.toString()); 
        assertEquals("1.0", factors.get(0)); 
        assertEquals(factors.get(1), factors.get(3)); 
        assertNotEquals(factors.get(1), factors.get(2)); 
        assertTrue(factors.contains("0.1")); 
        // Six parts, each ended by 10 right answers in a row, give 60 RIGHT answers and six
        // PARTEND 10 lines.
        assertEquals(60, res.split("\tANSWER \\w+ RIGHT\n").length - 1); 
        assertEquals(6, res.split("\tPARTEND 10\n").length - 1); 
        assertTrue(res.contains("\tCOMMENT Hard\n") && res.contains("\tCOMMENT but fun\n")); 

        // a malformed number loses only itself
        assertEquals(LeafPostResults.TO_FILE, Start("x", "1", "tofile").lpres); 
    }

    @Test
    public void formAndCommentsRecordOnlyWhatIsThere() throws Exception 
    {
        LeafDisplay ld = Start("2", "1", "tofile"); 
        int nlines = ld.leafpostres.nlines; 
        // With no age and the box unticked, only the age prompt shows; scptpos stays -1 and
        // nothing is logged until both are given.
        Press(ld.leafform.button); 
        assertEquals("Please give your age", ld.leafform.missing.getText()); 
        ld.leafform.age.setText("41"); 
        Press(ld.leafform.button); 
        assertEquals("Please tick the box to take part", ld.leafform.missing.getText()); 
        assertEquals(-1, ld.scptpos); 
        assertEquals(nlines, ld.leafpostres.nlines); 

        ld.leafform.agree.setState(true); 
        Press(ld.leafform.button); 
        // An empty sex is still logged, so "SEX " is followed directly by the newline.
        assertTrue(Read("C:/leafout.txt").contains("\tFORM AGE 41 SEX \n")); 
        assertEquals("Practice Section", ld.leafready.label.getText()); 
        assertTrue(ld.leafready.isVisible() && ld.leafready.button.isVisible()); 

        nlines = ld.leafpostres.nlines; 
        // Text made only of spaces and blank lines makes postComments return false and log
        // nothing.
        ld.leafcomments.comments.setText(" \n\n"); 
        assertFalse(ld.leafcomments.postComments(ld.leafpostres)); 
        assertEquals(nlines, ld.leafpostres.nlines); 
    }

    @Test
    public void partEndsOnRunOrTotal() 
    {
        LeafDisplay ld = Start("2", "1"); 
        LeafBlockPanel lbp = ld.leafblockpanel; 
        // Setting scptpos to 0 makes each part's end visible: the first moves it to 1 and the
        // second to 2.
        ld.scptpos = 0; 
        // Total 9 and run 2: right, wrong, right leaves nrun at 1, and the fourth answer brings
        // the run to 2, ending the part.
        assertTrue(lbp.SetUp(9, 10, 1.0f, 9, 2, 1.0f)); 
        Answer(lbp, true); 
        // shown is read after the first answer has already started trial 2, so it names the
        // category that the wrong answer below is scored against.
        String shown = (lbp.bTrialA ? lbp.nameA : lbp.nameB); 
        Answer(lbp, false); 
        assertEquals("Wrong, those were "+shown, lbp.feedback.getText()); 
        Answer(lbp, true); 
        assertEquals(0, ld.scptpos); 
        Answer(lbp, true); 
        assertEquals(1, ld.scptpos); 

        // Total 3 and run 2: right, wrong, right never reaches a run of 2, so the part ends on the
        // trial count at trial 3.
        lbp.SetUp(9, 10, 1.0f, 3, 2, 1.0f); 
        Answer(lbp, true); 
        Answer(lbp, false); 
        Answer(lbp, true); 
        assertEquals(2, ld.scptpos); 
    }

    @Test
    public void failuresCancelTheExperiment() 
    {
        LeafDisplay ld = Start("2", "1", "tofile"); 
        // Category 15 is past the last prototype, so SetUp refuses it.
        assertFalse(ld.leafblockpanel.SetUp(9, 15, 1.0f, 9, 2, 1.0f)); 
        // A folder that does not exist makes the post of the form fail, which the display shows as
        // a cancelled experiment with its button hidden.
        ld.leafpostres.resfile = "nofolder/leafout.txt"; 
        FillForm(ld); 
        assertEquals("Connection Failed -- Experiment Cancelled", ld.leafready.label.getText()); 
        assertFalse(ld.leafready.button.isVisible()); 
    }

    @Test
    public void readLeafSourceShowsLeafInSlot0() throws Exception 
    {
        LeafDisplay ld = Start("2", "1"); 
        FileWriter fw = new FileWriter("leaf.txt"); 
        fw.write("1.2 0.5 4.0 0.3 0.8 0.2\n"); 
        fw.close(); 
        // A readable file puts its leaf in slot 0; a missing file leaves slot 0 with a null leaf.
        ld.ReadLeafSource("leaf.txt"); 
        assertEquals("1.2 0.5 4.0 0.3 0.8 0.2", ld.leafblockpanel.leafgraphicspanelLeft.singleleafs[0].leafdef.toString()); 
        ld.ReadLeafSource("noleaf.txt"); 
        assertNull(ld.leafblockpanel.leafgraphicspanelLeft.singleleafs[0].leafdef); 
    }

    @Test
    public void replayShowsChosenSession() throws Exception 
    {
        // FRAMEDIM and LEAFARRAY carry double spaces to test the whitespace split, and two SETUP
        // lines check that the buttons end with the second pair of names.
        String session = "\nSUBJECT S0\nLINES 9\n5\tFRAMEDIM 540  230\n1\tLEAFARRAY 3  1\n5\tSETUP Leck 9 Hurnel 10 1.0 60 10 1.0\n" 
            +"5\tTRIAL 1 Leck\n5\tLEAF 0 1.0 0.3 0.0 0.0 1.0 0.1\n5\tANSWER Hurnel WRONG\n" 
            +"5\tSETUP Tatham 3 Thrupe 4 0.1 60 10 1.0\n5\tTRIAL 1 Tatham\n5\tLEAF 0 2.0 0.4 3.0 0.2 1.0 0.1\n5\tANSWER Tatham RIGHT\nEND S0\n"; 
        FileWriter fw = new FileWriter("replay.txt"); 
        // The chosen session sits between other sessions that each open with FIRST_CONNECT and a
        // large first delay, which run does not wait for. With a null start, nothing is kept
        // before the first FIRST_CONNECT, so reading goes on through the session and stops at the
        // last block, whose FRAMEDIM 100 100 is never read.
        fw.write("\nFIRST_CONNECT\nLINES 1\n1765000000000\tSYSTEMDATA 61.0\nEND XX\n"+session 
            +"\nFIRST_CONNECT\nLINES 3\n1765000000000\tSYSTEMDATA 61.0\n5\tFRAMEDIM 100  100\n5\tSETUP Leck 9 Hurnel 10 1.0 60 10 1.0\nEND XX\n"); 
        fw.close(); 
        for (String strtlinetext : new String[] {null, "SUBJECT S0"}) 
        {
            LeafDisplay ld = new LeafDisplay(); 
            TReplay replay = new TReplay("replay.txt", ld, strtlinetext); 
            assertEquals(540, replay.lfwidth); 
            assertEquals(230, replay.lfheight); 
            // The panel is built from the grid size the replay read, since run draws on the panel
            // it finds.
            ld.leafblockpanel = new LeafBlockPanel(ld, replay.lnLeafsW, replay.lnLeafsH); 
            replay.run(); 
            assertEquals(3, ld.leafblockpanel.leafgraphicspanelLeft.singleleafs.length); 
            assertEquals("Tatham", ld.leafblockpanel.buttonA.getLabel()); 
            assertEquals("2.0 0.4 3.0 0.2 1.0 0.1", ld.leafblockpanel.leafgraphicspanelLeft.singleleafs[0].leafdef.toString()); 
            assertEquals("Right, those were Tatham", ld.leafblockpanel.feedback.getText()); 
        }
    }
}
