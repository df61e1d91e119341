/*
 * Runs a timed swap-and-heat puzzle on a 176x144 MIDP Canvas, where every repaint both draws the
 * screen and moves the game along. The static gamestate selects a branch in paint(): loading,
 * front page, stage setup, play, and several screens that count down a frame counter before
 * switching state. During play, each paint calls burn on every placed food with its box's heater
 * power, and checkWin moves to the game-over or level-up path. keyPressed turns pairs of number
 * keys into box swaps through exchangeFood, using the shared static press, pressed and heatPanMap.
 * A three-entry ranking is read from a Ranking object after the images load, and updateRank and
 * saveRank write it back.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Gamescreen extends Canvas {
    private static Display display;
    Random rnd;
    /**
     * Its stop field gates input: keyPressed swaps boxes only while it is 0, and pause and resume
     * set it to 1 and 0.
     */
    Run r1;
    Thread t1;
    MIDlet midlet;
    //===Sound====================
    Nsound ns = new Nsound();
    //===Rank====================
    Ranking rank;
    /**
     * Top three entries, kept in descending score order by insertRank; getRank overwrites both
     * arrays once loading is done.
     */
    String[] rankName = {"mBounce", "mBounce", "mBounce"};
    int[] rankScore = {0, 0, 0};
    //===Img====================
    private static Image allfood;
    private static Image mainbg01, mainbg02, heatbox, fpImg;
    private static Image menuWordImg, menuPointerImg;
    private static Image scoreImg, scoreNoImg, smokeImg, stageNoImg;
    private static Image[] chImg = new Image[2];
    private static Image titleImg, bgPatternImg, gameoverImg;
    private static Image bigTitleImg, sWordImg;
    private static Image poweredByImg, press5Img, selectImg;
    private static Image smokeImg2;
    //===Cls=======================
    private static final int[][] boxPos = {
        {102, 98}, {128, 98}, {154, 98},
        {102, 114}, {128, 114}, {154, 114},
        {102, 130}, {128, 130}, {154, 130}};
    /**
     * Only the first totalFood slots are placed by makeStage; a food's index plus one is what
     * heatPanMap stores for its box.
     */
    Food[] food = new Food[9];
    Heater[] heater = new Heater[9];
    //===Global Var====================
    private static int orangeFlag = 0;
    /**
     * Red and green components, with blue fixed at 0, for the pulsing fill drawn by
     * drawOrangeLayer; it reads indices 0 through 6 forwards and then backwards.
     */
    private static int[][] orangeRGB = {
        {108, 0}, {126, 0}, {191, 0}, {236, 19}, {255, 21}, {255, 59}, {255, 95}};
    private static int selected = 0;
    //===Final====================
    private static final int ScreenWidth = 176;
    private static final int ScreenHeight = 144;
    private static final int foodWidth = 30;
    private static final int foodHeight = 30;
    private static final int menuWordWidth = 44;
    private static final int menuWordHeight = 7;
    private static final int scoreNoWidth = 6;
    private static final int scoreNoHeight = 8;
    private static final int chWidth = 67;
    private static final int chHeight = 65;
    private static final int smokeWidth = 11;
    private static final int smokeHeight = 7;
    private static final int stageNoWidth = 13;
    private static final int stageNoHeight = 16;
    private static final int bgPatternWidth = 57;
    private static final int bgPatternHeight = 42;
    private static final int bigTitleWidth = 86;
    private static final int bigTitleHeight = 20;
    private static final int sWordWidth = 20;
    private static final int sWordHeight = 7;

    /**
     * The Run object is given this canvas and its sleep time before the thread starts, so the
     * first cycle already uses 400; only the splash picture is loaded here, and the rest wait for
     * STATE_LOADING.
     */
    public Gamescreen(Display displays,MIDlet midlet) {
        display = displays;
        r1 = new Run(this);
        this.midlet = midlet;
        t1 = new Thread(r1);
        r1.sleepTime = 400;
        t1.start();
        rnd = new Random();
        try {
            fpImg = Image.createImage("/mbounce.png");
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Returns true as soon as playerScore beats any of the three stored scores; because the list
     * is descending this matches beating the last entry, e.g. 250 against {500,300,100} is true.
     */
    private boolean checkRank(int playerScore) {
        for (int i = 0; i < 3; i++) {
            if (playerScore > rankScore[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inserts the current static score at the first slot it beats; setting i to 1000 ends the loop
     * so the entry goes in only once, not again into every lower slot.
     */
    public void updateRank(String uName) {
        for (int i = 0; i < 3; i++) {
            if (score > rankScore[i]) {
                System.out.println("hihi");
                insertRank(score, uName, i);
                i = 1000;
            }
        }
    }

    /**
     * Shifts entries from pos downwards by one and drops the last, e.g. scores {500,300,100} with
     * 400 at pos 1 become {500,400,300}.
     */
    private void insertRank(int data, String name, int pos) {
        for (int i = 2; i > pos; i--) {
            rankName[i] = rankName[i - 1];
            rankScore[i] = rankScore[i - 1];
        }
        rankName[pos] = name;
        rankScore[pos] = data;

    }

    /**
     * Names go to records 1 to 3 and scores, as text, to records 4 to 6; getRank relies on this
     * layout, reading names from data[0..2] and scores from data[3..5].
     */
    void saveRank() {
        for (int i = 0; i < 3; i++) {
            rank.addData(rankName[i], i + 1);
        }
        for (int i = 0; i < 3; i++) {
            rank.addData("" + rankScore[i], i + 4);
        }
        rank.exit();
    }

    /**
     * Integer.parseInt throws NumberFormatException if a stored score is not a decimal integer,
     * and that escapes out of the paint call that loads the game.
     */
    private void getRank() {
        String[] data = rank.getData();
        for (int i = 0; i < 3; i++) {
            rankName[i] = data[i];
            rankScore[i] = Integer.parseInt(data[i + 3]);
        }
    }

    void pause() {
        r1.stop = 1;
    }

    void resume() {
        r1.stop = 0;
    }

    void soundOff() {
    }

    void soundOn() {
    }

    /**
     * Each createImage is inside one try block, so the first failure skips every later load,
     * including init(); the food and heater objects are then never created and reset() would fail
     * on them.
     */
    private void loadImage() {
        try {
            allfood = Image.createImage("/image/allfood.png");
            mainbg01 = Image.createImage("/image/mainbg01.png");
            mainbg02 = Image.createImage("/image/mainbg02.png");
            heatbox = Image.createImage("/image/heatbox.png");
            menuWordImg = Image.createImage("/menu/menuWords.png");
            menuPointerImg = Image.createImage("/menu/menuPointer.png");
            scoreImg = Image.createImage("/score.png");
            scoreNoImg = Image.createImage("/nos.png");
            stageNoImg = Image.createImage("/stageNo.png");
            for (int i = 0; i < 2; i++) {
                chImg[i] = Image.createImage("/sch0" + (i + 1) + ".png");
            }
            // Replaces the splash picture from the constructor with the front-page picture that
            // paintFp draws.
            fpImg = Image.createImage("/frontpage/bgpic.png");
            titleImg = Image.createImage("/frontpage/title.png");
            bgPatternImg = Image.createImage("/bgPattern.png");
            gameoverImg = Image.createImage("/gameOver.png");
            bigTitleImg = Image.createImage("/bigTitle.png");
            sWordImg = Image.createImage("/sWord.png");
            poweredByImg = Image.createImage("/frontpage/poweredBy.png");
            press5Img = Image.createImage("/frontpage/press5.png");
            selectImg = Image.createImage("/selecter.png");
            init();
            smokeImg2 = Image.createImage("/image/smoke.png");
        } catch (Exception e) {
            System.out.println(e);
            System.out.println("null pointer");
        }
    }

    /**
     * Creates the nine Food and Heater objects that reset, makeStage and the drawing code
     * dereference, and marks every box empty.
     */
    private void init() {
        for (int i = 0; i < 9; i++) {
            food[i] = new Food();
            heater[i] = new Heater();
            heatPanMap[i] = 0;
            food[i].type = -1;
        }
    }

    /**
     * Clears the run's level and score as well as the stage state; reset() alone leaves those two
     * untouched between stages.
     */
    public void toMain() {
        level = 0;
        score = 0;
        reset();
    }

    /**
     * Returns every food, heater and box to its empty state so makeStage can place foods again;
     * makeStage needs heatPanMap to be all zero.
     */
    public void reset() {
        for (int i = 0; i < 9; i++) {
            food[i].type = -1;
            food[i].position = 0;
            food[i].temp = 0;
            food[i].tan = 0;
            food[i].smoke = 0;
            food[i].tan = 0;
            food[i].cookStage = 0;
            heater[i].power = 0;
            heatPanMap[i] = 0;
        }
        // Zeroing smokeY and bgFrameCount restarts the smoke rise and the sprite timer, and frame
        // is set again by whichever state comes next.
        totalFood = 0;
        press = 0;
        chAction = 0;
        bgFrameCount = 0;
        smokeY = 0;
        frame = 0;
        // -1 means no box is chosen; keys store 1 to 9, so drawAllFood never matches -1 against a
        // box number.
        for (int i = 0; i < 2; i++) {
            pressed[i] = -1;
        }
    }

    /**
     * Raises level (no higher than 98) and sets how many foods the next stage uses and the bonus
     * it adds, e.g. level 1 gives 2 foods and no bonus, level 2 adds 50, level 4 adds 100 with 3
     * foods.
     */
    public void levelUp() {
        if (level < 98) {
            level++;
        }
        if (level < 3) {
            totalFood = 2;
            if (level > 1) {
                score += 50;
            }
        } else if (level < 6) {
            score += 100;
            totalFood = 3;
        } else if (level < 9) {
            score += 200;
            totalFood = 4;
        } else if (level < 12) {
            score += 400;
            totalFood = 5;
        } else if (level < 15) {
            score += 500;
            totalFood = 6;
        } else if (level < 18) {
            score += 600;
            totalFood = 7;
        } else if (level < 21) {
            score += 700;
            totalFood = 8;
        } else {
            // From level 21 on, the 800 bonus is added only while score is below 999400.
            if (score < 999400) {
                score += 800;
            }
            totalFood = 9;
        }
    }

    /**
     * Heater powers 1 to 9 are handed out in order starting from a random box and wrapping past
     * box 8, so every stage uses each power once, e.g. a start of 7 gives box 7 power 1, box 8
     * power 2, box 0 power 3.
     */
    public void makeStage() {
        int box = getRand(9);
        for (int i = 0; i < 9; i++) {
            heater[box].setPower(i + 1);
            if (box == 8) {
                box = 0;
            } else {
                box++;
            }
        }
        box = getRand(9);
        // The first pick comes from one random draw, and later picks start from the previous,
        // already occupied box, so the while loop draws again until it finds a free one; with
        // every box clear and at most nine foods a free box always exists.
        for (int i = 0; i < totalFood; i++) {
            while (checkHere(box)) {
                box = getRand(9);
            }
            food[i].setPosition(box);
            food[i].setType(getRand(6));
            // heatPanMap keeps 0 for an empty box and food index plus one for a filled one, which
            // is why readers subtract one.
            heatPanMap[box] = i + 1;
        }
    }

    private boolean checkHere(int position) {
        if (heatPanMap[position] != 0) {
            return true;
        }
        return false;
    }

    /**
     * The food image is a strip of 30-pixel frames; clipping to one cell and shifting the image
     * left by index*30 shows frame index alone, e.g. index 7 moves it 210 pixels.
     */
    private void drawFood(Graphics g, int x, int y, int index) {
        g.setClip(x, y, foodWidth, foodHeight);
        g.drawImage(allfood, x - (foodWidth * index), y, Graphics.LEFT | Graphics.TOP);
        // The clip is reset to the full screen so later draws are not cut to this cell.
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
    }

    /**
     * Each box gets a 1-pixel green bar that rises with the food's temperature, one pixel per 120
     * units, e.g. temp 600 puts it 5 pixels above its empty height of y+12.
     */
    private void drawHeatBox(Graphics g) {
        g.setColor(2, 255, 32);
        for (int i = 0; i < 9; i++) {
            g.drawImage(heatbox, boxPos[i][0], boxPos[i][1], Graphics.LEFT | Graphics.TOP);
            if (heatPanMap[i] != 0) {
                g.fillRect(boxPos[i][0], boxPos[i][1] - (food[heatPanMap[i] - 1].temp / 120) + 12, 18, 1);
            } else {
                g.fillRect(boxPos[i][0], boxPos[i][1] + 12, 18, 1);
            }
        }
        g.setColor(0, 0, 0);
    }

    /**
     * Drawing also heats: each placed food is burned once per paint with its box's heater power,
     * so the paint rate decides how fast foods change.
     */
    private void drawAllFood(Graphics g) {
        int x = 0, y = 0;
        for (int i = 0; i < 9; i++) {
            if (heatPanMap[i] != 0) {
                if (food[heatPanMap[i] - 1].type != -1) {
                    food[heatPanMap[i] - 1].burn(heater[i].power);
                    if (chAction != 1) {
                        if (food[heatPanMap[i] - 1].temp >= 1200) {
                            chAction = 1;
                        }
                    }
                    // The constant terms reduce to x = 41 + column*30 and y = 9 + row*20 from the
                    // food's stored position, e.g. position 4 gives (71, 29).
                    x = foodWidth / 2 + (41 - foodWidth / 2) + ((food[heatPanMap[i] - 1].position % 3) * (foodWidth));
                    y = foodHeight / 2 + (9 - foodHeight / 2) + ((food[heatPanMap[i] - 1].position / 3) * (foodHeight / 2 + 5));
                    // pressed holds key numbers 1 to 9, so subtracting one compares them with the
                    // box index.
                    if (pressed[0] - 1 == i || pressed[1] - 1 == i) {
                        g.drawImage(selectImg, x, y, Graphics.LEFT | Graphics.TOP);
                    }
                    // Each food type has three frames, so the frame is type*3 + cookStage, e.g.
                    // type 2 at stage 1 uses frame 7.
                    drawFood(g, x, y, food[heatPanMap[i] - 1].cookStage + ((food[heatPanMap[i] - 1].type) * 3));
                }
            }
        }
    }

    /**
     * Draws the foods as they are without calling burn, so they stop changing while the finishing
     * screen runs.
     */
    private void paintFinishSmoke(Graphics g) {
        int x = 0;
        for (int i = 0; i < 9; i++) {
            if (heatPanMap[i] != 0) {
                // This screen uses x = 17 + column*30 and y = 1 + row*20, left of and above the
                // play layout.
                x = foodWidth / 2 + (17 - foodWidth / 2) + ((food[heatPanMap[i] - 1].position % 3) * (foodWidth));
                int y = foodHeight / 2 + (1 - foodHeight / 2) + ((food[heatPanMap[i] - 1].position / 3) * (foodHeight / 2 + 5));
                drawFood(g, x, y, food[heatPanMap[i] - 1].cookStage + ((food[heatPanMap[i] - 1].type) * 3));
            }
        }
        // A second pass lays the smoke over every food only after all the foods are drawn, so no
        // food covers the smoke from a neighbouring box.
        for (int i = 0; i < 9; i++) {
            if (heatPanMap[i] != 0) {
                int x2 = foodWidth / 2 + (17 - foodWidth / 2) + ((food[heatPanMap[i] - 1].position % 3) * (foodWidth));
                int y2 = foodHeight / 2 + (1 - foodHeight / 2) + ((food[heatPanMap[i] - 1].position / 3) * (foodHeight / 2 + 5));
                g.drawImage(smokeImg2, x2, y2 - smokeY, Graphics.LEFT | Graphics.TOP);
            }
        }
        // The smoke climbs 2 pixels per paint; reset() puts it back at 0 for the next stage.
        smokeY += 2;

    }

    public void clearBG(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, ScreenWidth, ScreenHeight);
        g.setColor(0, 0, 0);
    }

    /**
     * Layer order matters: the pulsing fill comes first so the two frame images drawn after it
     * cover all but the window it shows through.
     */
    private void drawBG(Graphics g) {
        drawOrangeLayer(g);
        g.drawImage(mainbg02, 37, 20, Graphics.LEFT | Graphics.TOP);
        g.drawImage(mainbg01, 0, 0, Graphics.LEFT | Graphics.TOP);
        paintNo(g);
        g.drawImage(scoreImg, 8, 135, Graphics.LEFT | Graphics.TOP);
        paintScoreNo(g);
        // The sprite uses frame 2 on every 20th paint and frame 0 otherwise, chosen by shifting
        // the sprite strip left by chAction*67 inside a 67x65 clip.
        if (bgFrameCount % 20 == 0) {
            chAction = 2;
        } else {
            chAction = 0;
        }
        g.setClip(7, 67, chWidth, chHeight);
        g.drawImage(chImg[0], 7 - (chAction * chWidth), 67, Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        g.drawImage(menuPointerImg, 1, 135, Graphics.LEFT | Graphics.TOP);
        bgFrameCount++;
    }

    private void drawFinish(Graphics g) {
        drawBG(g);
        drawHeatBox(g);
        paintFinishSmoke(g);
    }

    /**
     * orangeFlag counts 1 to 12 and wraps to 0, and values from 6 up read index 12 - orangeFlag,
     * so the colour runs 1,2,...,6 and then 6,5,...,0, staying within the seven entries.
     */
    private void drawOrangeLayer(Graphics g) {
        if (orangeFlag < 12) {
            orangeFlag++;
        } else {
            orangeFlag = 0;
        }
        if (orangeFlag < 6) {
            g.setColor(orangeRGB[orangeFlag][0], orangeRGB[orangeFlag][1], 0);
        } else {
            g.setColor(orangeRGB[12 - orangeFlag][0], orangeRGB[12 - orangeFlag][1], 0);
        }
        g.fillRect(40, 17, 106, 59);
        g.setColor(0, 0, 0);
    }

    private void drawPlaying(Graphics g) {
        drawBG(g);
        drawHeatBox(g);
        drawAllFood(g);
        ns.start();
    }

    /**
     * Tiles the pattern in a 3x3 grid; the third row is drawn 20 pixels higher and the third
     * column 10 pixels further left, each tile clipped to its own 57x42 cell.
     */
    private void paintFp(Graphics g) {
        g.setColor(0xe9, 0xff, 0xcb);
        g.fillRect(0, 0, ScreenWidth, ScreenHeight);
        g.setColor(0x30, 0xc5, 0x1c);
        g.fillRect(3, 3, ScreenWidth - 8, ScreenHeight - 32);
        for (int j = 0; j < 3; j++) {
            for (int i = 0; i < 3; i++) {
                if (j < 2) {
                    if (i == 2) {
                        g.setClip(7 + (j * bgPatternWidth), 6 + (i * bgPatternHeight) - 20, bgPatternWidth, bgPatternHeight);
                        g.drawImage(bgPatternImg, 7 + (j * bgPatternWidth), 6 + (i * bgPatternHeight) - 20, Graphics.LEFT | Graphics.TOP);
                        g.setClip(0, 0, ScreenWidth, ScreenHeight);
                    } else {
                        g.setClip(7 + (j * bgPatternWidth), 6 + (i * bgPatternHeight), bgPatternWidth, bgPatternHeight);
                        g.drawImage(bgPatternImg, 7 + (j * bgPatternWidth), 6 + (i * bgPatternHeight), Graphics.LEFT | Graphics.TOP);
                        g.setClip(0, 0, ScreenWidth, ScreenHeight);
                    }
                } else if (j >= 2) {
                    if (i == 2) {
                        g.setClip(7 + (j * bgPatternWidth) - 10, 6 + (i * bgPatternHeight) - 20, bgPatternWidth, bgPatternHeight);
                        g.drawImage(bgPatternImg, 7 + (j * bgPatternWidth) - 10, 6 + (i * bgPatternHeight) - 20, Graphics.LEFT | Graphics.TOP);
                        g.setClip(0, 0, ScreenWidth, ScreenHeight);
                    } else {
                        g.setClip(7 + (j * bgPatternWidth) - 10, 6 + (i * bgPatternHeight), bgPatternWidth, bgPatternHeight);
                        g.drawImage(bgPatternImg, 7 + (j * bgPatternWidth) - 10, 6 + (i * bgPatternHeight), Graphics.LEFT | Graphics.TOP);
                        g.setClip(0, 0, ScreenWidth, ScreenHeight);
                    }
                }
            }
        }
        g.drawImage(fpImg, 15, 6, Graphics.LEFT | Graphics.TOP);
        g.drawImage(chImg[1], 115, 40, Graphics.LEFT | Graphics.TOP);
        g.drawImage(titleImg, 10, 83, Graphics.LEFT | Graphics.TOP);
        g.drawImage(poweredByImg, 4, 132, Graphics.LEFT | Graphics.TOP);
        g.drawImage(press5Img, 110, 135, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Splits score into six decimal digits, most significant first, e.g. 1250 becomes 0,0,1,2,5,0;
     * digits above the sixth are not shown.
     */
    private void paintScoreNo(Graphics g) {
        int scoreInt[] = new int[6];
        scoreInt[0] = (score / 100000) % 10;
        scoreInt[1] = (score / 10000) % 10;
        scoreInt[2] = (score / 1000) % 10;
        scoreInt[3] = (score / 100) % 10;
        scoreInt[4] = (score / 10) % 10;
        scoreInt[5] = score % 10;
        for (int i = 0; i < 6; i++) {
            g.setClip(30 + (i * scoreNoWidth), 135, scoreNoWidth, scoreNoHeight);
            // The digit image is a strip of 6-pixel glyphs, so digit d is picked by shifting it
            // left by d*6 inside the clip.
            g.drawImage(scoreNoImg, 30 + (i * scoreNoWidth) - (scoreNoWidth * scoreInt[i]), 135, Graphics.LEFT | Graphics.TOP);
            g.setClip(0, 0, ScreenWidth, ScreenHeight);
        }
    }

    /**
     * Labels the nine boxes with the digits 1 to 9 that select them in keyPressed, placed 26
     * pixels apart across and 15 down.
     */
    private void paintNo(Graphics g) {
        for (int i = 0; i < 9; i++) {
            g.setClip(96 + ((i % 3) * 26), 98 + ((i / 3) * 15), scoreNoWidth, scoreNoHeight);
            g.drawImage(scoreNoImg, 96 + ((i % 3) * 26) - (scoreNoWidth * (i + 1)), 98 + ((i / 3) * 15), Graphics.LEFT | Graphics.TOP);
            g.setClip(0, 0, ScreenWidth, ScreenHeight);
        }
    }
    //============================
    //   Main Menu
    //============================
    private void paintMainMenu(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, ScreenWidth, ScreenHeight);
        g.setColor(0, 0, 0);
        g.drawString("main menu", 88, 70, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Swaps what two boxes hold, taking box numbers from pressed minus one, e.g. keys 1 then 5
     * swap boxes 0 and 4, moving food or emptiness either way.
     */
    private void exchangeFood() {
        int firstFood = heatPanMap[pressed[0] - 1];
        int secondFood = heatPanMap[pressed[1] - 1];
        int firstPos = 0, secondPos = 0;
        // For a filled box the food's position already equals the box index, so both branches give
        // the box's own index.
        if (firstFood == 0) {
            firstPos = pressed[0] - 1;
        } else {
            firstPos = food[firstFood - 1].position;
        }
        if (secondFood == 0) {
            secondPos = pressed[1] - 1;
        } else {
            secondPos = food[secondFood - 1].position;
        }
        // After the swap each food's position is set to its new box, keeping position equal to the
        // box index that drawAllFood and paintFinishSmoke use to place it.
        heatPanMap[pressed[0] - 1] = heatPanMap[pressed[1] - 1];
        heatPanMap[pressed[1] - 1] = firstFood;
        if (heatPanMap[pressed[0] - 1] != 0) {
            food[heatPanMap[pressed[0] - 1] - 1].position = firstPos;
        }
        if (heatPanMap[pressed[1] - 1] != 0) {
            food[heatPanMap[pressed[1] - 1] - 1].position = secondPos;
        }
        // Clearing both picks drops the selection highlight and makes the next key press start a
        // new pair; choosing the same box twice leaves everything as it was.
        pressed[0] = -1;
        pressed[1] = -1;
    }

    /**
     * Draws the play screen with the second sprite in place of the timed one, then covers the top
     * of it with the stage banner from paintStageNo.
     */
    private void paintWin(Graphics g) {
        drawOrangeLayer(g);
        g.drawImage(mainbg02, 37, 18, Graphics.LEFT | Graphics.TOP);
        g.drawImage(mainbg01, 0, 0, Graphics.LEFT | Graphics.TOP);
        paintNo(g);
        g.drawImage(scoreImg, 8, 135, Graphics.LEFT | Graphics.TOP);
        paintScoreNo(g);
        g.setClip(7, 67, chWidth, chHeight);
        g.drawImage(chImg[1], 7, 67, Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        g.drawImage(menuPointerImg, 1, 135, Graphics.LEFT | Graphics.TOP);
        drawHeatBox(g);
        paintStageNo(g);
    }

    /**
     * Fills the 176x144 screen with 4x3 pattern tiles, then draws the result panel with the final
     * score at (113, 75) and the sprite's second frame, shown by offsetting it -67 inside its
     * clip.
     */
    private void paintLose(Graphics g) {
        for (int j = 0; j < 4; j++) {
            for (int i = 0; i < 3; i++) {
                g.setClip(0 + (j * bgPatternWidth), 0 + (i * bgPatternHeight), bgPatternWidth, bgPatternHeight);
                g.drawImage(bgPatternImg, 0 + (j * bgPatternWidth), 0 + (i * bgPatternHeight), Graphics.LEFT | Graphics.TOP);
                g.setClip(0, 0, ScreenWidth, ScreenHeight);
            }
        }
        g.setColor(0xFFFFFF);
        g.fillRect(22, 48, 152, 39);
        g.setColor(0xFFB418);
        g.fillRect(27, 51, 144, 33);
        g.setClip(69, 75, sWordWidth, sWordHeight);
        g.drawImage(sWordImg, 69 - 40, 75, Graphics.LEFT | Graphics.TOP);
        g.setClip(90, 75, sWordWidth, sWordHeight);
        g.drawImage(sWordImg, 90, 75, Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        paintScore(g, score, 113, 75);
        g.setClip(0, 22, chWidth, chHeight);
        g.drawImage(chImg[0], -chWidth, 22, Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        g.drawImage(gameoverImg, 55, 55, Graphics.LEFT | Graphics.TOP);
        g.setColor(0xe9, 0xb4, 0xff);
        g.fillRect(0, 128, ScreenWidth, 20);
        g.setColor(0xab, 0x4e, 0xd2);
        g.fillRect(0, 126, ScreenWidth, 18);
    }

    /**
     * Same six-digit split as paintScoreNo, but for any value at any position, e.g. 50 at (108,
     * 73) draws 000050.
     */
    private void paintScore(Graphics g, int data, int x, int y) {
        int scoreInt[] = new int[6];
        scoreInt[0] = (data / 100000) % 10;
        scoreInt[1] = (data / 10000) % 10;
        scoreInt[2] = (data / 1000) % 10;
        scoreInt[3] = (data / 100) % 10;
        scoreInt[4] = (data / 10) % 10;
        scoreInt[5] = data % 10;
        for (int i = 0; i < 6; i++) {
            g.setClip(x + (i * scoreNoWidth), y, scoreNoWidth, scoreNoHeight);
            g.drawImage(scoreNoImg, x + (i * scoreNoWidth) - (scoreNoWidth * scoreInt[i]), y, Graphics.LEFT | Graphics.TOP);
            g.setClip(0, 0, ScreenWidth, ScreenHeight);
        }
    }

    /**
     * Works out the bonus that levelUp will add for level+1 with the same bands, so the screen can
     * show the bonus and the total before levelUp actually adds it at STATE_BEFORE_RUNNING.
     */
    private void paintLevelUp(Graphics g) {
        int toScore = 0;
        int nextLevel = level + 1;
        if (nextLevel < 3) {
            toScore = 50;
        } else if (nextLevel < 6) {
            toScore = 100;
        } else if (nextLevel < 9) {
            toScore = 200;
        } else if (nextLevel < 12) {
            toScore = 400;
        } else if (nextLevel < 15) {
            toScore = 500;
        } else if (nextLevel < 18) {
            toScore = 600;
        } else if (nextLevel < 21) {
            toScore = 700;
        } else if (score < 999400) {
            toScore = 800;
        }
        for (int j = 0; j < 4; j++) {
            for (int i = 0; i < 4; i++) {
                g.setClip(0 + (j * bgPatternWidth), 0 + (i * bgPatternHeight), bgPatternWidth, bgPatternHeight);
                // Each tile is drawn one pattern width to the left of its own clip, so a cell
                // shows what lies next to the image.
                g.drawImage(bgPatternImg, 0 + (j * bgPatternWidth) - bgPatternWidth, 0 + (i * bgPatternHeight), Graphics.LEFT | Graphics.TOP);
                g.setClip(0, 0, ScreenWidth, ScreenHeight);
            }
        }
        g.setColor(0xFFFFFF);
        g.fillRect(39, 8, 100, 30);
        g.setColor(0xFF21d5);
        g.fillRect(40, 10, 96, 26);
        g.setClip(47, 14, bigTitleWidth, bigTitleHeight);
        g.drawImage(bigTitleImg, 47 - bigTitleWidth, 14, Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        g.setColor(0xFF9a38);
        g.fillRect(93, 49, 66, 73);
        g.setColor(0x21d8ff);
        g.fillRect(96, 51, 60, 68);
        g.setClip(107, 60, sWordWidth, sWordHeight);
        g.drawImage(sWordImg, 107 - sWordWidth, 60, Graphics.LEFT | Graphics.TOP);
        g.setClip(127, 60, sWordWidth, sWordHeight);
        g.drawImage(sWordImg, 127, 60, Graphics.LEFT | Graphics.TOP);
        g.setClip(107, 93, sWordWidth, sWordHeight);
        g.drawImage(sWordImg, 107 - 40, 93, Graphics.LEFT | Graphics.TOP);
        g.setClip(127, 93, sWordWidth, sWordHeight);
        g.drawImage(sWordImg, 127, 93, Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        paintScore(g, toScore, 108, 73);
        // The total is worked out here for display only; score itself changes only in levelUp.
        paintScore(g, score + toScore, 107, 103);
        g.setColor(0xe9, 0xb4, 0xff);
        g.fillRect(0, 128, ScreenWidth, 16);
        g.setColor(0xab, 0x4e, 0xd2);
        g.fillRect(0, 130, ScreenWidth, 14);
        g.drawImage(chImg[1], 18, 43, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Any food with tan equal to 1 starts a 20-frame game over, and a food counts as done when
     * temp/120 is from 9 to 11, i.e. temp 1080 to 1439.
     */
    private void checkWin() {
        int win = 0;
        for (int i = 0; i < 9; i++) {
            if (heatPanMap[i] != 0) {
                if (food[heatPanMap[i] - 1].tan == 1) {
                    frame = 20;
                    gamestate = STATE_GAMEOVER;
                } else if ((food[heatPanMap[i] - 1].temp / 120) >= 9 && (food[heatPanMap[i] - 1].temp / 120) < 12) {
                    win++;
                }
            }
        }
        // When every placed food is done, a 10-frame finishing screen follows; the check is made
        // after the game-over test, so it decides the state when both hold.
        if (win == totalFood) {
            frame = 10;
            gamestate = STATE_BEFORE_LEVELUP;
        }
    }

    /**
     * Shows level+1 as two digits, e.g. level 4 displays 05, each cut from a strip of 13-pixel
     * glyphs.
     */
    private void paintStageNo(Graphics g) {
        int stageDigit[] = new int[2];
        stageDigit[0] = ((level + 1) / 10) % 10;
        stageDigit[1] = (level + 1) % 10;
        g.setColor(0xFFFFFF);
        g.fillRect(40, 17, 89, 30);
        g.setColor(0xFF21d5);
        g.fillRect(42, 19, 84, 26);
        for (int i = 0; i < 2; i++) {
            g.setClip(97 + (i * stageNoWidth), 24, stageNoWidth, stageNoHeight);
            g.drawImage(stageNoImg, 97 + (i * stageNoWidth) - (stageNoWidth * stageDigit[i]), 24, Graphics.LEFT | Graphics.TOP);
            g.setClip(0, 0, ScreenWidth, ScreenHeight);
        }
        g.setClip(42, 24, bigTitleWidth, bigTitleHeight);
        g.drawImage(bigTitleImg, 42, 24, Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
    }

    /**
     * Works as the state machine: most branches draw, count down frame and switch state, so one
     * pass through each state needs that many repaints.
     */
    public void paint(Graphics g) {
        switch (gamestate) {
            //====================
            // before loading
            //====================
            case STATE_BEFORE_LOADING:
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, ScreenWidth, ScreenHeight);
                g.drawImage(fpImg, 88, 50, Graphics.HCENTER | Graphics.TOP);
                g.setColor(0, 0, 0);
                g.drawString("Loading ....", 88, 85, Graphics.HCENTER | Graphics.TOP);
                // The splash is shown for one paint before the next one does the slow loading in
                // STATE_LOADING.
                gamestate = STATE_LOADING;
                break;
            case STATE_LOADING:
                loadImage();
                // The ranking is read only after loadImage, so the three entries replace the
                // defaults before the front page appears.
                rank = new Ranking();
                getRank();
                gamestate = STATE_FRONT_PAGE;
                break;
            //====================
            // Front Page
            //====================
            case STATE_FRONT_PAGE:
                paintFp(g);
                break;
            //====================
            // Game Play
            //===================
            case STATE_RUNNING:
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                clearBG(g);
                drawPlaying(g);
                // The win check runs after drawAllFood has burned every food for this paint, so it
                // sees the newest temperatures.
                checkWin();
                break;
            //====================
            // Level Up
            //===================
            case STATE_SHOW_WIN:
                frame--;
                paintWin(g);
                if (frame <= 0) {
                    // The stage is cleared again before STATE_BEFORE_RUNNING calls levelUp and
                    // makeStage for the next one.
                    reset();
                    gamestate = STATE_BEFORE_RUNNING;
                }
                break;
            //====================
            // Lose::Game Over
            //===================
            case STATE_GAMEOVER:
                frame--;
                paintLose(g);
                if (frame <= 0) {
                    // A score good enough for the table hands over to the MIDlet for name entry;
                    // otherwise level and score are cleared and play returns to the front page.
                    if (checkRank(score)) {
                        ((BBQ)midlet).enterName();
                    } else {
                        toMain();
                        gamestate = STATE_FRONT_PAGE;
                    }
                }
                break;
            //====================
            // Main Menu
            //===================
            case STATE_MAIN_MENU:
                paintMainMenu(g);
                break;
            //====================
            // Before Game Play
            //===================
            case STATE_BEFORE_RUNNING:
                // levelUp must come before makeStage, because makeStage places totalFood foods and
                // levelUp sets that count.
                levelUp();
                makeStage();
                gamestate = STATE_RUNNING;
                break;
            //====================
            // Level Up
            //===================
            case STATE_LEVELUP:
                frame--;
                paintLevelUp(g);
                if (frame <= 0) {
                    // Order of the timed screens after a win: 10 frames of smoke, 20 frames of
                    // bonus, then 10 frames of the stage banner.
                    frame = 10;
                    gamestate = STATE_SHOW_WIN;
                    // Clearing here leaves the banner screen with empty heat boxes.
                    reset();
                }
                break;

            case STATE_BEFORE_LEVELUP:
                frame--;
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                clearBG(g);
                drawFinish(g);
                if (frame <= 0) {
                    frame = 20;
                    gamestate = STATE_LEVELUP;
                }
                break;


        }
    }

    /**
     * The remainder lies from -(maximum-1) to maximum-1, so the absolute value falls in 0 to
     * maximum-1, e.g. -14 % 9 is -5, giving 5.
     */
    private int getRand(int maximum) {
        return Math.abs(rnd.nextInt() % maximum);
    }

    /**
     * Rectangles overlap only when they share area, since the strict comparisons reject touching
     * edges, e.g. (0,0,10,10) and (10,0,5,5) give false because 10 > 10 fails.
     */
    private boolean isTouch(int x, int y, int w, int h, int x2, int y2, int w2, int h2) {
        return x < x2 + w2 && x + w > x2 && y < y2 + h2 && y + h > y2;
    }
    /**
     * Static, so the current state is shared by every instance and can be set from outside this
     * class.
     */
    public static int gamestate = 0;
    public static final int STATE_BEFORE_LOADING = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FRONT_PAGE = 2;
    public static final int STATE_RUNNING = 3;
    public static final int STATE_SHOW_WIN = 4;
    public static final int STATE_GAMEOVER = 5;
    public static final int STATE_MAIN_MENU = 6;
    public static final int STATE_BEFORE_RUNNING = 7;
    public static final int STATE_LEVELUP = 8;
    public static final int STATE_BEFORE_LEVELUP = 9;

    /**
     * Only STATE_FRONT_PAGE and STATE_RUNNING respond to keys; all other states ignore input until
     * they change on their own.
     */
    public void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        switch (gamestate) {
            //========================
            // Front Page
            //========================
            case STATE_FRONT_PAGE:
                // Key 5 starts a new run from level 0 with score 0; the next paint then builds the
                // stage.
                if (keyCode == Canvas.KEY_NUM5) {
                   toMain();
                   gamestate = STATE_BEFORE_RUNNING;
                }
                break;
            //========================
            // Game Play
            //========================
            case STATE_RUNNING:
                // Keys 1 to 9 pick boxes 0 to 8 in the order of the paintNo labels; the first
                // press records a pick and the second press swaps the two boxes.
                if (r1.stop == 0) {
                    if (keyCode == Canvas.KEY_NUM1) {
                        if (press < 1) {
                            pressed[0] = 1;
                            press++;
                        } else {
                            pressed[1] = 1;
                            exchangeFood();
                            press = 0;
                        }
                    } else if (keyCode == Canvas.KEY_NUM2) {
                        if (press < 1) {
                            pressed[0] = 2;
                            press++;
                        } else {
                            pressed[1] = 2;
                            exchangeFood();
                            press = 0;
                        }
                    } else if (keyCode == Canvas.KEY_NUM3) {
                        if (press < 1) {
                            pressed[0] = 3;
                            press++;
                        } else {
                            pressed[1] = 3;
                            exchangeFood();
                            press = 0;
                        }
                    } else if (keyCode == Canvas.KEY_NUM4) {
                        if (press < 1) {
                            pressed[0] = 4;
                            press++;
                        } else {
                            pressed[1] = 4;
                            exchangeFood();
                            press = 0;
                        }
                    } else if (keyCode == Canvas.KEY_NUM5) {
                        if (press < 1) {
                            pressed[0] = 5;
                            press++;
                        } else {
                            pressed[1] = 5;
                            exchangeFood();
                            press = 0;
                        }
                    } else if (keyCode == Canvas.KEY_NUM6) {
                        if (press < 1) {
                            pressed[0] = 6;
                            press++;
                        } else {
                            pressed[1] = 6;
                            exchangeFood();
                            press = 0;
                        }
                    } else if (keyCode == Canvas.KEY_NUM7) {
                        if (press < 1) {
                            pressed[0] = 7;
                            press++;
                        } else {
                            pressed[1] = 7;
                            exchangeFood();
                            press = 0;
                        }
                    } else if (keyCode == Canvas.KEY_NUM8) {
                        if (press < 1) {
                            pressed[0] = 8;
                            press++;
                        } else {
                            pressed[1] = 8;
                            exchangeFood();
                            press = 0;
                        }
                    } else if (keyCode == Canvas.KEY_NUM9) {
                        if (press < 1) {
                            pressed[0] = 9;
                            press++;
                        } else {
                            pressed[1] = 9;
                            exchangeFood();
                            press = 0;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public void keyReleased(int keyCode) {
    }
    //===========   Global   =======
    public static int level = 0;
    public static int totalFood = 0;
    public static int score = 0;
    /**
     * press counts picks in the current pair, 0 or 1, and pressed holds the two picked key
     * numbers, 1 to 9, or -1 when empty.
     */
    public static int press = 0;
    public static int[] pressed = new int[2];
    private static int[] exchangePos = new int[2];
    /**
     * One entry per box, 0 for empty or food index plus one; makeStage fills it, exchangeFood
     * swaps entries, and reset zeroes it.
     */
    public static int[] heatPanMap = new int[9];
    /**
     * Countdown for the timed screens, set before each of those states begins and reduced once per
     * paint.
     */
    private static int frame = 0;
    private static int chAction = 0;
    private boolean exchange = false;
    private static int bgFrameCount = 0;
    private static int smokeY = 0;
}
