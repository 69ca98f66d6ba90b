/*
 * Starts MicroEmulator headless under a fresh home directory and works the running MIDlet through
 * its display, as a user would. Screens are found by polling the current displayable for a title,
 * and commands are fired by label through the display. Tests chain these calls: they wait for a
 * screen, press a command, then wait for the next screen, returning to the launcher to start the
 * suite anew.
 */
package unnamed;

import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Runs the built suite in MicroEmulator's headless mode and works it as a user would. */
class Emulator {
	/** Starts the emulator, once a test class, as the README starts it, with a temporary home. */
	static void boot(String[] args) throws Exception {
		// The emulator keeps its data under user.home, so every boot starts with empty record
		// stores and an empty phone file system.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		Headless.main(args);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Waits for the screen with this title (null: none) to be shown, as the display shows screens in turn. */
	static Displayable shows(String title) throws InterruptedException {
		// Polls up to 100 times, 50 ms apart, so about 5 s, before failing.
		for (int i = 0; i < 100; i++) {
			// The display can be null while a MIDlet is still starting.
			Displayable d = display() == null ? null : display().getCurrent();
			if (d != null && (title == null ? d.getTitle() == null : title.equals(d.getTitle())))
				return d;
			Thread.sleep(50);
		}
		fail("no screen " + title + ", got " + display().getCurrent());
		return null;
	}

	/** Presses the command with this label on the current screen, as its soft key does. */
	static void press(String label) {
		Vector commands = display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			CommandUI ui = (CommandUI) commands.elementAt(i);
			if (ui.getCommand().getLabel().equals(label)) {
				// The command goes to the display's own handler with the current screen, the same
				// path a soft key press takes.
				display().commandAction(ui.getCommand(), display().getCurrent());
				return;
			}
		}
		fail("no command " + label);
	}

	/** Quits whatever MIDlet runs and starts the suite again from the launcher. */
	static Displayable launch(String title) throws InterruptedException {
		// Ending the running MIDlet from outside returns the emulator to its launcher.
		if (!"Launcher".equals(display().getCurrent().getTitle()))
			MIDletBridge.getMIDletAccess().midlet.notifyDestroyed();
		shows("Launcher");
		// The launcher's Start command runs the suite's MIDlet again.
		press("Start");
		return shows(title);
	}
}
