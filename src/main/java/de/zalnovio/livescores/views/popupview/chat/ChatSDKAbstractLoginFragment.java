/*
 * Holds the login screen's fields and the Facebook SDK button, and wires the layout's buttons to
 * the subclass when it is a click listener. Every login or registration request becomes a promise
 * handled in one place. A success goes through onAuthenticated, which moves afterLogin onto the UI
 * thread while the fragment is attached; a failure calls onAuthenticationFailed and shows the
 * error as a toast. initViews must run before any login method, since those read the text fields
 * it binds.
 */
package de.zalnovio.livescores.views.popupview.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.braunster.chatsdk.dao.BUser;
import com.braunster.chatsdk.network.AbstractNetworkAdapter;
import com.braunster.chatsdk.network.BNetworkManager;
import com.braunster.chatsdk.object.BError;
import com.facebook.widget.LoginButton;

import de.zalnovio.livescores.R;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;

/**
 * Base of the chat login screen: logs in by e-mail and password, anonymously, by registering, or
 * through Twitter, all through the chat network adapter, then calls {@link #afterLogin()}.
 */
public abstract class ChatSDKAbstractLoginFragment extends Fragment implements ChatSDKBaseFragmentInterface {

    /**
     * Read only in initViews, so it must be set before the views are created for the Facebook
     * button to be shown.
     */
    protected boolean integratedWithFacebook;
    /** The Facebook SDK's login button; the layout's own Facebook button forwards to it. */
    protected LoginButton facebookLogin;
    protected EditText etEmail;
    protected EditText etPass;
    /** The pop-up closes on back either way; kept for the SDK's API. */
    protected boolean exitOnBackPressed;

    public void enableFacebookIntegration(boolean enable) {
        integratedWithFacebook = enable;
    }

    @Override
    public AbstractNetworkAdapter getNetworkAdapter() {
        return BNetworkManager.sharedManager().getNetworkAdapter();
    }

    protected void setExitOnBackPressed(boolean exitOnBackPressed) {
        this.exitOnBackPressed = exitOnBackPressed;
    }

    /** A touch outside the text fields hides the keyboard. */
    public void setupTouchUIToDismissKeyboard(View view) {
        // Text fields get no listener, so touching them keeps the keyboard up. Every other view
        // hides it and returns false, so its own touch handling still runs.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return false;
                }
            });
        }
        // Walks the whole tree depth-first, so calling it on the root covers every nested view; a
        // group gets the listener as well as its children.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupTouchUIToDismissKeyboard(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Binds the fields and sends the buttons' clicks to this fragment when it listens for them. */
    protected void initViews(View view) {
        etEmail = (EditText) view.findViewById(R.id.chat_sdk_et_mail);
        etPass = (EditText) view.findViewById(R.id.chat_sdk_et_password);
        // Subclasses that are not click listeners must attach the four buttons themselves.
        if (this instanceof View.OnClickListener) {
            View.OnClickListener listener = (View.OnClickListener) this;
            view.findViewById(R.id.chat_sdk_btn_login).setOnClickListener(listener);
            view.findViewById(R.id.chat_sdk_btn_anon_login).setOnClickListener(listener);
            view.findViewById(R.id.chat_sdk_btn_register).setOnClickListener(listener);
            view.findViewById(R.id.chat_sdk_btn_twitter_login).setOnClickListener(listener);
        }
        // The button is created in code and never added to the layout; setFragment makes the SDK
        // start its login from this fragment.
        facebookLogin = new LoginButton(getActivity());
        facebookLogin.setFragment(this);
        // Only the layout's button is hidden; the SDK button is still created.
        if (!integratedWithFacebook) {
            view.findViewById(R.id.chat_sdk_facebook_button).setVisibility(View.GONE);
        }
    }

    public void passwordLogin() {
        // Both fields are sent as typed, even when empty, with no check here.
        authenticate(getNetworkAdapter().authenticateWithEmail(etEmail.getText().toString(), etPass.getText().toString()));
    }

    public void anonymosLogin() {
        authenticate(getNetworkAdapter().authenticateAnonymously());
    }

    public void register() {
        authenticate(getNetworkAdapter().register(etEmail.getText().toString(), etPass.getText().toString()));
    }

    public void twitterLogin() {
        authenticate(getNetworkAdapter().authenticateWithTwitter());
    }

    /**
     * Every login path ends here, so success and failure are handled the same way whatever method
     * started them.
     */
    private void authenticate(Promise<BUser, BError, Void> login) {
        login.done(new DoneCallback<BUser>() {
            @Override
            public void onDone(BUser user) {
                onAuthenticated();
            }
        }).fail(new FailCallback<BError>() {
            @Override
            public void onFail(final BError error) {
                // The hook runs even when the fragment is detached. The toast needs an activity
                // and is skipped without one.
                onAuthenticationFailed();
                Activity activity = getActivity();
                if (activity != null) {
                    Toast.makeText(activity, error.message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onAuthenticated() {
        // runOnUiThread keeps afterLogin on the UI thread whatever thread the promise resolves on.
        // A fragment that is detached by then gets no call.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    afterLogin();
                }
            });
        }
    }

    /**
     * Does nothing here; a subclass can override it to react to a failure before the toast
     * appears.
     */
    @Override
    public void onAuthenticationFailed() {
    }

    /** Runs on the UI thread after a successful login. */
    protected void afterLogin() {
    }
}
