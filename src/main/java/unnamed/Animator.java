/*
 * Advances the canvas's progress and highlight about every 100 ms on its own thread, so the
 * highlight cycles 0 to 5; stops when running is cleared or it is interrupted.
 */
package unnamed;

/**
 * Animator of CalendarCanvas: while running is true it steps the progress and the highlight and
 * repaints the canvas, one step a tick.
 */
final class Animator extends Thread
{
    volatile boolean running = true;
    private final CalendarCanvas canvas;
    
    Animator(CalendarCanvas canvas)
    {
	this.canvas = canvas;
    }
    
    public void run()
    {
	while (running) {
	    canvas.progress++;
	    canvas.highlight = (canvas.highlight + 1) % 6;
	    canvas.repaint();
	    try {
		Thread.sleep(100);
	    } catch (InterruptedException e) {
		// An interrupt during the sleep ends the thread at once.
		return;
	    }
	}
    }
}
