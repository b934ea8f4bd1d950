/*
 * Shows a start-up canvas and then hands the display to another screen from a background thread.
 * The constructor makes this canvas current and starts the thread, whose run() waits and then
 * makes nextScreen current, while paint() draws whatever logo was loaded.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The start-up screen: shows the logo centred on a white screen, then, about two seconds later,
 * makes the next screen current.
 */
public class SplashScreen extends Canvas implements Runnable
{
	public Display display;
	public Displayable nextScreen;
	public Image logoImage;

	public SplashScreen(Display display, Displayable nextScreen, boolean fullScreen)
	{
		this.display = display;
		this.nextScreen = nextScreen;
		setFullScreenMode(fullScreen);
		try
		{
			// If loading fails, logoImage stays null and paint() draws only the white background.
			logoImage = Image.createImage("/images/sp.png");
		}
		catch (IOException e)
		{
		}
		display.setCurrent(this);
		new Thread(this).start();
	}

	public void run()
	{
		try
		{
			// An interrupt only cuts the wait short; the switch to nextScreen still happens.
			Thread.sleep(2000);
		}
		catch (InterruptedException e)
		{
		}
		display.setCurrent(nextScreen);
	}

	protected void paint(Graphics g)
	{
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (logoImage != null)
		{
			g.drawImage(logoImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
