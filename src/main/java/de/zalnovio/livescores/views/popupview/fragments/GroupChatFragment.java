/*
 * Lists public chat threads in the popup pager and auto-opens the thread named after the sport
 * currently shown in the main activity. loadDataOnBackground schedules a UIUpdater on the SDK
 * thread pool that fetches thread items and posts them as message 1 to the main-thread handler.
 * The handler fills the adapter, manages the spinner and calls launchChatApp. launchChatApp finds
 * the matching thread id. The pager switch then happens at most once, either at once if the page
 * is visible or later from setMenuVisibility. onResume registers a batched app event that triggers
 * further background reloads. onCreate may also upload a Facebook profile picture and create one
 * public thread per sport.
 */
package de.zalnovio.livescores.views.popupview.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.braunster.chatsdk.Utils.ImageUtils;
import com.braunster.chatsdk.adapter.abstracted.ChatSDKAbstractThreadsListAdapter;
import com.braunster.chatsdk.dao.BThread;
import com.braunster.chatsdk.dao.BUser;
import com.braunster.chatsdk.dao.entities.Entity;
import com.braunster.chatsdk.network.BFacebookManager;
import com.braunster.chatsdk.network.BNetworkManager;
import com.braunster.chatsdk.network.events.BatchedEvent;
import com.braunster.chatsdk.network.events.Event;
import com.braunster.chatsdk.object.BError;
import com.braunster.chatsdk.object.Batcher;
import com.braunster.chatsdk.object.ChatSDKThreadPool;
import com.braunster.chatsdk.object.UIUpdater;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;

import de.zalnovio.livescores.ZalnoVioApplication;
import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.helper.tools.Tools;
import de.zalnovio.livescores.views.main.BIBViewPager.PopUpViewPager;
import de.zalnovio.livescores.views.main.MainActivity;
import de.zalnovio.livescores.views.popupview.PopUpActivity;
import de.zalnovio.livescores.views.popupview.chat.ChatSDKGroupChatFragment;
import de.zalnovio.livescores.views.popupview.chat.adapter.ThreadsListAdapter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.json.JSONObject;

public class GroupChatFragment extends ChatSDKGroupChatFragment {


    /**
     * The currently scheduled updater. Each background load kills and replaces it, and a finished
     * updater clears it so the next load counts as first again.
     */
    private UIUpdater uiUpdater;

    private ListView listThreads;


    public static final String APP_EVENT_TAG = "ChatRoomsFrag";

    // Turned to false once the first thread list has been delivered to the handler.
    private boolean firstAttempt = true;

    /**
     * Once true, the automatic switch to the chat page is not posted again. Only onCreate resets
     * it.
     */
    private boolean isChatFragmentLaunched = false;


    /**
     * Defaults to true and is overridden from the fragment arguments when they carry the
     * auto-launch key.
     */
    private boolean isAutoChatLaunch = true;

    /**
     * -1 means no thread matching the current sport has been found yet.
     */
    private long threadId = -1;

    /**
     * Runs on the main looper, so message 1 can touch the list views even though the updater runs
     * on the thread pool.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1: {

                    adapter.setThreadItems((List<ChatSDKAbstractThreadsListAdapter.ThreadListItem>) msg.obj);

                    // The first delivered list leaves the spinner showing. Only the second and
                    // later deliveries hide it and show the list.
                    if (!firstAttempt) {
                        progressBar.setVisibility(View.GONE);
                        listThreads.setVisibility(View.VISIBLE);
                    }
                    firstAttempt = false;

                    //If there are any chat rooms available by the time this code get executed.
                    if (msg.obj != null && ((List<ChatSDKAbstractThreadsListAdapter.ThreadListItem>) msg.obj).size() != 0)
                        launchChatApp();
                }
                break;
            }
        }

    };
    private ThreadsListAdapter adapter;
    private ProgressBar progressBar;

    public static GroupChatFragment newInstance() {
        return new GroupChatFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Resets the once-only guard for each new fragment instance.
        isChatFragmentLaunched = false;

        // Change the user profile pic if needed
        if(getNetworkAdapter().facebookEnabled()){
            getProfilePic(getNetworkAdapter().currentUserModel());
        }

        // generateThreads sets this back to false, so later creations skip it while it stays
        // false.
        if(ZalnoVioApplication.GENERATE_CHAT_THREADS)
        {
            generateThreads();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init(inflater);
        // Must follow init, because loadDataOnBackground does nothing while mainView is null.
        loadDataOnBackground();
        return mainView;
    }

    private void init(LayoutInflater inflater) {
        mainView = inflater.inflate(R.layout.chat_sdk_activity_threads, null);
        initViews();
    }

    @Override
    public void initViews() {
        listThreads = (ListView) mainView.findViewById(R.id.list_threads);
        progressBar =(ProgressBar)mainView.findViewById(R.id.chat_sdk_progress_bar);
        // Called after listThreads is found, since initList attaches the adapter and click
        // listener to it.
        initList();
    }

    /**
     * Unlike the login screen's version, this reads the picture once into a byte array and hands
     * three in-memory streams to onPostExecute. Decoding therefore happens on the main thread.
     */
    private void getProfilePic(BUser profileUser) {
        String imageUrl;
        if (profileUser == null) {
            imageUrl = BNetworkManager.sharedManager().getNetworkAdapter()
                    .currentUserModel().getMetaPictureUrl();
        } else {
            imageUrl = profileUser.getMetaPictureUrl();
        }
        if(StringUtils.isEmpty(imageUrl)) {
            new AsyncTask<Void, Void, List<InputStream>>() {
                // Returned both on success and on failure; on failure it stays empty.
                List<InputStream> inputStreams = new ArrayList<>();

                @Override
                protected List<InputStream> doInBackground(Void... voids) {

                    // Fall back to the cached session when there is no active one.
                    try {
                        Session session = Session.getActiveSession();
                        if (session == null)
                            session = Session.openActiveSessionFromCache(getActivity());
                        Request request = Request.newGraphPathRequest(session, "me", null);
                        Response response = Request.executeAndWait(request);
                        GraphObject user = response.getGraphObject();
                        if (user != null) {
                            JSONObject object = user.getInnerJSONObject();
                            try {
                                String user_id = object.getString("id");
                                String facebookImageUrl = BFacebookManager.getPicUrl(user_id);
                                URL imageURL = new URL(facebookImageUrl);
                                InputStream is = imageURL.openConnection().getInputStream();
                                byte[] array;
                                try {
                                    // The whole body is read before the connection stream is
                                    // closed, so the three copies below do not depend on it.
                                    array = IOUtils.toByteArray(is);
                                } finally {
                                    is.close();
                                }
                                // Each ByteArrayInputStream reads the same bytes from the start,
                                // so every consumer gets the full image.
                                InputStream newInputStream1 = new ByteArrayInputStream(array);
                                InputStream newInputStream2 = new ByteArrayInputStream(array);
                                InputStream newInputStream3 = new ByteArrayInputStream(array);

                                inputStreams.add(newInputStream1);
                                inputStreams.add(newInputStream2);
                                inputStreams.add(newInputStream3);
                                return inputStreams;
                            } catch (Exception e) {
                                Log.d("Ex", String.valueOf(e.getMessage()));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return inputStreams;
                }

                @Override
                protected void onPostExecute(final List<InputStream> inputStreams) {
                    super.onPostExecute(inputStreams);
                    try {
                        // Three streams are needed. A failed fetch returns the empty list (size
                        // 0), so the upload is skipped.
                        if (inputStreams == null || inputStreams.size() <= 2) {
                            return;
                        }
                        Bitmap image = BitmapFactory.decodeStream(inputStreams.get(0));
                        // The second and third streams feed getCompressed for a 600x600 thumbnail,
                        // and the upload stores the returned URL pair on the current user.
                        Bitmap thumbnail = ImageUtils.getCompressed(inputStreams.get(1), inputStreams.get(2), 600, 600);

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
                        Log.d("Test", e.getMessage());
                    }
                }
            }.execute();

        }
    }

    private void initList() {

        adapter = new ThreadsListAdapter(getActivity());

        listThreads.setAdapter(adapter);

        // A tapped row opens its thread directly through startChatActivityByThreadId, without the
        // once-only guard.
        listThreads.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                startChatActivityByThreadId(adapter.getItem(position).getId());

            }
        });


    }


    /**
     * Uses SOCCER's name when no sport is showing. The first public thread whose name equals that
     * sport name exactly supplies threadId. Assumes MainActivity's instance exists.
     */
    public void launchChatApp() {
        String sportName = MainActivity.getInstance().getPresenter().getCurrentShowingSport() == null ? ServiceEnum.SOCCER.name() :
                MainActivity.getInstance().getPresenter().getCurrentShowingSport().name();

        List<BThread> publicThreads = getNetworkAdapter().getPublicThreads();
        BThread foundItem = new BThread();
        boolean isFound = false;

        for (BThread thread : publicThreads) {
            if (!TextUtils.isEmpty(thread.getName()) && thread.getName().equals(sportName)) {
                isFound = true;
                foundItem = thread;
                break;
            }
        }

        if (isFound) {
            threadId = foundItem.getId();
            // The switch happens now only if this page is visible; otherwise setMenuVisibility
            // uses the stored threadId when the page becomes visible.
            if (super.isMenuVisible())
                startChatActivityByThreadIdOnlyOnce(threadId);
        }


    }


    public void startChatActivityByThreadIdOnlyOnce(final long threadId) {

            // Requires fragment arguments to be set; the key, when present, can turn the automatic
            // launch off.
            if (getArguments().containsKey(PopUpViewPager.AutoLaunchChatApp))
                isAutoChatLaunch = getArguments().getBoolean(PopUpViewPager.AutoLaunchChatApp);

        if (!isChatFragmentLaunched) {
            // The pager change is posted 500 ms later. isChatFragmentLaunched turns true as it is
            // posted, so a second call before then posts no second change.
            if (isAutoChatLaunch && PopUpActivity.getInstance() != null) {
                final ViewPager viewPager = (ViewPager) PopUpActivity.getInstance().findViewById(R.id.pager);
                if (viewPager.getAdapter() instanceof PopUpViewPager) {
                    try
                    {
                        // Bound to the calling thread's looper; the callers here run on the main
                        // thread.
                        Handler handler = new Handler();
                        isChatFragmentLaunched = true;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PopUpViewPager popViewPager = (PopUpViewPager) viewPager.getAdapter();
                                // Deactivates the thread list page, activates the chat page for
                                // threadId, then notifies the pager so it rebuilds its pages.
                                popViewPager.setGroupChatListFragmentActivated(false, true);
                                popViewPager.setChatFragmentActivated(true, threadId);
                                popViewPager.notifyDataSetChanged();
                            }
                        }, 500);

                    }
                    catch (Exception e)
                    {
                        Log.d("Hey" , e.getMessage());
                    }
                }
            }

        }



    }


    /**
     * Assumes the popup activity exists and its pager uses a PopUpViewPager adapter; neither is
     * checked here.
     */
    public void startChatActivityByThreadId(final long threadId) {

        ViewPager viewPager = (ViewPager) PopUpActivity.getInstance().findViewById(R.id.pager);
        PopUpViewPager popViewPager = (PopUpViewPager) viewPager.getAdapter();
        popViewPager.setGroupChatListFragmentActivated(false, true);
        popViewPager.setChatFragmentActivated(true, threadId);
        popViewPager.notifyDataSetChanged();
    }


    @Override
    public void loadData() {
        super.loadData();

        if (mainView != null) {
            List<ChatSDKAbstractThreadsListAdapter.ThreadListItem> items = BNetworkManager.sharedManager().getNetworkAdapter().threadItemsWithType(1, adapter.getItemMaker());
            // Places the threads into the list.
            if (items != null && items.size() > 0)
                launchChatApp();
            // launchChatApp above reads public threads from the network adapter, not from these
            // items, so it can run before the list is filled.
            adapter.setThreadItems(items);
        }
    }

    @Override
    public void loadDataOnBackground() {
        super.loadDataOnBackground();

        if (mainView != null) {
            boolean isFirstLoad = true;
            // An existing updater means this is a reload. It is killed and unscheduled so that at
            // most one stays queued.
            if (uiUpdater != null)
            {
                isFirstLoad = false;
                uiUpdater.setKilled(true);
                ChatSDKThreadPool.getInstance().removeSchedule(uiUpdater);
            }
            // One-element arrays let the anonymous updater read these values.
            final boolean[] noItemsLoad = new boolean[1];
            // True only when the adapter exists and holds no items.
            noItemsLoad[0] = adapter != null && adapter.getThreadItems().size() == 0;

            // The spinner replaces the list only on a first load with nothing to show yet.
            if(isFirstLoad && noItemsLoad[0])
            {
                listThreads.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }

            final boolean[] isFirst = {isFirstLoad};


            uiUpdater = new UIUpdater() {
                @Override
                public void run() {

                    // A killed updater still posts if it belonged to a first load or to a load
                    // that already had items. Only a killed, non-first updater with an empty list
                    // stays silent.
                    if (!isKilled() || isFirst[0] || !noItemsLoad[0]) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = BNetworkManager.sharedManager().getNetworkAdapter().threadItemsWithType(1, adapter.getItemMaker());
                        // Goes ahead of queued messages, so the new list reaches the handler
                        // before earlier posted work.
                        handler.sendMessageAtFrontOfQueue(message);
                        // Clearing the field, while it still holds this updater, makes the next
                        // call count as a first load again.
                        final UIUpdater self = this;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The identity check keeps a newer updater from being cleared.
                                if (uiUpdater == self)
                                    uiUpdater = null;
                            }
                        });
                    }

                }
            };



            // If items are already shown, the chat page can be chosen now without waiting for the
            // updater.
            if(!noItemsLoad[0])
                launchChatApp();


            // Delay in the pool's units: an empty first load gives 0, a first load with items
            // gives 1, and any reload gives 4.
            ChatSDKThreadPool.getInstance().scheduleExecute(uiUpdater, noItemsLoad[0] && isFirst[0] ? 0 : isFirst[0] ? 1 : 4);
        }
    }


    @Override
    public void refreshForEntity(Entity entity) {
        super.refreshForEntity(entity);
        // Assumes every entity passed here is a BThread; the cast throws otherwise.
        BThread t = (BThread) entity;
        adapter.replaceOrAddItem(t);
    }


    /*
        Called when the fragment UI becomes visible or hidden to the user.
    */
    @Override
    public void setMenuVisibility(boolean menuVisible) {

        if(menuVisible)
        {
            // Acts only when a thread was found while the page was hidden and the switch has not
            // been posted yet.
            if(!isChatFragmentLaunched && threadId != -1)
            { startChatActivityByThreadIdOnlyOnce(threadId);
            }
        }
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onResume() {
        super.onResume();

        // App events with this tag are batched with 3000 as the batching interval, and each batch
        // triggers one background reload through the handler.
        BatchedEvent batchedEvents = new BatchedEvent(APP_EVENT_TAG, "", Event.Type.AppEvent, handler);
        batchedEvents.setBatchedAction(Event.Type.AppEvent, 3000, new Batcher.BatchedAction<String>() {
            @Override
            public void triggered(List<String> triggers) {
                loadDataOnBackground();
            }

        });

        // Loads immediately on resume instead of waiting for the first batch.
        loadDataOnBackground();

        // Removes any event with the same tag first, so repeated resumes leave a single
        // registration.
        getNetworkAdapter().getEventManager().removeEventByTag(APP_EVENT_TAG);
        getNetworkAdapter().getEventManager().addEvent(batchedEvents);
    }

    /**
     * Creates one public thread per sport, named with the same enum name that launchChatApp
     * matches, and adds the current user to each one.
     */
    private void generateThreads()
    {
        List<ServiceEnum> sports = Tools.getAllSports();
        for (ServiceEnum sport : sports) {
            getNetworkAdapter().createPublicThreadWithName(sport.name())
                    .done(new DoneCallback<BThread>() {
                        @Override
                        public void onDone(BThread publicThread) {
                            GroupChatFragment.this.getNetworkAdapter().addUsersToThread(publicThread, BNetworkManager.sharedManager().getNetworkAdapter().currentUserModel())
                                    .done(new DoneCallback<BThread>() {
                                        @Override
                                        public void onDone(BThread thread) {
                                            Log.e("Success", "" + thread.getId());
                                        }
                                    });
                        }
                    }).fail(new FailCallback<BError>() {
                @Override
                public void onFail(BError bError) {
                    Log.e("ERR", bError.message);
                }
            });
        }
        // Cleared as soon as the requests are started, before any of them completes.
        ZalnoVioApplication.GENERATE_CHAT_THREADS = false;
    }

}
