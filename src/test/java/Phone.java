import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts BBQ in MicroEmulator's headless phone, once for each test class (each runs in a JVM of
 * its own), and drives the canvas as the phone does. The Run thread is stopped once the front
 * page is up, so that only the tests paint frames.
 */
public abstract class Phone {

    static BBQ midlet;
    static Gamescreen ts;
    static Image screen;

    @BeforeClass
    public static void startPhone() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "BBQ"});
        long end = System.currentTimeMillis() + 20000;
        while (Gamescreen.gamestate != Gamescreen.STATE_FRONT_PAGE) {
            assertTrue("the front page never showed", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        midlet = (BBQ) MIDletBridge.getCurrentMIDlet();
        ts = midlet.ts;
        // An interrupt while Run sleeps ends its loop.
        ts.t1.interrupt();
        ts.t1.join(5000);
        settle();
        screen = Image.createImage(S.screen_width, S.screen_height);
    }

    /** Waits until the phone's event thread has run what it was handed, and what that handed on. */
    static void settle() throws Exception {
        for (int i = 0; i < 2; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            midlet.display.callSerially(new Runnable() {
                public void run() {
                    done.countDown();
                }
            });
            assertTrue(done.await(5, TimeUnit.SECONDS));
        }
    }

    static void frame() {
        ts.paint(screen.getGraphics());
    }

    static void press(int box) {
        ts.keyPressed(Canvas.KEY_NUM1 + box);
    }

    static void command(Command c, Displayable d) throws Exception {
        midlet.commandAction(c, d);
        settle();
    }

    /** 5 on the front page, then the frame that builds stage 1. */
    static void newStage() {
        Gamescreen.gamestate = Gamescreen.STATE_FRONT_PAGE;
        ts.keyPressed(Canvas.KEY_NUM5);
        frame();
    }

    static Vector commands(Displayable d) throws Exception {
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        return (Vector) m.invoke(d);
    }
}
