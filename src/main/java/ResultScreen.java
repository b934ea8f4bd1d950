import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

/**
 * The result screen: the word at the top and its meaning under it, wrapped to the screen's width.
 * Its Back command makes the search form current again.
 */
public class ResultScreen extends Canvas implements CommandListener
{
	public Display display;
	public Form searchForm;
	public Command backCommand;
	public DictionaryEntry entry;

	public ResultScreen(Display display, Form searchForm)
	{
		this.display = display;
		this.searchForm = searchForm;
		backCommand = new Command("Back", Command.BACK, 1);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public void setEntry(DictionaryEntry entry)
	{
		this.entry = entry;
	}

	public void commandAction(Command c, Displayable s)
	{
		if (c == backCommand)
		{
			display.setCurrent(searchForm);
		}
	}

	protected void paint(Graphics g)
	{
		// The screen is cleared to white on every paint, so with no entry set it stays blank.
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (entry == null)
		{
			return;
		}
		g.setColor(0x000000);
		Font font = Font.getDefaultFont();
		// The joining '\n' puts the word alone on the first line, above the meaning.
		Vector lines = wrapLines(entry.word + "\n" + entry.meaning, font, getWidth());
		for (int i = 0; i < lines.size(); i++)
		{
			// Lines are stacked one font height apart from the top; text past the bottom edge is
			// not drawn and there is no scrolling.
			g.drawString((String) lines.elementAt(i), 0, i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
	}

	// '\n' breaks the line, '\r' is dropped, and a line wider than width wraps at its last space
	public static Vector wrapLines(String text, Font font, int width)
	{
		Vector lines = new Vector();
		StringBuffer line = new StringBuffer();
		int lastSpace = -1;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '\n')
			{
				lines.addElement(line.toString());
				line.setLength(0);
				lastSpace = -1;
			}
			else if (c != '\r')
			{
				line.append(c);
				if (c == ' ')
				{
					lastSpace = line.length() - 1;
				}
				else if (lastSpace >= 0 && font.stringWidth(line.toString()) > width)
				{
					// A break happens only after a space has been seen, so a single word wider
					// than width stays on one overlong line.
					lines.addElement(line.toString().substring(0, lastSpace));
					// The space at the break is dropped; the text after it, including the
					// character just added, starts the next line.
					line.delete(0, lastSpace + 1);
					lastSpace = -1;
				}
			}
		}
		// The last line is always added, so empty text gives one empty line and a trailing '\n'
		// gives an empty last line.
		lines.addElement(line.toString());
		return lines;
	}
}
