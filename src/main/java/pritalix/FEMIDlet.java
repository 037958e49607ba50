package pritalix;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class FEMIDlet extends MIDlet {

    // the entry point of the game
    static FEMIDlet instance;

    // the instance of the game main canvas
    private GameCanvas mainCanvas;
    /**
     * Obtained during construction, so the constructor can show the canvas before startApp runs.
     */
    Display display = Display.getDisplay(this);

    // instantiate and register the canvas of the game
    public FEMIDlet() {
        // Stored first, so the static instance is set before GameCanvas is built.
        instance = this;
        mainCanvas = new GameCanvas(this);
        display.setCurrent(mainCanvas);
    }

    // MIDlet life cycle methods
    public void startApp() {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean u) {
        notifyDestroyed();
    }
}
