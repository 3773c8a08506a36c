/*
 * Collects free-text comments at the end of the experiment. The Submit button only calls
 * leafdisplay.SubmitComments, while postComments turns the typed text into COMMENT messages on a
 * given LeafPostResults.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LeafComments extends Panel implements ActionListener
{
    LeafDisplay leafdisplay; 
    TextArea comments = LR.MakeTextArea(); 
    Button button = new Button("Submit"); 

    LeafComments(LeafDisplay lleafdisplay) 
    {
        leafdisplay = lleafdisplay; 
        setLayout(new BorderLayout()); 
        LR.SetCompColors(this); 
        add("North", LR.MakeLabel("Any comments on the experiment?")); 
        add("Center", comments); 
        LR.SetCompColors(button); 
        button.addActionListener(this); 
        add("South", button); 
    }

    public void actionPerformed(ActionEvent e) 
    {
        leafdisplay.SubmitComments(); 
    }

    // records each non-empty line; false when there is nothing to record
    boolean postComments(LeafPostResults lpr) 
    {
        boolean res = false; 
        // Splitting on "\n" gives one entry per line, and blank or all-space entries are skipped
        // below; for example, "Hard\n\nbut fun" yields two COMMENT messages.
        String[] lines = comments.getText().split("\n"); 
        for (int i = 0; i < lines.length; i++) 
        {
            if (!lines[i].trim().equals("")) 
            {
                lpr.PostMessage("COMMENT "+lines[i].trim()); 
                res = true; 
            }
        }
        return res; 
    }
}
