/*
 * Plays the BBQ game through the headless phone that Phone sets up, with one test per job and
 * JUnit running the methods in name order, so the job numbers fix the order. All tests share the
 * one MIDlet and Gamescreen held in static fields, so each test first puts the game into the state
 * it needs, mostly through newStage. The game moves on only when a test paints a frame or when the
 * display repaints after a command. Each command is followed by settle, so screen changes handed
 * to the event thread have happened before the asserts run.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.StringItem;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** One test for each job of the game, in the order a player meets them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest extends Phone {

    @Test
    public void job01StartShowsSplashLoadingThenFrontPageWithStoredRanking() {
        // Before any test changes it, the ranking holds three default entries, each with score 0;
        // job06 relies on these zeros when a score of 50 qualifies for name entry.
        assertArrayEquals(new String[] {"Emberline", "Emberline", "Emberline"}, ts.rankName);
        assertArrayEquals(new int[] {0, 0, 0}, ts.rankScore);
        // Each painted frame moves start-up on by one state: from BEFORE_LOADING to LOADING, then
        // to FRONT_PAGE.
        Gamescreen.gamestate = Gamescreen.STATE_BEFORE_LOADING;
        frame();
        assertEquals(Gamescreen.STATE_LOADING, Gamescreen.gamestate);
        frame();
        assertEquals(Gamescreen.STATE_FRONT_PAGE, Gamescreen.gamestate);
    }

    @Test
    public void job02FiveStartsStageOne() {
        newStage();
        assertEquals(Gamescreen.STATE_RUNNING, Gamescreen.gamestate);
        assertEquals(1, Gamescreen.level);
        // Level 1 places two foods, and heatPanMap stores each food's index plus one on its box,
        // with 0 for an empty box.
        assertEquals(2, Gamescreen.totalFood);
        assertNotEquals(ts.food[0].position, ts.food[1].position);
        assertEquals(1, Gamescreen.heatPanMap[ts.food[0].position]);
        assertEquals(2, Gamescreen.heatPanMap[ts.food[1].position]);
        // The nine boxes get the powers 1 to 9 in some order, so sorting a copy checks that each
        // power appears exactly once.
        int[] powers = new int[9];
        for (int i = 0; i < 9; i++) {
            powers[i] = ts.heater[i].power;
        }
        Arrays.sort(powers);
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9}, powers);
    }

    @Test
    public void job03DigitKeysSwapWhatIsOnTwoBoxes() {
        newStage();
        int a = ts.food[0].position;
        int b = ts.food[1].position;
        // press sends key 1 plus the box index, so boxes 0 to 8 are keys 1 to 9, and two presses
        // in a row make one swap.
        press(a);
        press(b);
        assertEquals(b, ts.food[0].position);
        assertEquals(a, ts.food[1].position);
        assertEquals(1, Gamescreen.heatPanMap[b]);
        assertEquals(2, Gamescreen.heatPanMap[a]);
        // Two foods on nine boxes leave seven boxes empty, so this scan stops before the end of
        // the array.
        int empty = 0;
        while (Gamescreen.heatPanMap[empty] != 0) {
            empty++;
        }
        // Swapping a box that holds food with an empty box moves the food and sets its old box
        // back to 0.
        press(b);
        press(empty);
        assertEquals(empty, ts.food[0].position);
        assertEquals(1, Gamescreen.heatPanMap[empty]);
        assertEquals(0, Gamescreen.heatPanMap[b]);
    }

    @Test
    public void job04EachFrameCooksByTheBoxPowerAndTheMeterRises() {
        newStage();
        Food f = ts.food[0];
        int power = ts.heater[f.position].power;
        // The food starts at temp 0, so after one frame its temp equals the power of its box.
        frame();
        assertEquals(power, f.temp);
        // 479 plus any power from 1 to 9 reaches cook stage 1 on the next frame, and 1200 plus a
        // power likewise gives stage 2.
        f.temp = 479;
        frame();
        assertEquals(1, f.cookStage);
        f.temp = 1200;
        frame();
        assertEquals(2, f.cookStage);
        // the frame drew the meter of the food's box 1200 / 120 pixels above its rest line
        int[] pixel = new int[1];
        // The meters sit in a three-column grid, 26 pixels apart across and 16 down, so for the
        // centre box, 4, the checked pixel is (128, 116); the top byte is masked off so only the
        // colour is compared.
        screen.getRGB(pixel, 0, 1, 102 + 26 * (f.position % 3), 98 + 16 * (f.position / 3) + 12 - 10, 1, 1);
        assertEquals(0x02FF20, pixel[0] & 0xFFFFFF);
        // At 1440 the frame sets tan to 1 and adds no more power, so temp stays at 1440.
        f.temp = 1440;
        frame();
        assertEquals(1, f.tan);
        assertEquals(1440, f.temp);
    }

    @Test
    public void job05AllFoodDoneRunsTheLevelUpScreensThenStageTwo() {
        newStage();
        // A temp of 1080 counts as done (RulesTest shows that 1079 holds the stage back), so both
        // foods are done after this frame.
        ts.food[0].temp = 1080;
        ts.food[1].temp = 1080;
        frame();
        assertEquals(Gamescreen.STATE_BEFORE_LEVELUP, Gamescreen.gamestate);
        boolean levelUp = false, showWin = false;
        // The level-up screens take several frames; the cap of 50 makes a stuck state fail the
        // asserts instead of looping forever, and the loop records that LEVELUP and SHOW_WIN each
        // came up along the way.
        for (int i = 0; i < 50 && Gamescreen.gamestate != Gamescreen.STATE_RUNNING; i++) {
            frame();
            levelUp |= Gamescreen.gamestate == Gamescreen.STATE_LEVELUP;
            showWin |= Gamescreen.gamestate == Gamescreen.STATE_SHOW_WIN;
        }
        assertTrue(levelUp && showWin);
        assertEquals(Gamescreen.STATE_RUNNING, Gamescreen.gamestate);
        assertEquals(2, Gamescreen.level);
        // Reaching level 2 adds its bonus of 50 to the starting score of 0, and the new stage
        // starts its food at temp 0 on distinct boxes.
        assertEquals(50, Gamescreen.score);
        assertEquals(0, ts.food[0].temp);
        assertNotEquals(ts.food[0].position, ts.food[1].position);
    }

    /** Burns food 0 in a new stage played up to the given score, and runs the game-over countdown. */
    private static void burnAt(int score) throws Exception {
        newStage();
        Gamescreen.score = score;
        // A temp of 1440 burns the food, and the game switches to GAMEOVER on the very next frame.
        ts.food[0].temp = 1440;
        frame();
        assertEquals(Gamescreen.STATE_GAMEOVER, Gamescreen.gamestate);
        // Twenty frames run out the game-over countdown, and settle then waits for the screen
        // change that the game hands to the event thread.
        for (int i = 0; i < 20; i++) {
            frame();
        }
        settle();
    }

    @Test
    public void job06BurntFoodEndsTheGame() throws Exception {
        // A score of 0 goes straight back to the front page with level and score cleared, while
        // 50, which beats the stored zeros, opens the name-entry form.
        burnAt(0);
        assertEquals(Gamescreen.STATE_FRONT_PAGE, Gamescreen.gamestate);
        assertEquals(0, Gamescreen.level);
        assertEquals(0, Gamescreen.score);
        assertSame(ts, midlet.display.getCurrent());
        burnAt(50);
        assertSame(midlet.topForm, midlet.display.getCurrent());
    }

    @Test
    public void job07NameEntryInsertsTheNameAtItsPlace() throws Exception {
        ts.rankName = new String[] {"Ann", "Bob", "Cy"};
        ts.rankScore = new int[] {300, 200, 100};
        // A score of 250 falls between 300 and 200, so it ranks second.
        burnAt(250);
        // Submitting before a name is set leaves the entry form up.
        command(midlet.submit, midlet.topForm);
        assertSame(midlet.topForm, midlet.display.getCurrent());
        midlet.username.setString("Dee");
        command(midlet.submit, midlet.topForm);
        // The name goes in at index 1, the entries below it shift down, and the old third entry,
        // 100, drops off the three-place list.
        assertArrayEquals(new String[] {"Ann", "Dee", "Bob"}, ts.rankName);
        assertArrayEquals(new int[] {300, 250, 200}, ts.rankScore);
        assertSame(midlet.rankForm, midlet.display.getCurrent());
        // Item 1 of the ranking form shows the new entry's place, counted from 1, and its score.
        assertEquals("2: Dee\nScore: 250\n", ((StringItem) midlet.rankForm.get(1)).getText());
        assertEquals(Gamescreen.STATE_FRONT_PAGE, Gamescreen.gamestate);
    }

    @Test
    public void job08RankingInstructionsAndBack() throws Exception {
        Gamescreen.gamestate = Gamescreen.STATE_FRONT_PAGE;
        command(midlet.ranking, ts);
        assertSame(midlet.rankForm, midlet.display.getCurrent());
        command(midlet.back, midlet.rankForm);
        assertSame(ts, midlet.display.getCurrent());
        command(midlet.help, ts);
        assertSame(midlet.instructionForm, midlet.display.getCurrent());
        command(midlet.back, midlet.instructionForm);
        assertSame(ts, midlet.display.getCurrent());
    }

    @Test
    public void job09PauseResumeMainpageAndNewGame() throws Exception {
        newStage();
        int a = ts.food[0].position;
        int b = ts.food[1].position;
        // Pausing swaps the pause command for resume, and while the game is paused the two key
        // presses swap nothing.
        command(midlet.pause, ts);
        assertTrue(commands(ts).contains(midlet.resume));
        assertFalse(commands(ts).contains(midlet.pause));
        press(a);
        press(b);
        assertEquals(a, ts.food[0].position);
        command(midlet.resume, ts);
        assertTrue(commands(ts).contains(midlet.pause));
        assertFalse(commands(ts).contains(midlet.resume));
        // the phone pausing the MIDlet and starting it again keeps the game in play
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertSame(ts, midlet.ts);
        command(midlet.mainpg, ts);
        assertEquals(Gamescreen.STATE_FRONT_PAGE, Gamescreen.gamestate);
        // Level and score are moved away from a new game's values so that the reset done by
        // newGame can be seen.
        Gamescreen.level = 4;
        Gamescreen.score = 300;
        // showing the canvas again paints the frame that builds the stage
        command(midlet.newGame, ts);
        assertEquals(Gamescreen.STATE_RUNNING, Gamescreen.gamestate);
        assertEquals(1, Gamescreen.level);
        assertEquals(0, Gamescreen.score);
    }

    @Test
    public void job10ExitWritesTheRankingToTheRecordStore() throws Exception {
        // Exit goes straight to commandAction with no settle; a new Ranking reads back the stored
        // record as a flat array, names first and then scores in the same order.
        assertTrue(commands(ts).contains(midlet.exit));
        ts.rankName = new String[] {"Ann", "Bob", "Cy"};
        ts.rankScore = new int[] {300, 200, 100};
        midlet.commandAction(midlet.exit, ts);
        assertArrayEquals(new String[] {"Ann", "Bob", "Cy", "300", "200", "100"}, new Ranking().getData());
    }
}
