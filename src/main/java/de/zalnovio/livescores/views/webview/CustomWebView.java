/*
 * Shows either a web page or raw HTML markup in an AdvancedWebView, with a custom action bar whose
 * title and sport icon come from the launching intent's "header", "logo" and "logoInt" extras. In
 * onCreate, fetchSentData fills the url field and sets the bar, and loadURL then reads that field,
 * so the two must run in that order. onResume repeats the pair, and since onResume also follows
 * onCreate, both load the content on start. A WebChromeClient drives the progress bar, and
 * onPageFinished hides it. Two static helpers turn a ServiceEnum constant name into an analytics
 * screen name and into a white sport drawable name.
 */
package de.zalnovio.livescores.views.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.data.service.RetrofitHelper;
import de.zalnovio.livescores.helper.analytics.AnalyticsTracker;
import de.zalnovio.livescores.helper.tools.Tools;

import im.delight.android.webview.AdvancedWebView;

/**
 * The Class CustomWebView shows a url or html content in a web view
 */
public class CustomWebView extends AppCompatActivity implements AdvancedWebView.Listener {

    /**
     * Shown while a page loads, then hidden by the chrome client or by onPageFinished.
     */
    private ProgressBar progressBar;
    /**
     * Receives the activity lifecycle and result calls forwarded below.
     */
    private AdvancedWebView aWebView;
    /**
     * Holds either a URL or HTML markup from the "url" extra; loadURL decides which.
     */
    private String url;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_web_view);

        progressBar = findViewById(R.id.progressbar);
        aWebView = findViewById(R.id.webview);
        // The activity is passed both as host and as the listener for the page callbacks
        // implemented below.
        aWebView.setListener(this, this);
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // Only the custom view is shown, so title_text, sport_logo and backbutton come from
            // the inflated actionbar_livematch layout.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_livematch);
        }

        ImageView backButton = findViewById(R.id.backbutton);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        fetchSentData();
        loadURL();

        // Only the part after "drawable/" is used, so "drawable/SOCCER" is tracked as soccer.
        String openType = getIntent().getStringExtra("logo");
        if (!TextUtils.isEmpty(openType)) {
            String[] parts = openType.split("drawable/");
            openType = parts.length > 1 ? parts[1] : parts[0];
        }
        // A null or empty openType sends no analytics hit.
        sendLiveMatchTracker(openType, getApplicationContext());

        Tools.addToolbarColor(getWindow());
    }

    /**
     * Fetch data sent with the intent
     */
    public void fetchSentData() {

        // Re-read from the intent on every call, so extras swapped by a new intent take effect.
        url = getIntent().getStringExtra("url");
        String header = getIntent().getStringExtra("header");
        String logo = getIntent().getStringExtra("logo");
        String suLo = "";
        int drawableLogo = -1;

        TextView actionBarText = findViewById(R.id.title_text);
        ImageView actionBarLogo = findViewById(R.id.sport_logo);

        // A missing or empty header falls back to "Live Scores".
        if (TextUtils.isEmpty(header)) {
            header = "Live Scores";
        }

        actionBarText.setText(header);

        if (!TextUtils.isEmpty(logo)) {
            // Splitting "drawable/SOCCER" gives an empty first element and "SOCCER", while a bare
            // "SOCCER" gives one element, so either form yields the enum-style name.
            String[] arr = logo.split("drawable/");

            if (arr.length > 1) {
                suLo = arr[1];
            } else {
                suLo = arr[0];
            }

            String logoName = getSportsLogoName(suLo);
            // getIdentifier returns 0 when no drawable has that name, so the later drawableLogo >
            // 0 check falls through to the default icon; "SOCCERLIVE" becomes "soccerwhite" and
            // its resource id.
            drawableLogo = getResources().getIdentifier(logoName, "drawable",
                    getApplicationContext().getPackageName());
        }

        // Icon precedence is the explicit logoInt resource, then the drawable found by name, then
        // game_field_white.
        if (getIntent().hasExtra("logoInt")) {
            int imgId = getIntent().getIntExtra("logoInt",
                    R.drawable.ic_info_outline_white_48dp);
            actionBarLogo.setImageResource(imgId);

            if (!TextUtils.isEmpty(suLo) && suLo.equals(getString(R.string.impressum))) {
            } else if (!TextUtils.isEmpty(suLo) && suLo.equals(getString(R.string.agb))) {
            }

        } else if (drawableLogo > 0) {
            actionBarLogo.setImageResource(drawableLogo);
        } else {
            actionBarLogo.setImageResource(R.drawable.game_field_white);
        }
    }

    /**
     * Installs the progress handler, then loads url as a page if URLUtil accepts it as a URL,
     * otherwise renders it as HTML text.
     */
    private void loadURL() {
        aWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Shows the bar again when a new load starts after a previous one hid it.
                if (progress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
                    progressBar.setVisibility(ProgressBar.VISIBLE);
                }

                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(ProgressBar.GONE);
                }
            }
        });

        if (URLUtil.isValidUrl(url)) {
            // The URL passes through RetrofitHelper.onServer before loading.
            aWebView.loadUrl(RetrofitHelper.onServer(url));
        } else {
            // Non-URL content is treated as markup and gets text autosizing plus pinch zoom
            // without on-screen zoom buttons.
            aWebView.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

            aWebView.getSettings().setBuiltInZoomControls(true);
            aWebView.getSettings().setDisplayZoomControls(false);

            // Renders the string itself as UTF-8 HTML rather than fetching it.
            aWebView.loadDataWithBaseURL("", url, "text/html", "UTF-8", "");
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        // The web view is resumed after super here but paused and destroyed before super below.
        aWebView.onResume();

        fetchSentData();
        loadURL();
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        aWebView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        aWebView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        aWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @SuppressWarnings("unused")
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(String url) {

        // Guards against the callback firing when the view was not found.
        if (progressBar != null) {
            progressBar.setVisibility(ProgressBar.GONE);
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @SuppressWarnings("unused")
    @Override
    public void onDownloadRequested(String url, String suggestedFilename,
                                    String mimeType, long contentLength, String contentDisposition,
                                    String userAgent) {

    }

    @SuppressWarnings("unused")
    @Override
    public void onExternalPageRequest(String url) {

    }

    /**
     * Rather than updating this instance, a fresh CustomWebView is started with the new extras and
     * this one finishes, so onCreate processes them from scratch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();

        Intent i = new Intent(this, CustomWebView.class);
        i.putExtras(bundle);
        startActivity(i);
        finish();
    }


    /**
     * Maps a ServiceEnum name to an analytics screen name and sends one screen-view hit. Plain,
     * LIVE and FAVORITE variants share one name ("TENNISFAVORITE" gives "Tennis Live Match App");
     * other enum constants, such as the PAST ones, are reported under their own name; a string
     * that is no constant makes valueOf throw IllegalArgumentException, leaving "About Us".
     */
    public static void sendLiveMatchTracker(String openType,
                                            Context context) {

        if (!TextUtils.isEmpty(openType)) {
            String target = "About Us";
            try {

                switch (ServiceEnum.valueOf(openType)) {
                    case SOCCER:
                    case SOCCERLIVE:
                    case SOCCERFAVORITE:
                        target = "Soccer Live Match App";
                        break;
                    case DARTS:
                    case DARTSLIVE:
                    case DARTSFAVORITE:
                        target = "Darts Live Match App";
                        break;
                    case TENNIS:
                    case TENNISLIVE:
                    case TENNISFAVORITE:
                        target = "Tennis Live Match App";
                        break;
                    case VOLLEYBALL:
                    case VOLLEYBALLLIVE:
                    case VOLLEYBALLFAVORITE:
                        target = "Volleyball Live Match App";
                        break;
                    case BEACHVOLLEYBALL:
                    case BEACHVOLLEYBALLLIVE:
                    case BEACHVOLLEYBALLFAVORITE:
                        target = "Beachvolleyball Live Match App";
                        break;
                    case HANDBALL:
                    case HANDBALLLIVE:
                    case HANDBALLFAVORITE:
                        target = "Handball Live Match App";
                        break;
                    case ICEHOCKEY:
                    case ICEHOCKEYLIVE:
                    case ICEHOCKEYFAVORITE:
                        target = "Icehockey Live Match App";
                        break;
                    case BASKETBALL:
                    case BASKETBALLLIVE:
                    case BASKETBALLFAVORITE:
                        target = "Basketball Live Match App";
                        break;
                    case FOOTBALL:
                    case FOOTBALLLIVE:
                    case FOOTBALLFAVORITE:
                        target = "American Football Live Match App";
                        break;
                    case RUGBY:
                    case RUGBYLIVE:
                    case RUGBYFAVORITE:
                        target = "Rugby Live Match App";
                        break;
                    default:
                        target = openType;
                        break;
                }
            } catch (IllegalArgumentException ignored) {

            }

            Tracker t = AnalyticsTracker.getSportLivescoresTracker(context);
            t.setScreenName(target);
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Maps a ServiceEnum name to a white drawable name; plain, LIVE, FAVORITE and PAST variants
     * share one icon, and both volleyball kinds use "volleyballwhite". A string that is no
     * constant returns "impressum". suLo must be non-null, since valueOf throws
     * NullPointerException for null and only IllegalArgumentException is caught.
     */
    public static String getSportsLogoName(String suLo) {
        String arr;
        try {
            switch (ServiceEnum.valueOf(suLo)) {
                case SOCCER:
                case SOCCERLIVE:
                case SOCCERFAVORITE:
                case SOCCERPAST:
                    arr= "soccerwhite";
                    break;

                case TENNIS:
                case TENNISLIVE:
                case TENNISFAVORITE:
                case TENNISPAST:
                    arr = "tenniswhite";
                    break;
                case BEACHVOLLEYBALL:
                case BEACHVOLLEYBALLLIVE:
                case BEACHVOLLEYBALLFAVORITE:
                case BEACHVOLLEYBALLPAST:
                    arr = "volleyballwhite";
                    break;
                case HANDBALL:
                case HANDBALLLIVE:
                case HANDBALLFAVORITE:
                case HANDBALLPAST:
                    arr = "handballwhite";
                    break;
                case DARTS:
                case DARTSLIVE:
                case DARTSFAVORITE:
                case DARTSPAST:
                    arr = "dartswhite";
                    break;
                case BASKETBALL:
                case BASKETBALLLIVE:
                case BASKETBALLFAVORITE:
                case BASKETBALLPAST:
                    arr = "basketballwhite";
                    break;

                case RUGBY:
                case RUGBYLIVE:
                case RUGBYFAVORITE:
                case RUGBYPAST:
                    arr = "rugbywhite";
                    break;
                case FOOTBALL:
                case FOOTBALLLIVE:
                case FOOTBALLFAVORITE:
                case FOOTBALLPAST:
                    arr = "footballwhite";
                    break;
                case ICEHOCKEY:
                case ICEHOCKEYLIVE:
                case ICEHOCKEYFAVORITE:
                case ICEHOCKEYPAST:
                    arr = "eishockeywhite";
                    break;
                case VOLLEYBALL:
                case VOLLEYBALLLIVE:
                case VOLLEYBALLFAVORITE:
                case VOLLEYBALLPAST:
                    arr = "volleyballwhite";
                    break;


                // Listed enum constants are mapped above; any other constant returns its own name,
                // which fetchSentData then looks up as a drawable.
                default:
                    arr= suLo;
                    break;
            }
        } catch (IllegalArgumentException e) {
            arr = "impressum";
        }

        return arr;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
