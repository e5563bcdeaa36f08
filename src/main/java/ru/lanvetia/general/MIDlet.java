/*
 * Sets everything up in the constructor. It starts the log, builds the canvas and copies the
 * Record-Number and Record-Prefix application properties into GameMenu. It then shows the canvas
 * and starts a GameLoop on it, so startApp and pauseApp have nothing to do.
 */
package ru.lanvetia.general;

import javax.microedition.lcdui.Display;

import unnamed.GameCanvas;
import unnamed.GameLoop;
import unnamed.GameMenu;
import unnamed.Log;

public class MIDlet extends javax.microedition.midlet.MIDlet {
    private GameLoop gameLoop;
    private GameCanvas gameCanvas;
    
    private static Display display;
    
    public MIDlet() {
    	Log.start(this, true, 10000);
    	
        gameCanvas = new GameCanvas(this);
        GameMenu.recordNumber = getAppProperty("Record-Number");
        GameMenu.recordPrefix = getAppProperty("Record-Prefix");
        
        display = Display.getDisplay(this);
        display.setCurrent(gameCanvas);
        
        gameLoop = new GameLoop(gameCanvas);
        gameLoop.start();
    }
    
    public final void startApp() {
        
    }
    
    public final void pauseApp() {
        
    }
    
    /**
     * Stops logging before shutting the canvas down, then tells the platform the MIDlet has
     * finished.
     */
    public final void destroyApp(boolean unconditional) {
    	Log.stop();
    	gameCanvas.shutdown();
        notifyDestroyed();
    }
}
