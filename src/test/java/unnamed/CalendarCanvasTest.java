/*
 * Tests CalendarCanvas inside MicroEmulator. One test boots the example MIDlet and quits it by its
 * command. One runs the animation and checks the highlight range, and that finish freezes the
 * progress. The others paint the canvas into an offscreen image and measure, column by column,
 * where the frame colour and the fill colour appear, to check how progress over maxValue sizes the
 * bar.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class CalendarCanvasTest {
	@BeforeClass
	public static void start() throws Exception {
		boot(new String[] { "--device", "org/microemu/device/large/device.xml", "--appclasspath", "target/RMSBackup.jar", "unnamed.CalendarMIDlet" });
	}

	@Test
	public void exampleShowsTheCanvasAndQuitsOnItsCommand() throws Exception {
		// The canvas has no title, so waiting for an untitled screen finds it.
		assertTrue(shows(null) instanceof Canvas);
		press("Выход");
		shows("Launcher");
	}

	@Test
	public void animatesFromStartUntilFinish() throws Exception {
		CalendarCanvas canvas = new CalendarCanvas(10);
		canvas.start();
		// 60 checks 20 ms apart span about 1.2 s, some 12 ticks of 100 ms, so requiring progress
		// above 6 leaves a margin for a slow start.
		for (int i = 0; i < 60; i++) {
			assertTrue(canvas.highlight >= 0 && canvas.highlight <= 5);
			Thread.sleep(20);
		}
		assertTrue(canvas.progress > 6);
		int reached = canvas.finish();
		// Waiting past about three ticks would expose any step taken after finish.
		Thread.sleep(300);
		assertEquals(reached, canvas.progress);
	}

	/** Paints the canvas and gives the first and last column holding the colour, or null. */
	static int[] columns(int maxValue, int progress, int colour) {
		CalendarCanvas canvas = new CalendarCanvas(maxValue);
		canvas.progress = progress;
		int w = canvas.getWidth(), h = canvas.getHeight();
		Image image = Image.createImage(w, h);
		canvas.paint(image.getGraphics());
		int[] rgb = new int[w * h];
		image.getRGB(rgb, 0, w, 0, 0, w, h);
		int[] found = null;
		for (int i = 0; i < rgb.length; i++)
			if ((rgb[i] & 0xFFFFFF) == colour) {
				// i % w is the column, since each image row holds w pixels.
				if (found == null)
					found = new int[] { i % w, i % w };
				found[0] = Math.min(found[0], i % w);
				found[1] = Math.max(found[1], i % w);
			}
		return found;
	}

	@Test
	public void fillsTheBarByProgressOverMaxValue() {
		int[] frame = columns(10, 6, 0x323232);
		// The bar's inside starts one column right of the frame and excludes both border columns;
		// for a frame over columns 10 to 111, barX is 11 and bar is 100.
		int barX = frame[0] + 1, bar = frame[1] - frame[0] - 1;
		int[] fill = columns(10, 6, 0x640000);
		assertEquals(barX, fill[0]);
		assertEquals(bar * 5 / 10, fill[1] - fill[0] + 1);
		// Progress 20 over a maximum of 10 must fill the whole bar, so the fill is capped at the
		// bar width.
		fill = columns(10, 20, 0x640000);
		assertEquals(barX, fill[0]);
		assertEquals(bar, fill[1] - fill[0] + 1);
		// With maxValue 0 the test expects neither the frame nor the fill to be painted.
		assertNull(columns(0, 6, 0x323232));
		assertNull(columns(0, 6, 0x640000));
	}
}
