package unnamed;

/**
 * Animator of CalendarCanvas: while a is true it steps the progress and the highlight and
 * repaints the canvas, one step a tick.
 */
final class h extends Thread
{
    volatile boolean a = true;
    private final CalendarCanvas canvas;
    
    h(CalendarCanvas canvas)
    {
	this.canvas = canvas;
    }
    
    public void run()
    {
	while (a) {
	    canvas.progress++;
	    canvas.highlight = (canvas.highlight + 1) % 6;
	    canvas.repaint();
	    try {
		Thread.sleep(100);
	    } catch (InterruptedException e) {
		return;
	    }
	}
    }
}
