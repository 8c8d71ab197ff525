package de.zalnovio.livescores.data.service;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;

import de.zalnovio.livescores.data.service.backend.BIBRestfulInterface;
import de.zalnovio.livescores.data.service.backend.BIBRestfulInterfaceWeb;
import de.zalnovio.livescores.data.service.backend.BIBRestfulOneSignal;
import de.zalnovio.livescores.widget.rest.FavouriteRestfulInterface;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Builds the Retrofit 1 services of the score server. Each call makes a new RestAdapter; its
 * callbacks arrive on the main thread.
 */
public class RetrofitHelper {

    /**
     * Java system property naming "scheme://host:port" of a server that stands in for the one of
     * every ENDPOINT, keeping the ENDPOINT's path (runs and tests on this machine). Unset, the
     * ENDPOINTs are used as written.
     */
    public static final String SERVER_PROPERTY = "livescores.server";

    /** The hosts of the app's servers: those of the ENDPOINTs, the score site's among them. */
    private static final Set<String> HOSTS = new HashSet<>();

    static {
        for (String endpoint : Arrays.asList(BIBRestfulInterface.ENDPOINT, BIBRestfulInterfaceWeb.ENDPOINT,
                BIBRestfulOneSignal.ENDPOINTDE, BIBRestfulOneSignal.ENDPOINTEN, FavouriteRestfulInterface.ENDPOINT)) {
            HOSTS.add(Uri.parse(endpoint).getHost());
        }
    }

    public BIBRestfulInterface newAndroidBoilerplateService() {
        return create(BIBRestfulInterface.ENDPOINT, BIBRestfulInterface.class);
    }

    public BIBRestfulInterfaceWeb newAndroidBoilerplateWebService() {
        return create(BIBRestfulInterfaceWeb.ENDPOINT, BIBRestfulInterfaceWeb.class);
    }

    /**
     * @param defEnglish true for the English subscription service, false for the German one
     */
    public BIBRestfulOneSignal newAndroidBoilerplateOneSignalService(boolean defEnglish) {
        return create(defEnglish ? BIBRestfulOneSignal.ENDPOINTEN : BIBRestfulOneSignal.ENDPOINTDE, BIBRestfulOneSignal.class);
    }

    /**
     * A service of the given interface on the endpoint, or on the server that SERVER_PROPERTY names.
     */
    public static <T> T create(String endpoint, Class<T> service) {
        return new RestAdapter.Builder()
                .setEndpoint(onServer(endpoint))
                .setConverter(new GsonConverter(new Gson()))
                .build()
                .create(service);
    }

    /**
     * The address with the scheme, host and port of the server that SERVER_PROPERTY names, when
     * it is set and the address is on one of the app's server hosts; any other address as it is.
     */
    public static String onServer(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(server) || !HOSTS.contains(uri.getHost())) {
            return url;
        }
        String authority = uri.getEncodedAuthority();
        return server + url.substring(url.indexOf(authority) + authority.length());
    }
}
