package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * A form with one text field: OK hands the text to the menu, Cancel returns to it. A required field
 * keeps the form open while it is empty.
 */
public final class TextInput extends Form implements CommandListener {
	private GameMenu listener;
	private TextField field;
	private Command ok;
	private boolean required;

	public TextInput (GameMenu menu, String title, String label, String text, int maxSize, int constraints, String okLabel, String cancelLabel, boolean isRequired) {
		super (title);
		listener = menu;
		required = isRequired;
		field = new TextField (label, text, maxSize, constraints);
		append (field);
		// Kept so that commandAction can tell OK apart from Cancel.
		ok = new Command (okLabel, Command.OK, 1);
		addCommand (ok);
		addCommand (new Command (cancelLabel, Command.CANCEL, 1));
		setCommandListener (this);
	}

	public final void commandAction (Command c, Displayable d) {
		// Any command other than OK, such as Cancel, returns to the menu.
		if (c != ok) {
			listener.returnToMenu();
		} else if (!required || field.getString().length() > 0) {
			listener.sendToFriend (field.getString());
		}
	}
}
