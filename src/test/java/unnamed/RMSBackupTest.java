/*
 * Drives RMSBackup in the emulator with its file-system implementation, through its form and
 * commands. The tests check the archive field and commands, the about alert and exit. They run a
 * backup-and-restore round trip, a restore read slowly from a named pipe, failed backups, and a
 * restore from a file without the expected magic value. All tests share one booted emulator and
 * its record stores, so each uses its own store names.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.ui.CommandUI;

public class RMSBackupTest {
	/** The phone's folder /c:/other/, where the default archive goes. */
	static File other;

	@BeforeClass
	public static void start() throws Exception {
		boot(new String[] { "--impl", "org.microemu.cldc.file.FileSystem", "target/RMSBackup.jar" });
		shows("RMSBackup");
		// This host folder is where the emulator keeps the phone path /c:/other/, under the
		// temporary home.
		other = new File(System.getProperty("user.home"), ".microemulator/filesystem/c:/other");
		// The folder is created so that a backup can write the default archive there.
		other.mkdirs();
	}

	static TextField archive(Displayable form) {
		// The archive field is the form's first item.
		return (TextField) ((Form) form).get(0);
	}

	static byte[] record(String store, int id) throws Exception {
		// With false, opening a store that does not exist throws rather than creating it.
		RecordStore rs = RecordStore.openRecordStore(store, false);
		try {
			return rs.getRecord(id);
		} finally {
			rs.closeRecordStore();
		}
	}

	@Test
	public void startsWithTheSuiteArchiveAndItsCommands() throws Exception {
		Displayable form = launch("RMSBackup");
		assertEquals("Archive:", archive(form).getLabel());
		assertEquals("/c:/other/RMSBackup.rar", archive(form).getString());
		Vector commands = display().getCurrentUI().getCommandsUI();
		String labels = "";
		for (int i = 0; i < commands.size(); i++)
			labels += ((CommandUI) commands.elementAt(i)).getCommand().getLabel() + " ";
		// The labels are joined in command order, each followed by a space.
		assertEquals("Выход Читать сохранить восстановить ", labels);
	}

	@Test
	public void aboutShowsAnAlertThenTheForm() throws Exception {
		Displayable form = launch("RMSBackup");
		press("Читать");
		assertTrue(((Alert) shows("Читать")).getString().startsWith("Восстановление всех параметров"));
		press("OK");
		assertSame(form, shows("RMSBackup"));
	}

	@Test
	public void exitQuitsToTheLauncher() throws Exception {
		launch("RMSBackup");
		press("Выход");
		shows("Launcher");
	}

	@Test
	public void backupThenRestoreBringsBackTheStores() throws Exception {
		RecordStore a = RecordStore.openRecordStore("a", true);
		a.addRecord("one".getBytes(), 0, 3);
		a.addRecord("two".getBytes(), 0, 3);
		a.addRecord(new byte[] { 0, 1, 2 }, 0, 3);
		// Deleting record 2 leaves a gap, so the restore must bring back IDs 1 and 3, keep 2
		// absent and keep the next ID at 4.
		a.deleteRecord(2);
		a.closeRecordStore();
		RecordStore b = RecordStore.openRecordStore("b", true);
		// Store b holds one empty record.
		b.addRecord(new byte[0], 0, 0);
		b.closeRecordStore();

		launch("RMSBackup");
		press("сохранить");
		// After saving, the MIDlet ends and the launcher shows again.
		shows("Launcher");
		a = RecordStore.openRecordStore("a", false);
		// Store a is changed and store b deleted, so the restore has to overwrite one store and
		// recreate the other.
		a.setRecord(1, "changed".getBytes(), 0, 7);
		a.closeRecordStore();
		RecordStore.deleteRecordStore("b");

		launch("RMSBackup");
		press("восстановить");
		shows("Launcher");
		assertArrayEquals("one".getBytes(), record("a", 1));
		assertArrayEquals(new byte[] { 0, 1, 2 }, record("a", 3));
		try {
			record("a", 2);
			fail("record 2 was deleted");
		} catch (InvalidRecordIDException e) {
		}
		a = RecordStore.openRecordStore("a", false);
		assertEquals(4, a.getNextRecordID());
		a.closeRecordStore();
		// Store b exists again after the restore, and its single record is the empty one.
		assertNull(record("b", 1)); // an empty record reads as null
	}

	@Test
	public void restoreReadsARecordThatArrivesInPieces() throws Exception {
		RecordStore p = RecordStore.openRecordStore("p", true);
		p.addRecord("in pieces".getBytes(), 0, 9);
		p.closeRecordStore();
		launch("RMSBackup");
		press("сохранить");
		shows("Launcher");
		final byte[] saved = Files.readAllBytes(new File(other, "RMSBackup.rar").toPath());
		// a pipe hands restore only the bytes written so far, one at a time here
		final File pipe = new File(other, "pipe.rar");
		// The named pipe needs a host with the mkfifo command.
		new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor();
		new Thread() {
			public void run() {
				try {
					// Opening the pipe for writing blocks until restore opens it for reading.
					FileOutputStream out = new FileOutputStream(pipe);
					for (int i = 0; i < saved.length; i++) {
						out.write(saved[i]);
						Thread.sleep(1);
					}
					out.close();
				} catch (Exception e) {
				}
			}
		}.start();
		// The writer thread is already waiting when the form comes up, so restore meets a stream
		// that arrives one byte per millisecond.
		Displayable form = launch("RMSBackup");
		archive(form).setString("/c:/other/pipe.rar");
		press("восстановить");
		shows("Launcher");
		assertArrayEquals("in pieces".getBytes(), record("p", 1));
	}

	@Test
	public void failedBackupShowsTheExceptionAndStaysOnTheForm() throws Exception {
		// Both a folder that does not exist and an empty path must make the backup fail.
		String[] archives = { "/c:/missing/RMSBackup.rar", "" };
		for (int i = 0; i < archives.length; i++) {
			Displayable form = launch("RMSBackup");
			archive(form).setString(archives[i]);
			press("сохранить");
			shows("Exception:");
			press("OK");
			// After the alert is dismissed, the same form instance is current again.
			assertSame(form, shows("RMSBackup"));
		}
	}

	@Test
	public void restoreWithoutTheMagicValueChangesNoStore() throws Exception {
		RecordStore m = RecordStore.openRecordStore("m", true);
		m.addRecord("kept".getBytes(), 0, 4);
		m.closeRecordStore();
		FileOutputStream out = new FileOutputStream(new File(other, "bad.rar"));
		// These bytes were not written by a backup, so the restore must reject them without
		// touching any store.
		out.write(new byte[] { 0, 0, 0, 1, 0, 0, 0, 1, 0, 1, 'm' });
		out.close();
		Displayable form = launch("RMSBackup");
		archive(form).setString("/c:/other/bad.rar");
		press("восстановить");
		shows("Launcher");
		// Store m still holds its record from before the restore.
		assertArrayEquals("kept".getBytes(), record("m", 1));
	}
}
