/*
 * MIDlet entry point: the constructor stores the instance in the static midlet field, and startApp
 * shows a single shared GameScreen on that instance's Display.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class FightMIDlet extends MIDlet {
	public FightMIDlet() {
		midlet = this;
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException { 
	}

	protected void pauseApp() { 
	}

	public static MIDlet midlet = null;
	static GameScreen getCanvas() {
		return canvas;
	}

	protected void startApp() throws MIDletStateChangeException {
		// The canvas is built only on the first start, so a later startApp after a pause shows the
		// same screen again.
		if (canvas == null) {
			canvas = new GameScreen();
		}
		Display.getDisplay(midlet).setCurrent(canvas);
		
	}

	public void quit() {
		notifyDestroyed();
	}

    private static GameScreen canvas = null;

}
