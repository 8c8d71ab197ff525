package de.zalnovio.livescores;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.zalnovio.livescores.data.service.RetrofitHelper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;

import scoreserver.ScoreServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement score server once per JVM and points the app at it; helpers to let the
 * app's requests finish and to read what a view shows.
 */
public abstract class ServerTestBase {

    protected static ScoreServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (System.getProperty(RetrofitHelper.SERVER_PROPERTY) == null) {
            server = ScoreServer.start(0);
            System.setProperty(RetrofitHelper.SERVER_PROPERTY, server.url());
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible text views inside a view, in order, joined by spaces. */
    protected static String rowText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
