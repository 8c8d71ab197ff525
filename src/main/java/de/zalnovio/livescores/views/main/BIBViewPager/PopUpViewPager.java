package de.zalnovio.livescores.views.main.BIBViewPager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import de.zalnovio.livescores.views.popupview.PopUpActivity;
import de.zalnovio.livescores.views.popupview.chat.fragments.ChatFragment;
import de.zalnovio.livescores.views.popupview.fragments.ChatLoginFragment;
import de.zalnovio.livescores.views.popupview.fragments.GroupChatFragment;
import de.zalnovio.livescores.views.popupview.fragments.LiveMatchFragment;
import de.zalnovio.livescores.views.popupview.fragments.PushNotificationFragment;
import de.zalnovio.livescores.views.popupview.fragments.TableFragment;

/**
 * Implementation of the viewpager adapter for the viewpager that is used to show
 * the different content fragments of the popupwindow.
 *
 */
public class PopUpViewPager extends FragmentStatePagerAdapter {

    /**
     * Bundle key under which GroupChatFragment receives the auto-launch flag.
     */
    public static String AutoLaunchChatApp = "AUTO_LAUNCH_CHAT_APP";

    int mNumOfTabs;
    private boolean isChatActivated = false,isGroupChatListFragmentActivated = false;
    public boolean isChatFragmentActivated = false;
    /**
     * This is passed to ChatFragment as "thread_id". It stays 0 until setChatFragmentActivated
     * receives a value other than -1.
     */
    private long threadId = 0;
    private boolean isAutoLaunchChatFragment = true;

    /**
     * NumOfTabs becomes getCount. getItem handles only positions 0 to 3 and returns null for any
     * other position, so NumOfTabs above 4 yields null pages.
     */
    public PopUpViewPager(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        if(PopUpActivity.getInstance()!= null) {
            SharedPreferences mPopUpActivityView = PopUpActivity.getInstance().getSharedPreferences(PopUpActivity.PREFS_POP_UP_ACTIVITY_VIEW, Context.MODE_PRIVATE);
            // The group chat list state is restored from preferences, but only when a
            // PopUpActivity instance exists. Otherwise both flags stay false.
            isGroupChatListFragmentActivated = mPopUpActivityView.getBoolean(PopUpActivity.PREFS_POP_UP_FB_LOGIN_VIEW, false);
            isChatFragmentActivated = false;//For now assume as false every time
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                LiveMatchFragment tab1 = new LiveMatchFragment();
                return tab1;
            case 1:
                PushNotificationFragment tab2 = new PushNotificationFragment();
                return tab2;
            case 2:
                Fragment tab3;
                // Tab 2 picks one fragment in this priority order: the chat, then the group chat
                // list, then the login screen. Only the chat shows the group menu button.
                if(isChatFragmentActivated){
                    tab3 = new ChatFragment();
                    Bundle bundle = new Bundle();
                    bundle.putLong("thread_id",this.threadId);
                    tab3.setArguments(bundle);
                    PopUpActivity.hideShowGroupMenuButton(View.VISIBLE);
                    return tab3;
                }else if(isGroupChatListFragmentActivated){
                    tab3 = new GroupChatFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(AutoLaunchChatApp,this.isAutoLaunchChatFragment);
                    tab3.setArguments(bundle);
                    PopUpActivity.hideShowGroupMenuButton(View.INVISIBLE);
                    return tab3;
                }else{
                    tab3 = new ChatLoginFragment();
                    PopUpActivity.hideShowGroupMenuButton(View.INVISIBLE);
                    return tab3;
                }

            case 3:
                TableFragment tab4 = new TableFragment();
                return tab4;
            default:
                return null;
        }
    }

    /**
     * Changes the current view state of the pop up window to show the group chat list.
     * @param activated Set true to select the group chat list view otherwise false.
     * @param isAutoLaunchApp Whether the group chat list should launch the chat automatically.
     */
    public void setGroupChatListFragmentActivated(boolean activated, boolean isAutoLaunchApp){
        this.isGroupChatListFragmentActivated = activated;
        this.isAutoLaunchChatFragment = isAutoLaunchApp;
    }

    /**
     * Changes the current view state of the pop up window to allow the user see the conversations in the group.
     * @param activated Set true to select the chat view otherwise false.
     * @param threadID The unique ID of the group.
     */
    public void setChatFragmentActivated(boolean activated,long threadID){
        this.isChatFragmentActivated = activated;

        //Keep the previous threadId if -1 is passed.
        if(threadID!= -1) this.threadId = threadID;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every tab. After the setters change the
        // flags, getItem therefore creates a new tab 2 of the matching type.
        return POSITION_NONE;
    }
}
