/*
 * Sets up an AdvancedWebView with a chrome client that drives the progress bar. It loads the
 * intent's page through RetrofitHelper.onServer and forwards the fragment's resume, pause and view
 * teardown to the web view.
 */
package de.zalnovio.livescores.views.popupview.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.service.RetrofitHelper;

import im.delight.android.webview.AdvancedWebView;

/**
 * First tab of the pop-up: the live-match page whose address the pop-up's intent carries as
 * "url", with a progress bar while it loads.
 */
public class LiveMatchFragment extends Fragment {

    private AdvancedWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.custom_web_view, container, false);
        final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        webView = (AdvancedWebView) rootView.findViewById(R.id.webview);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                // Progress runs from 0 to 100; the bar hides at 100 and shows again when the next
                // page starts loading.
                progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
            }
        });

        String url = getActivity().getIntent().getStringExtra("url");
        // Without the extra, the view stays blank.
        if (url != null) {
            // onServer leaves the address unchanged unless the server property is set and the host
            // is one of the app's servers.
            webView.loadUrl(RetrofitHelper.onServer(url));
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed with the fragment's view, not the fragment, because each new
        // view inflates a new web view.
        webView.onDestroy();
        super.onDestroyView();
    }
}
