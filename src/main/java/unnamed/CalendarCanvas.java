/*
 * Draws a full-screen status display: a black background, a red progress bar scaled against a
 * maximum when that maximum is positive, two fixed title strings, today's date and a day name
 * picked from Calendar.DAY_OF_WEEK. The layout sizes are fixed once in the constructor from the
 * canvas size. start repaints once and then launches an Animator on this canvas. finish clears
 * that animator's running flag and returns the current progress, so start must run before finish.
 * progress and highlight are package-visible and are read on each paint.
 */
package unnamed;

import java.util.Calendar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CalendarCanvas extends Canvas
{
    /**
     * Layout metrics set once in the constructor: unit is a fifteenth of the width, and the bar is
     * twelve units wide.
     */
    private int width, height, unit, barX, barY;
    private Animator animator;
    int highlight;
    int progress;
    /**
     * Denominator for the bar; paint may raise it so the fill never runs past the end of the bar.
     */
    private int maxValue;
   
    private int spare = 0;
    private int month;
    
    
    /**
     * Derives the layout from the screen: a width of 240 and a height of 320 give unit 16, barX
     * (240-48)/9 = 21 and barY (320-16)/2 = 152, so the bar spans 192 pixels.
     */
    public CalendarCanvas(int maxValue)
    {
	width = getWidth();
	height = getHeight();
	unit = width / 15;
	barX = (width - unit * 3) / 9;
	barY = (height - unit) / 2;
	highlight = 0;
	progress = 0;
	this.maxValue = maxValue;
    }
    
    public final void start()
    {
	this.repaint();
	animator = new Animator(this);
	animator.start();
    }
    
    /**
     * Requires start to have run first, because animator is only set there.
     */
    public final int finish()
    {
	animator.running = false;
	return progress;
    }
    
    public final void paint(Graphics g)
    {
	g.setColor(0, 0, 0);
	g.fillRect(0, 0, width, height);
	// A maxValue of zero or less skips the bar entirely, which also keeps the division below from
	// dividing by zero.
	if (maxValue > 0) {
	    g.setColor(50, 50, 50);
	    g.fillRect(barX - 1, barY - 1, (unit << 1)*6 + 2, (unit/2)  + 2);
	    g.setColor(91, 90, 90);
	    g.fillRect(barX, barY, (unit << 1)*6, unit /9);
	    g.setColor(100, 0, 0);
	    // Growing maxValue up to progress-1 caps the fill at the full bar width.
	    if (progress-1 > maxValue)
		maxValue = progress-1;
	    // With a 192-pixel bar, maxValue 10 and progress 6, the fill is 192*5/10 = 96 pixels;
	    // progress counts from 1, so progress 1 draws an empty bar.
	    int fillWidth = (unit << 1)*6*(progress-1)/maxValue;
	    g.fillRect(barX, barY, fillWidth, (unit/ 2));
	    
	}
	for (int i = 0; i < 6; i++) {
	    String menu1="I", menu2="_";
	 Calendar cal ;
        // A fresh Calendar is read on every pass, so the date and the day name follow the device
        // clock at each repaint.
        cal = Calendar.getInstance() ;
        // Calendar.MONTH is zero-based, shown one-based
        if (((cal.get(Calendar.MONTH)) >=Calendar.JANUARY ) && ((cal.get(Calendar.MONTH))<=(Calendar.DECEMBER)) ) {
            month = (((cal.get(Calendar.MONTH))+1))  ;  
        }
        if (((cal.get(Calendar.MONTH)) == 12)) {
             month = (1)  ;  
        }
	    
	    if (i == highlight)
	    {
		g.setColor(0, 0, 0);
	    }
	    else
	    {
		g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_LARGE ) );
	    }
	              
	      
	    g.setColor(0, 0, 0);	         
	    g.drawString("", 7, 7, Graphics.TOP | Graphics.LEFT);
	      	
	    g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE ) );
	    g.setColor (80, 20, 10 ) ;
	    g.drawString("SuPeL-"+menu1+"R"+"C", (width/3+10), (height/5), Graphics.TOP | Graphics.LEFT);
            
	    g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE ) );
	    g.setColor (50, 50, 1 ) ;
	    g.drawString(menu2+"_"+" "+"*"+menu2+"By"+"_"+"Nomad"+"_"+"*"+"_", (width/4-13), (height/3), Graphics.TOP | Graphics.LEFT);
	    
	    g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL ) );
	    g.setColor (50, 50, 1 ) ;
	    // The date is drawn at fixed pixel coordinates that are not scaled to the screen, as day .
	    // month . year with the one-based month.
	    g.drawString(cal.get(Calendar.DATE) +" . "+(month)+" ."+cal.get(Calendar.YEAR), 75, 200, Graphics.TOP | Graphics.LEFT);
	    
	    g.setColor (80, 20, 10 ) ;
	    // Exactly one of these seven checks matches, so a single day name is drawn at this spot.
	    if((cal.get(Calendar.DAY_OF_WEEK)) == Calendar.SUNDAY)
	      {
	    g.drawString("Hari Minggu", (width/3-10), (height/10), Graphics.TOP | Graphics.LEFT);
	      }
	    if((cal.get(Calendar.DAY_OF_WEEK)) == Calendar.MONDAY){
	     g.drawString("Hari Senin", (width/3-10), (height/10), Graphics.TOP | Graphics.LEFT);
	    }
	    if((cal.get(Calendar.DAY_OF_WEEK)) == Calendar.TUESDAY){
	
	    g.drawString("Hari Selasa", (width/3-10), (height/10), Graphics.TOP | Graphics.LEFT);
	    }
	    if((cal.get(Calendar.DAY_OF_WEEK)) == Calendar.WEDNESDAY){
	    g.drawString("Hari Rabu", (width/3-10), (height/10), Graphics.TOP | Graphics.LEFT);
	    }
	    if((cal.get(Calendar.DAY_OF_WEEK)) == Calendar.THURSDAY){
	    g.drawString("Hari Kamis", (width/3-10), (height/10), Graphics.TOP | Graphics.LEFT);
            }
	    if((cal.get(Calendar.DAY_OF_WEEK)) == Calendar.FRIDAY){
	    g.drawString("Hari Jum'at", (width/3-10), (height/10), Graphics.TOP | Graphics.LEFT);
            }
	    if((cal.get(Calendar.DAY_OF_WEEK)) == Calendar.SATURDAY){
	    g.drawString("Hari Sabtu", (width/3-10), (height/10), Graphics.TOP | Graphics.LEFT);
            }  
	}
    }
}
