package de.zalnovio.livescores.data.service;

import android.text.TextUtils;

import com.google.gson.Gson;

import de.zalnovio.livescores.data.service.backend.BIBRestfulInterface;
import de.zalnovio.livescores.data.service.backend.BIBRestfulInterfaceWeb;
import de.zalnovio.livescores.data.service.backend.BIBRestfulOneSignal;

import java.net.URI;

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
        String server = System.getProperty(SERVER_PROPERTY);
        if (!TextUtils.isEmpty(server)) {
            endpoint = server + URI.create(endpoint).getRawPath();
        }
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setConverter(new GsonConverter(new Gson()))
                .build()
                .create(service);
    }
}
