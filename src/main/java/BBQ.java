/*
 * MIDlet that creates one Gamescreen canvas, puts its menu commands on it and handles every
 * command in commandAction. Commands move the display between that canvas and three forms built on
 * demand: instructions, the high-score list and a name entry. Play is steered by writing the
 * static Gamescreen.gamestate and calling toMain, pause and resume on the canvas. Scores come from
 * the canvas's rankName and rankScore arrays, and a submitted name goes to updateRank.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class BBQ extends MIDlet
    implements CommandListener {

    /**
     * Fetched once in startApp; every screen change in this class goes through it.
     */
    Display display;
    Command exit;
    Command resume;
    Command mainpg;
    Command pause;
    Command help;
    Command back;
    Command soundOn;
    Command soundOff;
    Command ranking;
    Command newGame;
    Command submit;
    Gamescreen ts;
    Form instructionForm;
    Form rankForm;
    Form topForm;
    /**
     * Recreated by each makeTopForm call; Submit reads whichever field was built last, and Submit
     * only appears on that form.
     */
    TextField username;

    /**
     * Builds the Gamescreen and command set on the first call. When the platform resumes the
     * MIDlet it calls this again, and the game already built carries on. Pause and Resume share
     * type and priority because only one of them is attached at a time.
     */
    public void startApp() {
        if (ts != null) {
            return;
        }
        display = Display.getDisplay(this);
        ts = new Gamescreen(display, this);

        resume = new Command("Resume", Command.BACK, 1);
        mainpg = new Command("Mainpage", Command.SCREEN, 2);
        pause = new Command("Pause", Command.BACK, 1);
        help = new Command("Instructions", Command.SCREEN, 3);
        back = new Command("Back", Command.BACK, 1);
        soundOff = new Command("Sound Off", Command.SCREEN, 4);
        soundOn = new Command("Sound On", Command.SCREEN, 4);
        ranking = new Command("Ranking", Command.SCREEN, 5);
        submit = new Command("Submit", Command.BACK, 1);
        newGame = new Command("New Game", Command.SCREEN, 1);
        exit = new Command("Exit", Command.EXIT, 6);

        // Resume is not attached yet; it replaces Pause only after Pause is chosen.
        ts.addCommand(help);
        ts.addCommand(pause);
        ts.addCommand(mainpg);
        ts.addCommand(ranking);
        ts.addCommand(newGame);
        ts.addCommand(exit);

        ts.setCommandListener(this);
        display.setCurrent(ts);
    }

    /**
     * One listener serves the canvas and every form. A command that matches none of the fields
     * does nothing.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == mainpg) {
            // Only the state changes here; unlike New Game and Submit, toMain is not called.
            Gamescreen.gamestate = Gamescreen.STATE_FRONT_PAGE;
            display.setCurrent(ts);
        } else if (c == newGame) {
            // toMain() runs first, so the state set below is in place when the canvas shows again.
            ts.toMain();
            Gamescreen.gamestate = Gamescreen.STATE_BEFORE_RUNNING;
            display.setCurrent(ts);
        } else if (c == pause) {
            ts.pause();
            ts.removeCommand(pause);
            ts.addCommand(resume);

        } else if (c == resume) {
            ts.resume();
            ts.removeCommand(resume);
            ts.addCommand(pause);
        } else if (c == help) {
            showHelp();
        } else if (c == back) {
            // Back sits on both the instructions and ranking forms. Either way the game resumes
            // and the canvas returns, offering Pause again.
            instructionForm = null;
            ts.resume();
            ts.removeCommand(resume);
            ts.addCommand(pause);
            display.setCurrent(ts);
        } else if (c == ranking) {
            makeRankForm();
            display.setCurrent(rankForm);
        } else if(c == submit){
            // An empty name is ignored and the entry form stays on screen.
            if(username.size()!=0){
                    System.out.println("submit");
                    ts.updateRank(username.getString());
                    System.out.println("after update");
                    // Built after updateRank so the shown list reads the updated arrays; the game
                    // is then sent back to its front page while the list is displayed.
                    makeRankForm();
                    ts.toMain();
                    Gamescreen.gamestate = Gamescreen.STATE_FRONT_PAGE;
                    display.setCurrent(rankForm);
            }
        } else if (c == exit) {
            exit();
        }
    }

    /**
     * Reached from exit() and from the platform; scores are saved before the display is cleared,
     * and the unconditional flag is not consulted.
     */
    protected void destroyApp(boolean unconditional) {
        ts.saveRank();
        display.setCurrent(null);
        notifyDestroyed();
    }

    /**
     * Nothing is released on pause; a later startApp returns early and keeps the existing game.
     */
    protected void pauseApp() {
    }

    public void showHelp() {
        instructionForm = new Form("Instructions");
        instructionForm.append(
                "Your goal is to cook the BBQ food and make sure not to overcook them.\n\nThere are 9 sections from the BBQ grill and each section has different level of flames.\n\nSome section heat up faster and others could be slower.\n\nOnce the food has placed on the grill, the flame indicator will tell you the flame level of the grill section.\n\nHow to play: Change from one grill section to another and make sure all food cooked up at the same time (level line should be reaching the top)\n\nFor example, if you have a piece of meat at section 1, and a piece of pork at section 6, you may switch their position by pressing 1 and 6 and their positions will then be switched.\n\nOr you may change your food to other blank position.\n\nTHIS GAME IS CREATED & DESIGNED BY EMBERLINE LTD.");


        instructionForm.addCommand(back);
        instructionForm.setCommandListener(this);

        display.setCurrent(instructionForm);
    }

    public void enterName() {
        makeTopForm();
         display.setCurrent(topForm);
     }

     void makeRankForm(){
        rankForm = new Form("High Scores");

        // Shows exactly three entries, indexes 0 to 2 of rankName and rankScore; with i = 0 the
        // text is 1: name, a line break, then Score: score.
        for(int i=0; i<3; i++){
            rankForm.append(String.valueOf(i+1) + ": " + ts.rankName[i] + "\n" + "Score: " + ts.rankScore[i] + "\n");
        }

        rankForm.addCommand(back);
        rankForm.setCommandListener(this);
     }

     void makeTopForm(){
        topForm = new Form("High Scores");
        // Starts empty, so size() is 0 and Submit does nothing until a character is typed; input
        // is capped at 10 characters.
        username = new TextField("Enter Your Name :","",10,TextField.ANY);
        topForm.append(username);
        topForm.addCommand(submit);
        topForm.setCommandListener(this);
     }

    public void exit() {
        destroyApp(true);
    }
}
