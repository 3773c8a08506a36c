/*
 * Consent form shown first. The Start button checks that an age is given and the box is ticked,
 * and names whatever is missing in the small label. Only when both are present does it log a FORM
 * message and move to the next part.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LeafForm extends Panel implements ActionListener
{
    LeafDisplay leafdisplay; 
    TextField age = LR.MakeTextField(); 
    TextField sex = LR.MakeTextField(); 
    Checkbox agree = LR.MakeCheckbox("I agree to take part", false); 
    Label missing = LR.MakeLabelSmall(""); 
    Button button = new Button("Start"); 

    LeafForm(LeafDisplay lleafdisplay) 
    {
        leafdisplay = lleafdisplay; 
        setLayout(new GridLayout(4, 2, 10, 10)); 
        LR.SetCompColors(this); 
        add(LR.MakeLabel("Age")); 
        add(age); 
        add(LR.MakeLabel("Sex")); 
        add(sex); 
        add(agree); 
        add(missing); 
        LR.SetCompColors(button); 
        button.addActionListener(this); 
        add(button); 
    }

    public void actionPerformed(ActionEvent e) 
    {
        String sage = age.getText().trim(); 
        if (sage.equals("") || !agree.getState()) 
        {
            // Age is checked first, so when both are missing only the age prompt shows.
            missing.setText(sage.equals("") ? "Please give your age" : "Please tick the box to take part"); 
            return; 
        }
        missing.setText(""); 
        // Sex is optional and is logged as typed, possibly empty, giving "FORM AGE 41 SEX " in
        // that case.
        leafdisplay.leafpostres.PostMessage("FORM AGE "+sage+" SEX "+sex.getText().trim()); 
        leafdisplay.NextPart(); 
    }
}
