/*
 * Runs the game inside MicroEmulator for the tests. start launches the headless emulator, checks
 * the class of the MIDlet that started, and polls until a Displayable is shown. current and keys
 * give the tests the screen and the key input of whichever MIDlet is current. All members are
 * static, and start is synchronized so two starts never overlap.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Boots MicroEmulator's Headless front end in this JVM and starts a MIDlet class from the classpath.
 * The MIDlet is loaded by the system class loader (--appclassloader system), so the test sees the same
 * classes and static fields as the game.
 */
public final class EmuHarness {

    static {
        // The property is set in the static block, before any AWT class is used, so the emulator
        // opens no window.
        System.setProperty("java.awt.headless", "true");
    }

    private EmuHarness() {
    }

    /** Start midletClass on a 240x320 device; returns when its Displayable is current. */
    public static synchronized <M extends MIDlet> M start(Class<M> midletClass, long timeoutMs) throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "--logCallLocation", "false",
                "--resizableDevice", "240", "320", midletClass.getName()});
        // startApp() has run synchronously on this thread; Display.setCurrent is queued to "event-thread".
        MIDlet m = MIDletBridge.getCurrentMIDlet();
        if (!midletClass.isInstance(m)) {
            throw new IllegalStateException("MIDlet did not start, current=" + m);
        }
        long end = System.currentTimeMillis() + timeoutMs;
        // This polls every 10 ms and fails once the timeout has passed.
        while (current() == null || !current().isShown()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("no Displayable became current within " + timeoutMs + " ms");
            }
            Thread.sleep(10);
        }
        // The cast can't fail after the isInstance check above.
        return midletClass.cast(m);
    }

    public static Displayable current() {
        MIDlet m = MIDletBridge.getCurrentMIDlet();
        // This returns null before any MIDlet has started.
        return m == null ? null : Display.getDisplay(m).getCurrent();
    }

    /** The key events as the emulator delivers them to the current Displayable. */
    public static DisplayAccess keys() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }
}
