/*
 * MIDlet entry point that publishes itself through a static instance and shows one FightCanvas.
 * The canvas is created on the first startApp and made current each time; destroyApp only reports
 * the MIDlet destroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the one FightCanvas, whose constructor starts the game thread and the music.
 */
public class king_Of_The_Fight extends MIDlet {
    public static king_Of_The_Fight instance;
    private FightCanvas canvas;

    public king_Of_The_Fight() {
        instance = this;
    }

    public void startApp() {
        // startApp can run again after a pause, so the canvas and the thread its constructor
        // starts are created only once.
        if (canvas == null) {
            canvas = new FightCanvas();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
    }

    // FightCanvas.run calls this when Exit stops the game loop
    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
