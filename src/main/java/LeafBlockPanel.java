/*
 * Runs one part of the leaf experiment. SetUp takes the prototypes of two categories, gives them
 * new names on the two answer buttons and starts the first trial. Each trial picks A or B at
 * random, fills every slot of the leaf grid with a randomly altered copy of that prototype, and
 * logs each step through leafdisplay.leafpostres. actionPerformed scores the pressed button
 * against bTrialA, shows feedback and tracks the run of right answers. It then starts the next
 * trial or hands control back through leafdisplay.NextPart; the prototypes and counters it relies
 * on are set by SetUp.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LeafBlockPanel extends Panel implements ActionListener
{
    LeafDisplay leafdisplay; 
    int nLeafsW, nLeafsH; 
    LeafGraphicsPanel leafgraphicspanelLeft; 

    Button buttonA = new Button(); 
    Button buttonB = new Button(); 
    Label feedback = LR.MakeLabelSmall(""); 
    String nameA, nameB; 

    LeafDef leafdefA, leafdefB; 
    /**
     * The two factors are multiplied together to scale the random change made to each shown leaf.
     */
    float alterationfactor, SDfactor; 
    int nTotalTrials, nCorrectTrialsRequired; 
    /**
     * ntrials counts the trials started in this part; nrun counts right answers in a row and is
     * reset to 0 by a wrong one.
     */
    int ntrials, nrun; 
    /**
     * True when the current trial shows category A, so buttonA is the right answer.
     */
    boolean bTrialA; 

    LeafBlockPanel(LeafDisplay lleafdisplay, int lnLeafsW, int lnLeafsH) 
    {
        leafdisplay = lleafdisplay; 
        nLeafsW = lnLeafsW; 
        nLeafsH = lnLeafsH; 
        leafgraphicspanelLeft = new LeafGraphicsPanel(nLeafsW, nLeafsH); 

        Panel buttons = new Panel(new GridLayout(2, 1, 0, 20)); 
        LR.SetCompColors(buttonA); 
        LR.SetCompColors(buttonB); 
        buttonA.addActionListener(this); 
        buttonB.addActionListener(this); 
        buttons.add(buttonA); 
        buttons.add(buttonB); 

        setLayout(new BorderLayout(10, 10)); 
        LR.SetCompColors(this); 
        add("Center", leafgraphicspanelLeft); 
        add("East", buttons); 
        add("South", feedback); 
    }

    // false when a category has no leaf definition
    boolean SetUp(int categoryA, int categoryB, float lalterationfactor, int lnTotalTrials, int lnCorrectTrialsRequired, float lSDfactor) 
    {
        leafdefA = LeafDef.Prototype(categoryA); 
        leafdefB = LeafDef.Prototype(categoryB); 
        if ((leafdefA == null) || (leafdefB == null)) 
            return false; 
        alterationfactor = lalterationfactor; 
        nTotalTrials = lnTotalTrials; 
        nCorrectTrialsRequired = lnCorrectTrialsRequired; 
        SDfactor = lSDfactor; 

        // Each part takes its button names from LR.NextLeafName rather than from fixed labels.
        SetNames(LR.NextLeafName(), LR.NextLeafName()); 
        leafdisplay.leafpostres.PostMessage("SETUP "+nameA+" "+categoryA+" "+nameB+" "+categoryB+" "+alterationfactor+" "+nTotalTrials+" "+nCorrectTrialsRequired+" "+SDfactor); 
        // The counters are reset before the first trial, so a part's end test counts only its own
        // trials and answers.
        ntrials = 0; 
        nrun = 0; 
        NextTrial(); 
        return true; 
    }

    void SetNames(String lnameA, String lnameB) 
    {
        nameA = lnameA; 
        nameB = lnameB; 
        buttonA.setLabel(nameA); 
        buttonB.setLabel(nameB); 
        feedback.setText(""); 
        validate(); 
    }

    void ShowLeaf(int i, LeafDef ldef) 
    {
        leafgraphicspanelLeft.singleleafs[i].SetLeaf(ldef); 
        leafgraphicspanelLeft.repaint(); 
    }

    void Feedback(String answer, boolean bRight) 
    {
        if (bRight) 
            feedback.setText("Right, those were "+answer); 
        else 
            feedback.setText("Wrong, those were "+(answer.equals(nameA) ? nameB : nameA)); 
    }

    void NextTrial() 
    {
        ntrials++; 
        // Each category has an even chance on every trial, regardless of earlier trials.
        bTrialA = (Math.random() < 0.5); 
        LeafDef ldef = (bTrialA ? leafdefA : leafdefB); 
        leafdisplay.leafpostres.PostMessage("TRIAL "+ntrials+" "+(bTrialA ? nameA : nameB)); 
        for (int i = 0; i < leafgraphicspanelLeft.singleleafs.length; i++) 
        {
            // With SDfactor 1.0 and alterationfactor 0.1, each figure moves by a Gaussian draw
            // times a tenth of its sd entry, and every slot gets its own draws.
            LeafDef ldefi = ldef.Altered(SDfactor * alterationfactor); 
            leafdisplay.leafpostres.PostMessage("LEAF "+i+" "+ldefi); 
            ShowLeaf(i, ldefi); 
        }
    }

    // the part ends after nCorrectTrialsRequired right answers in a row, or after nTotalTrials
    public void actionPerformed(ActionEvent e) 
    {
        boolean bA = (e.getSource() == buttonA); 
        boolean bRight = (bA == bTrialA); 
        String answer = (bA ? nameA : nameB); 
        leafdisplay.leafpostres.PostMessage("ANSWER "+answer+(bRight ? " RIGHT" : " WRONG")); 
        Feedback(answer, bRight); 
        nrun = (bRight ? nrun + 1 : 0); 
        // Example with a run target of 2 and a total of 9: right, wrong, right, right ends the
        // part at trial 4 with nrun 2. The total test ends a part even when the run never reaches
        // its target.
        if ((nrun >= nCorrectTrialsRequired) || (ntrials >= nTotalTrials)) 
        {
            leafdisplay.leafpostres.PostMessage("PARTEND "+ntrials); 
            leafdisplay.NextPart(); 
        }
        else 
            NextTrial(); 
    }
}
