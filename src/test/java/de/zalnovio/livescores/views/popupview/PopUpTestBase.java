package de.zalnovio.livescores.views.popupview;

import android.content.Intent;
import android.support.v4.app.Fragment;

import de.zalnovio.livescores.ServerTestBase;
import de.zalnovio.livescores.views.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Opens the match pop-up as a tap on the Games tab does. */
public abstract class PopUpTestBase extends ServerTestBase {

    /** Drives the last opened pop-up, e.g. to close it. */
    protected ActivityController<PopUpActivity> popUpController;

    /** Taps the match on the Games tab and opens the pop-up it asks for. */
    protected PopUpActivity openMatch(MainActivity main, String match) {
        tapRow(main.upcomingFragment.listview, match);
        Intent intent = shadowOf(main).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(PopUpActivity.class.getName())) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        popUpController = Robolectric.buildActivity(PopUpActivity.class, intent);
        PopUpActivity popUp = launch(popUpController);
        idle(10);
        return popUp;
    }

    /** The pop-up's fragment of the given type, e.g. the page of one of its tabs. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(PopUpActivity popUp, Class<T> type) {
        for (Fragment fragment : popUp.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
