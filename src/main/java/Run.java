/*
 * Redraw loop: while stop is 0 it sleeps 200 ms and repaints the whole canvas area given by S.
 */
import javax.microedition.lcdui.Canvas;

public class Run implements Runnable {
    Canvas mainscreen;
    int stop=0;
    int sleepTime = 500;

    public Run(Canvas ms) {
        mainscreen = ms;
    }

    public void run() {
        while (true) {
            if(stop==0){
            try{
                Thread.sleep(200);
            }
                catch (Exception e){
                        // An interrupted sleep ends the loop and the thread.
                        break;
                }
                mainscreen.repaint(0, 0, S.screen_width, S.screen_height);
            }
        }
    }
}
