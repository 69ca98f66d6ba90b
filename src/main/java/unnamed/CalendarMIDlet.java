/*
 * Builds one CalendarCanvas with a maximum of 100 on the first start, makes it current and starts
 * it; the exit command finishes the canvas and then ends the MIDlet.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Example MIDlet that shows CalendarCanvas while it runs; its one command stops it and quits.
 */
public class CalendarMIDlet extends MIDlet implements CommandListener {
    private CalendarCanvas canvas;
    
    public void startApp() {
	// startApp runs again after a pause, and the null check keeps a resume from building a second
	// canvas.
	if (canvas==null) {
	    canvas=new CalendarCanvas(100);
	    canvas.addCommand(new Command("Выход", Command.EXIT, 0));
	    canvas.setCommandListener(this);
	    Display.getDisplay(this).setCurrent(canvas);
	    canvas.start();
	}
    }
    
    public void pauseApp() {
    }
    
    public void destroyApp(boolean unconditional) {
    }
    
    public void commandAction(Command c,Displayable d) {
	// finish comes before notifyDestroyed, so the progress has stopped stepping by the time the
	// MIDlet ends.
	canvas.finish();
	notifyDestroyed();
    }
}
