import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * This class represents main midlet for Cricket Scorecard Application.
 */
public class MainMidlet extends MIDlet
{
	// The display for this MIDlet 
	static Display display = null;

	ScorecardCanvas canvas;
	/**
	 * Constructor of MIDlet. 
	 */
	public MainMidlet()
	{
		// The display is kept in a static field, so it always refers to the display of the most
		// recently constructed MainMidlet.
		display = Display.getDisplay(this);
		canvas  = new ScorecardCanvas(this);
	}

	/**
	 * Called when the MIDlet is started. 
	 * @throws MIDletStateChangeException
	 */
	protected final void startApp() throws MIDletStateChangeException
	{
		// startApp runs again after a pause; the canvas is built once in the constructor, so
		// resuming shows the same canvas with its state intact.
		display.setCurrent(canvas);
	}

	/**
	 * Called when flow of the MIDlet is switched to 
	 * another MIDlet. 
	 */
	protected final void pauseApp()
	{
	}

	/**
	 * Called before the MIDlet is terminated.
	 * @param unconditional Set to true to force MIDlet
	 *						destruction
	 */
	protected final void destroyApp(boolean unconditional)
	{
	}

	/**
	 * Closes MIDlet - should be called when user want to
	 * close the application.
	 */
	protected final void exitApp()
	{
		// notifyDestroyed does not call destroyApp, so any cleanup has to happen before this call.
		notifyDestroyed();
	}
}
