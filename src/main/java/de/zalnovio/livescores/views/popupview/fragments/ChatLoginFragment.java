/*
 * Login screen for the chat SDK, built on its abstract login fragment, with restyled Facebook
 * login controls. Login runs in the base class. afterLogin then stores the app version in the
 * user's metadata and starts a profile-picture fetch. It also records the login in shared
 * preferences and switches the popup pager to the group chat list. When the user has no stored
 * picture URL, a background task reads the Facebook user id and downloads that user's picture. It
 * decodes a full image and a 600x600 thumbnail and uploads both, then saves the returned URLs on
 * the current user.
 */
package de.zalnovio.livescores.views.popupview.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.braunster.chatsdk.Utils.ImageUtils;
import com.braunster.chatsdk.dao.BUser;
import com.braunster.chatsdk.dao.core.DaoCore;
import com.braunster.chatsdk.network.BDefines;
import com.braunster.chatsdk.network.BFacebookManager;
import com.braunster.chatsdk.network.BNetworkManager;
import com.braunster.chatsdk.object.BError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.views.main.BIBViewPager.PopUpViewPager;
import de.zalnovio.livescores.views.popupview.PopUpActivity;
import de.zalnovio.livescores.views.popupview.chat.ChatSDKAbstractLoginFragment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.json.JSONObject;

public class ChatLoginFragment extends ChatSDKAbstractLoginFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class's onCreate already sees whether Facebook is
        // enabled.
        enableFacebookIntegration(getNetworkAdapter().facebookEnabled());
        super.onCreate(savedInstanceState);
        setExitOnBackPressed(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.chat_sdk_fragment_login, container, false);

        View sdk_view = mainView.findViewById(R.id.chat_sdk_root_view);
        setupTouchUIToDismissKeyboard(sdk_view);

        // Runs after inflation, because initViews looks up controls inside mainView.
        initViews(mainView);

        return mainView;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // Clears the button's compound drawables so that only the background drawable set next is
        // shown.
        facebookLogin.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        facebookLogin.setBackgroundResource(R.drawable.ic_facebook);

        // Email and friends read permissions are requested only when Facebook integration was
        // enabled in onCreate.
        if (integratedWithFacebook) {
            facebookLogin.setReadPermissions(Arrays.asList("email", "user_friends"));
        }

        // Clicks on this layout button are forwarded to facebookLogin, so both start the same
        // login flow.
        Button facebookBtn = (Button) view.findViewById(R.id.chat_sdk_facebook_button);
        facebookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookLogin.performClick();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void afterLogin() {
        super.afterLogin();
        // Assumes a logged-in user model exists at this point; curUser is dereferenced without a
        // null check.
        BUser curUser = getNetworkAdapter().currentUserModel();

        String version = BDefines.BAppVersion;

        String metaVersion = curUser.metaStringForKey("version");
        // Writes only when the app version is non-empty, and replaces the metadata only when it
        // differs. For example, stored "1.2" with app version "1.3" is overwritten, while "1.3" is
        // left as is. The entity is saved whenever the version is non-empty, even if nothing
        // changed.
        if (StringUtils.isNotEmpty(version)) {
            if (StringUtils.isEmpty(metaVersion) || !metaVersion
                    .equals(version))
                curUser.setMetadataString("version", version);

            DaoCore.updateEntity(curUser);
        }
        getProfilePic(curUser);

        // commit writes the flag synchronously before the pager is switched below.
        SharedPreferences preferences = getActivity().getSharedPreferences(PopUpActivity.PREFS_POP_UP_ACTIVITY_VIEW, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(PopUpActivity.PREFS_POP_UP_FB_LOGIN_VIEW, true).commit();
        // The popup activity may not be running; the adapter type is checked before the cast.
        if (PopUpActivity.getInstance() != null) {
            ViewPager viewPager = (ViewPager) PopUpActivity.getInstance().findViewById(R.id.pager);
            if (viewPager.getAdapter() instanceof PopUpViewPager) {
                PopUpViewPager popViewPager = (PopUpViewPager) viewPager.getAdapter();
                popViewPager.setGroupChatListFragmentActivated(true, true);
                // notifyDataSetChanged makes the ViewPager re-query the adapter, so the page
                // change takes effect.
                popViewPager.notifyDataSetChanged();
            }
        }
    }

    /**
     * With a null user, this falls back to the network adapter's current user. It does nothing
     * when a picture URL is already stored.
     */
    private void getProfilePic(BUser profileUser) {
        String imageUrl;
        if (profileUser == null) {
            imageUrl = BNetworkManager.sharedManager().getNetworkAdapter()
                    .currentUserModel().getMetaPictureUrl();
        } else {
            imageUrl = profileUser.getMetaPictureUrl();
        }
        // isEmpty covers both null and "", so a fetch happens only when no picture URL is known.
        if (StringUtils.isEmpty(imageUrl)) {
            new AsyncTask<Void, Void, List<Bitmap>>() {

                @Override
                protected List<Bitmap> doInBackground(Void... voids) {
                    try {
                        // Runs off the main thread, since executeAndWait blocks until the Graph
                        // "me" response arrives.
                        Session session = Session.getActiveSession();
                        Request request = Request.newGraphPathRequest(session, "me", null);
                        Response response = Request.executeAndWait(request);
                        GraphObject user = response.getGraphObject();
                        if (user != null) {
                            JSONObject object = user.getInnerJSONObject();
                            try {
                                String user_id = object.getString("id");
                                String facebookImageUrl = BFacebookManager.getPicUrl(user_id);
                                URL imageURL = new URL(facebookImageUrl);
                                // Opens three separate connections because each stream can be read
                                // only once. One is decoded as the full image, and getCompressed
                                // consumes the other two to build the 600x600 thumbnail.
                                List<InputStream> list = new ArrayList<>();
                                try {
                                    list.add(imageURL.openConnection().getInputStream());
                                    list.add(imageURL.openConnection().getInputStream());
                                    list.add(imageURL.openConnection().getInputStream());
                                    List<Bitmap> bitmaps = new ArrayList<>();
                                    bitmaps.add(BitmapFactory.decodeStream(list.get(0)));
                                    bitmaps.add(ImageUtils.getCompressed(list.get(1), list.get(2), 600, 600));
                                    return bitmaps;
                                } finally {
                                    for (InputStream stream : list) {
                                        try {
                                            stream.close();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.d("Ex", String.valueOf(e.getMessage()));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached when the Graph response has no object or any step threw;
                    // onPostExecute then skips the upload.
                    return null;
                }

                @Override
                protected void onPostExecute(final List<Bitmap> bitmaps) {
                    super.onPostExecute(bitmaps);
                    try {
                        // Anything short of two bitmaps, including null on failure, skips the
                        // upload.
                        if (bitmaps == null || bitmaps.size() < 2) {
                            return;
                        }
                        Bitmap image = bitmaps.get(0);
                        Bitmap thumbnail = bitmaps.get(1);

                        // On success, result[0] is stored as the picture URL and result[1] as the
                        // thumbnail. pushUser then sends the changed user. The user is fetched
                        // again inside the callback rather than reusing profileUser.
                        BNetworkManager.sharedManager().getNetworkAdapter().uploadImage(image, thumbnail)
                                .done(new DoneCallback<String[]>() {
                                    @Override
                                    public void onDone(String[] result) {
                                        BUser currentUser = BNetworkManager.sharedManager().getNetworkAdapter().currentUserModel();
                                        currentUser.setMetaPictureUrl(result[0]);
                                        currentUser.setMetaPictureThumbnail(result[1]);

                                        BNetworkManager.sharedManager().getNetworkAdapter().pushUser();
                                    }
                                })
                                .fail(new FailCallback<BError>() {
                                    @Override
                                    public void onFail(BError bError) {
                                        Log.e("BackendEx", bError.message);
                                    }
                                });
                    } catch (Exception e) {
                        Log.d("Test", String.valueOf(e.getMessage()));
                    }
                }
            }.execute();

        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id to the base class's login actions; any other id is ignored.
        int id = v.getId();
        if (id == R.id.chat_sdk_btn_login) {
            passwordLogin();
        } else if (id == R.id.chat_sdk_btn_anon_login) {
            anonymosLogin();
        } else if (id == R.id.chat_sdk_btn_register) {
            register();
        } else if (id == R.id.chat_sdk_btn_twitter_login) {
            twitterLogin();
        }
    }


}
