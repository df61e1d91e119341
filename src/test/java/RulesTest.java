/*
 * Checks the game's rules at the edges the job tests don't reach: the food count and bonus for
 * levels 1 to 30, what levelUp does at level 98, a burnt food against an undercooked one, and
 * swaps that leave the board unchanged. The tests use the headless phone that Phone sets up and
 * drive the game the same way, by painting frames and pressing keys.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules that the jobs rest on, at the edges the jobs don't reach. */
public class RulesTest extends Phone {

    @Test
    public void eachLevelPlacesItsBandsFoodOnDistinctBoxesAndAddsItsBonus() {
        // first level of each band, its food count and its bonus
        int[][] bands = {{1, 2, 0}, {2, 2, 50}, {3, 3, 100}, {6, 4, 200}, {9, 5, 400}, {12, 6, 500},
            {15, 7, 600}, {18, 8, 700}, {21, 9, 800}};
        // After toMain, each reset followed by a BEFORE_RUNNING frame builds the next level, so
        // the loop walks through levels 1 to 30 in turn.
        ts.toMain();
        int band = 0;
        for (int level = 1; level <= 30; level++) {
            // The band moves on when the next row's first level is reached; for example, level 6
            // starts the band of 4 foods with a bonus of 200, which holds through level 8.
            if (band + 1 < bands.length && bands[band + 1][0] == level) {
                band++;
            }
            int before = Gamescreen.score;
            ts.reset();
            Gamescreen.gamestate = Gamescreen.STATE_BEFORE_RUNNING;
            frame();
            assertEquals(level, Gamescreen.level);
            assertEquals(bands[band][1], Gamescreen.totalFood);
            // The score gained when a level is built is its band's bonus.
            assertEquals(bands[band][2], Gamescreen.score - before);
            // one box holds one index, so this also proves the boxes distinct
            for (int i = 0; i < Gamescreen.totalFood; i++) {
                assertEquals(i + 1, Gamescreen.heatPanMap[ts.food[i].position]);
            }
        }
        Gamescreen.level = 98;
        Gamescreen.score = 999400;
        ts.levelUp();
        assertEquals(98, Gamescreen.level);
        assertEquals(999400, Gamescreen.score);
    }

    @Test
    public void aBurntFoodEndsTheStageAndAnUndercookedOneHoldsItBack() {
        newStage();
        // A burnt food ends the stage even though the other food is done.
        ts.food[0].temp = 1440;
        ts.food[1].temp = 1080;
        frame();
        assertEquals(Gamescreen.STATE_GAMEOVER, Gamescreen.gamestate);
        newStage();
        // After one frame, food 0 sits at 1079, one short of done, so the stage keeps running even
        // though food 1 is done.
        ts.food[0].temp = 1079 - ts.heater[ts.food[0].position].power;
        ts.food[1].temp = 1080;
        frame();
        assertEquals(Gamescreen.STATE_RUNNING, Gamescreen.gamestate);
    }

    @Test
    public void swappingABoxWithItselfOrTwoEmptyBoxesChangesNothing() {
        newStage();
        int[] map = Gamescreen.heatPanMap.clone();
        int a = ts.food[0].position;
        press(a);
        press(a);
        int empty = 0;
        while (map[empty] != 0) {
            empty++;
        }
        // Starting one past the first empty box keeps the two boxes distinct, and seven of the
        // nine boxes are empty at level 1.
        int otherEmpty = empty + 1;
        while (map[otherEmpty] != 0) {
            otherEmpty++;
        }
        press(empty);
        press(otherEmpty);
        assertArrayEquals(map, Gamescreen.heatPanMap);
        assertEquals(a, ts.food[0].position);
    }
}
