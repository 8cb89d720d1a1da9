// Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no package serves: only what
// FightCanvas uses, a canvas that takes the whole screen.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Unlike Nokia's FullCanvas, it defines none of the KEY_ constants such as KEY_SOFTKEY1.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
