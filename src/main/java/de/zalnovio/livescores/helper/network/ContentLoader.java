package de.zalnovio.livescores.helper.network;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import de.zalnovio.livescores.R;

/**
 * Singleton, used as helper for Picasso Library
 */
public class ContentLoader {

    private static ContentLoader contentLoader;
    Picasso picasso;
    private Context context;

    private ContentLoader(Context context) {
        this.context = context.getApplicationContext();
        // Picasso's LruCache size is in bytes, so this memory cache holds about 24,000 bytes of
        // bitmaps.
        picasso = new Picasso.Builder(context).memoryCache(new LruCache(24 * 1000)).build();
    }

    /**
     * Calling the Methods from the ContentLoader has to be done like this:
     * 1.) Get an instance to the class ContentLoader.getInstance(getActivity())
     * 2.) Call the method on the instance method.method(String, ImageView, ProgressBar)
     *
     * @param context Ref to global context. Normally you can set getActivity() or this. The whole class is a Singleton
     */
    public static synchronized ContentLoader getInstance(Context context) {
        // Only the context from the first call is kept. Later arguments are ignored.
        if (contentLoader == null) {
            contentLoader = new ContentLoader(context);
        }
        return contentLoader;
    }

    /**
     * Loading images to the specified image view. Sets the Default image for the Flags.
     *
     * @param url         URL of the Image. This have to be only the unique identifier / name of the image
     * @param view        The Target View, to show the Image
     * @param progressBar The ProgressBar, to show the Loading State
     */
    public void loadImage(final String url, final ImageView view, final ProgressBar progressBar) {
        // A null or empty identifier starts no request. The view is shown as it is and the
        // progress bar is hidden.
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);

        } else if (view.getTag() != null &&
                view.getTag().equals(url.hashCode())) {
            view.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            // The address is the imageUrl resource, then the identifier, then ".png". For example,
            // "abc" becomes <imageUrl>abc.png.
            view.setTag(null);
            picasso.load(context.getString(R.string.imageUrl) + url + ".png").into(view, new Callback() {

                @Override
                public void onSuccess() {
                    view.setTag(url.hashCode());
                    view.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError() {
                    // The tag is set even on failure, so a failed identifier is not requested
                    // again for this view.
                    picasso.load(context.getString(R.string.placeHolderImageUrl))
                            .into(view);
                    view.setTag(url.hashCode());
                    view.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Loading images to the specified image view. Sets the Default Image id from the Flags.
     *
     * @param url          URL of the Image. This have to be only the unique identifier / name of the image
     * @param view         The Target View, to show the Image
     * @param progressBar  The ProgressBar, to show the Loading State
     * @param defaultImage The Id of the Image
     */
    public void loadImage(final String url, final ImageView view, final ProgressBar progressBar,
                          final int defaultImage) {
        // This overload has no empty check, and url must not be null because hashCode is called on
        // it.
        if (view.getTag() != null && view.getTag().equals(url.hashCode())) {
            view.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            view.setTag(null);
            picasso.load(context.getString(R.string.imageUrl) + url + ".png").into(view, new Callback() {

                @Override
                public void onSuccess() {
                    view.setTag(url.hashCode());
                    view.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError() {
                    // Falls back to a local drawable instead of the network placeholder.
                    view.setImageResource(defaultImage);
                    view.setTag(url.hashCode());
                    view.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        }
    }
}
