/*
 * Message screen shown between parts. SetMessage sets the text and shows the button only when a
 * label is given, and pressing the button calls leafdisplay.Ready.
 */
import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LeafReady extends Panel implements ActionListener
{
    LeafDisplay leafdisplay; 
    Label label = LR.MakeLabel(""); 
    Button button = new Button(); 

    LeafReady(LeafDisplay lleafdisplay) 
    {
        leafdisplay = lleafdisplay; 
        LR.SetCompColors(this); 
        LR.SetCompColors(button); 
        button.addActionListener(this); 
        add(label); 
        add(button); 
    }

    void SetMessage(String message, String buttonlabel) 
    {
        label.setText(message); 
        // A null label hides the button, leaving a message with no way to go on, as on the
        // cancelled screen.
        button.setVisible(buttonlabel != null); 
        if (buttonlabel != null) 
            button.setLabel(buttonlabel); 
        validate(); 
    }

    public void actionPerformed(ActionEvent e) 
    {
        leafdisplay.Ready(); 
    }
}
