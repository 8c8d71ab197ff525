/*
 * Fetches match data for ten sports from a Retrofit backend and passes each parsed batch to a
 * background storage task. It also fetches league and country filter data and per-day match
 * counts. Each sport has three loaders: upcoming games, games between two caller-supplied bounds,
 * and live games. They all follow one path: the success callback parses the list with that sport's
 * interpreteData, wraps it in a one-element array and starts a new MainAsyncDataStorageEngine. The
 * third parser argument is true only in the live loaders. Shared state lives on the MainActivity
 * singleton: the dated loaders reset its per-sport TodayData list before storing, and the league
 * loader writes its filter data and refreshes it.
 */
package de.zalnovio.livescores.data.manager.loading;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;

import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.data.models.sport.hierarchy.BIBFilterData;
import de.zalnovio.livescores.data.models.sport.types.BasketballMatch;
import de.zalnovio.livescores.data.models.sport.types.BeachVolleyballMatch;
import de.zalnovio.livescores.data.models.sport.types.DartsMatch;
import de.zalnovio.livescores.data.models.sport.types.FootballMatch;
import de.zalnovio.livescores.data.models.sport.types.HandballMatch;
import de.zalnovio.livescores.data.models.sport.types.IcehockeyMatch;
import de.zalnovio.livescores.data.models.sport.types.RugbyMatch;
import de.zalnovio.livescores.data.models.sport.types.SoccerMatch;
import de.zalnovio.livescores.data.models.sport.types.SportMatch;
import de.zalnovio.livescores.data.models.sport.types.TennisMatch;
import de.zalnovio.livescores.data.models.sport.types.VolleyballMatch;
import de.zalnovio.livescores.data.service.RetrofitHelper;
import de.zalnovio.livescores.data.service.backend.BIBRestfulInterface;
import de.zalnovio.livescores.data.service.backend.BIBRestfulInterfaceWeb;
import de.zalnovio.livescores.helper.tools.Tools;
import de.zalnovio.livescores.views.main.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds one client per backend interface plus the Context handed to parsers, and nothing else. Any
 * loader can be called repeatedly; each call starts an independent request whose outcome is
 * handled only in that call's own callback.
 */
public class MainDataManager {

    /**
     * Client for the match-list and league endpoints, built once in the constructor and used by
     * every loader except loadAndStoreCalendarLabelData.
     */
    BIBRestfulInterface sportServiceBackend;
    /**
     * Client for the per-day match count endpoints; only loadAndStoreCalendarLabelData uses it.
     */
    BIBRestfulInterfaceWeb sportServiceBackendWeb;
    /**
     * Typed as a plain Context and passed as the second argument to every sport's interpreteData
     * call below; it is never reassigned after construction.
     */
    Context mainActivity;

    /**
     * Builds both clients from two separate RetrofitHelper instances and snapshots the activity
     * singleton. Later changes to MainActivity.getInstance() do not reach mainActivity, while
     * callbacks that call getInstance() themselves see the instance current at response time.
     */
    public MainDataManager() {
        sportServiceBackend = new RetrofitHelper().newAndroidBoilerplateService();
        sportServiceBackendWeb = new RetrofitHelper().newAndroidBoilerplateWebService();
        // If getInstance() returns null at this point, every parser call in this class receives a
        // null Context for the lifetime of this manager.
        mainActivity = MainActivity.getInstance();
    }


    /**
     * Fetches country and league data once and stores the converted result on the activity, then
     * asks the activity to redraw its statistics. Unlike the match loaders, it does not go through
     * the storage task.
     */
    public void loadAndStoreCountryLeagueData() {
        sportServiceBackend.getLeagueAndCountry(new Callback<JsonObject>() {
            @Override
            public void success(final JsonObject jsonObject, Response response) {
                // The activity fields and refreshStats are touched inside runOnUiThread, so the
                // update runs on the UI thread whichever thread delivers the callback. jsonObject
                // is declared final so the Runnable can capture it.
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.getInstance().countryLeagueData = BIBFilterData.toStatsData(jsonObject);
                        // Runs after the assignment in the same Runnable, so refreshStats reads
                        // the freshly converted data rather than the previous value of
                        // countryLeagueData.
                        MainActivity.getInstance().refreshStats();
                    }
                });

            }

            // A failure is ignored without logging. countryLeagueData keeps whatever it held
            // before, and refreshStats is not called.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }


    /**
     * Upcoming soccer loader: requests games with no date bounds and hands the parsed list to a
     * new storage task. It overloads the two-argument dated loader below and leaves
     * soccerTodayData untouched.
     */
    public void loadAndStoreSoccerData() {
        sportServiceBackend.getSoccerFutureGames(new Callback<List<SoccerMatch>>() {
            @Override
            public void success(List<SoccerMatch> soccerMatchArray, Response response) {
                // Outer list of per-sport lists. In every loader it receives exactly one entry, so
                // the array sent to the storage task always has length 1.
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                // Because of erasure, getClass() on the throwaway list yields the raw ArrayList
                // class, so cast only checks that the parser returned an ArrayList. A null passes
                // through unchanged; any other List implementation throws ClassCastException
                // inside this callback. The false argument marks the batch as not live.
                ArrayList<SportMatch> arraySoccerMatch =
                        new ArrayList<SoccerMatch>().getClass().cast(SoccerMatch.interpreteData(soccerMatchArray, mainActivity, false));
                // The list is added as is, so the storage task works on the same list object the
                // parser returned.
                receivedSportDataStructures.add(arraySoccerMatch);

                // A new storage task is created for every response; no reference to it is kept in
                // this class.
                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                // toArray with a raw ArrayList[] of the exact size fills and returns that array.
                // execute therefore gets a one-element array whose only element is the soccer
                // list.
                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                // The error is only logged. There is no retry, and no activity data is changed on
                // this path.
                Log.e("SoccerFuture", "Bled gloffa");
            }

        });
    }


    /**
     * Dated soccer loader: the two strings are forwarded unchanged to getSoccerGames as the range
     * bounds. Nothing here checks or parses them, so their format is whatever the backend accepts.
     */
    public void loadAndStoreSoccerData(String startString, String endString) {
        sportServiceBackend.getSoccerGames(startString, endString, new Callback<List<SoccerMatch>>() {
            @Override
            public void success(List<SoccerMatch> soccerMatchArray, Response response) {
                // soccerTodayData is replaced by an empty list only on success, and before the new
                // batch is stored. A failed request therefore leaves the previous list in place.
                MainActivity.getInstance().soccerTodayData = new ArrayList<>();
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                // Same parse as the upcoming loader, with the live flag false. The dated and
                // upcoming soccer paths differ only in the endpoint and the reset above.
                ArrayList<SportMatch> arraySoccerMatch =
                        new ArrayList<SoccerMatch>().getClass().cast(SoccerMatch.interpreteData(soccerMatchArray, mainActivity, false));
                receivedSportDataStructures.add(arraySoccerMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                // Because the reset sits in success, an error here leaves soccerTodayData exactly
                // as it was.
                Log.e("SoccerFuture", "Bled gloffa");
            }

        });
    }

    /**
     * Live soccer loader: same pipeline as the upcoming one, but interpreteData receives true as
     * its third argument. No TodayData list is reset.
     */
    public void loadAndStoreSoccerLiveData() {
        sportServiceBackend.getSoccerLiveGames(new Callback<List<SoccerMatch>>() {
            @Override
            public void success(List<SoccerMatch> soccerMatchArray, Response response) {
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                // Passing true is the only difference from the parse in the other two soccer
                // loaders.
                ArrayList<SportMatch> arraySoccerMatch =
                        new ArrayList<SoccerMatch>().getClass().cast(SoccerMatch.interpreteData(soccerMatchArray, mainActivity, true));
                receivedSportDataStructures.add(arraySoccerMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                // Only a log line is written; the storage task is not started, so nothing
                // downstream sees this failed poll.
                Log.e("SoccerLive", "Bled gloffa");
            }

        });
    }

    /**
     * Dated darts loader: forwards the start and end strings to getDartsGames. On success it
     * resets dartsTodayData, then stores the parsed batch through a new storage task.
     */
    public void loadAndStoreDartsData(String startString, String endString) {
        sportServiceBackend.getDartsGames(startString, endString, new Callback<List<DartsMatch>>() {
            @Override
            public void success(List<DartsMatch> dartsMatchArray, Response response) {
                // The list is cleared only when a response arrives. If two dated calls overlap,
                // each reset happens in the order their responses return, not the order of the
                // calls.
                MainActivity.getInstance().dartsTodayData = new ArrayList<>();
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                ArrayList<SportMatch> arrayDartsMatch =
                        new ArrayList<DartsMatch>().getClass().cast(DartsMatch.interpreteData(dartsMatchArray, mainActivity, false));
                receivedSportDataStructures.add(arrayDartsMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                // Logged with the same tag and message as the soccer loaders; no darts data is
                // changed.
                Log.e("SoccerFuture", "Bled gloffa");
            }

        });
    }

    /**
     * Upcoming darts loader: no date arguments, live flag false, and the result goes to a new
     * storage task. dartsTodayData is not touched.
     */
    public void loadAndStoreDartsFutureData() {
        sportServiceBackend.getDartsFutureGames(new Callback<List<DartsMatch>>() {
            @Override
            public void success(List<DartsMatch> dartsMatchArray, Response response) {
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                // Parsed with DartsMatch.interpreteData and cast to a raw ArrayList, so the
                // assignment to a SportMatch-typed list compiles only as an unchecked conversion.
                ArrayList<SportMatch> arrayDartsMatch =
                        new ArrayList<DartsMatch>().getClass().cast(DartsMatch.interpreteData(dartsMatchArray, mainActivity, false));
                receivedSportDataStructures.add(arrayDartsMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerFuture", "Bled gloffa");
            }

        });
    }

    /**
     * Live darts loader: identical to the upcoming one except for the endpoint and the true live
     * flag passed to DartsMatch.interpreteData.
     */
    public void loadAndStoreDartsLiveData() {
        sportServiceBackend.getDartsLiveGames(new Callback<List<DartsMatch>>() {
            @Override
            public void success(List<DartsMatch> dartsMatchArray, Response response) {
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                ArrayList<SportMatch> arrayDartsMatch =
                        new ArrayList<DartsMatch>().getClass().cast(DartsMatch.interpreteData(dartsMatchArray, mainActivity, true));
                receivedSportDataStructures.add(arrayDartsMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                // Uses the same failure tag as the live soccer loader; nothing else happens on
                // error.
                Log.e("SoccerLive", "Bled gloffa");
            }

        });
    }

    /**
     * Upcoming tennis loader: the same shape as the other upcoming loaders, with
     * TennisMatch.interpreteData parsing and false as the live flag.
     */
    public void loadAndStoreTennisFutureData() {
        sportServiceBackend.getTennisFutureGames(new Callback<List<TennisMatch>>() {
            @Override
            public void success(List<TennisMatch> tennisMatchArray, Response response) {
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                ArrayList<SportMatch> arrayTennisMatch =
                        new ArrayList<TennisMatch>().getClass().cast(TennisMatch.interpreteData(tennisMatchArray, mainActivity, false));
                receivedSportDataStructures.add(arrayTennisMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                // One-element raw array again; the storage task cannot tell from the array type
                // which sport it holds.
                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerFuture", "Bled gloffa");
            }

        });
    }


    /**
     * Dated tennis loader: sends the two bounds to getTennisGames and, on success, resets
     * tennisTodayData before storing the new batch.
     */
    public void loadAndStoreTennisData(String startString, String endString) {
        sportServiceBackend.getTennisGames(startString, endString, new Callback<List<TennisMatch>>() {
            @Override
            public void success(List<TennisMatch> tennisMatchArray, Response response) {
                // Only tennisTodayData is reset here. The other sports' today lists are
                // independent and are cleared only by their own dated loaders.
                MainActivity.getInstance().tennisTodayData = new ArrayList<>();
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                ArrayList<SportMatch> arrayTennisMatch =
                        new ArrayList<TennisMatch>().getClass().cast(TennisMatch.interpreteData(tennisMatchArray, mainActivity, false));
                receivedSportDataStructures.add(arrayTennisMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerFuture", "Bled gloffa");
            }

        });
    }

    /**
     * Live tennis loader: passes true to TennisMatch.interpreteData and otherwise matches the
     * upcoming loader.
     */
    public void loadAndStoreTennisLiveData() {
        sportServiceBackend.getTennisLiveGames(new Callback<List<TennisMatch>>() {
            @Override
            public void success(List<TennisMatch> tennisMatchArray, Response response) {
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                ArrayList<SportMatch> arrayTennisMatch =
                        new ArrayList<TennisMatch>().getClass().cast(TennisMatch.interpreteData(tennisMatchArray, mainActivity, true));
                receivedSportDataStructures.add(arrayTennisMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerLive", "Bled gloffa");
            }

        });
    }

    /**
     * Upcoming handball loader: parses with HandballMatch.interpreteData using false and stores
     * the single list through a new storage task.
     */
    public void loadAndStoreHandballFutureData() {
        sportServiceBackend.getHandballFutureGames(new Callback<List<HandballMatch>>() {
            @Override
            public void success(List<HandballMatch> handballMatchArray, Response response) {
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                ArrayList<SportMatch> arrayHandballMatch =
                        new ArrayList<HandballMatch>().getClass().cast(HandballMatch.interpreteData(handballMatchArray, mainActivity, false));
                receivedSportDataStructures.add(arrayHandballMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerFuture", "Bled gloffa");
            }

        });
    }

    /**
     * Dated handball loader: the range strings go to getHandballGames unchanged, and
     * handballTodayData is reset only on success.
     */
    public void loadAndStoreHandballData(String startString, String endString) {
        sportServiceBackend.getHandballGames(startString, endString, new Callback<List<HandballMatch>>() {
            @Override
            public void success(List<HandballMatch> handballMatchArray, Response response) {
                MainActivity.getInstance().handballTodayData = new ArrayList<>();
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                ArrayList<SportMatch> arrayHandballMatch =
                        new ArrayList<HandballMatch>().getClass().cast(HandballMatch.interpreteData(handballMatchArray, mainActivity, false));
                // receivedSportDataStructures holds just this handball list, so the storage task
                // receives a one-element array.
                receivedSportDataStructures.add(arrayHandballMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerFuture", "Bled gloffa");
            }

        });
    }

    /**
     * Live handball loader: only the endpoint and the true live flag differ from the upcoming
     * loader.
     */
    public void loadAndStoreHandballLiveData() {
        sportServiceBackend.getHandballLiveGames(new Callback<List<HandballMatch>>() {
            @Override
            public void success(List<HandballMatch> handballMatchArray, Response response) {
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                ArrayList<SportMatch> arrayHandballMatch =
                        new ArrayList<HandballMatch>().getClass().cast(HandballMatch.interpreteData(handballMatchArray, mainActivity, true));
                receivedSportDataStructures.add(arrayHandballMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerLive", "Bled gloffa");
            }

        });
    }


    /**
     * Upcoming basketball loader: the same pipeline with BasketballMatch.interpreteData and false
     * as the live flag.
     */
    public void loadAndStoreBasketballFutureData() {
        sportServiceBackend.getBasketballFutureGames(new Callback<List<BasketballMatch>>() {
            @Override
            public void success(List<BasketballMatch> basketballMatchArray, Response response) {
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                ArrayList<SportMatch> arrayBasketballMatch =
                        new ArrayList<BasketballMatch>().getClass().cast(BasketballMatch.interpreteData(basketballMatchArray, mainActivity, false));
                receivedSportDataStructures.add(arrayBasketballMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerFuture", "Bled gloffa");
            }

        });
    }

    /**
     * Dated basketball loader: the bounds are forwarded to getBasketballGames, and
     * basketballTodayData is replaced by an empty list before the batch is stored.
     */
    public void loadAndStoreBasketballData(String startString, String endString) {
        sportServiceBackend.getBasketballGames(startString, endString, new Callback<List<BasketballMatch>>() {
            @Override
            public void success(List<BasketballMatch> basketballMatchArray, Response response) {
                MainActivity.getInstance().basketballTodayData = new ArrayList<>();
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                ArrayList<SportMatch> arrayBasketballMatch =
                        new ArrayList<BasketballMatch>().getClass().cast(BasketballMatch.interpreteData(basketballMatchArray, mainActivity, false));
                receivedSportDataStructures.add(arrayBasketballMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerFuture", "Bled gloffa");
            }

        });
    }

    /**
     * Live basketball loader: true live flag, otherwise the same as the upcoming loader.
     */
    public void loadAndStoreBasketballLiveData() {
        sportServiceBackend.getBasketballLiveGames(new Callback<List<BasketballMatch>>() {
            @Override
            public void success(List<BasketballMatch> basketballMatchArray, Response response) {
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                ArrayList<SportMatch> arrayBasketballMatch =
                        new ArrayList<BasketballMatch>().getClass().cast(BasketballMatch.interpreteData(basketballMatchArray, mainActivity, true));
                receivedSportDataStructures.add(arrayBasketballMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerLive", "Bled gloffa");
            }

        });
    }


    /**
     * Upcoming ice hockey loader. Its local lists are typed over IcehockeyMatch rather than
     * SportMatch.
     */
    public void loadAndStoreIcehockeyFutureData() {
        sportServiceBackend.getIceHockeyFutureGames(new Callback<List<IcehockeyMatch>>() {
            @Override
            public void success(List<IcehockeyMatch> icehockeyMatchArray, Response response) {
                // Generic types are erased at runtime, so this typing makes no difference to the
                // raw ArrayList[] the storage task receives.
                ArrayList<ArrayList<IcehockeyMatch>> receivedSportDataStructures = new ArrayList<ArrayList<IcehockeyMatch>>();
                ArrayList<IcehockeyMatch> arrayIcehockeyMatch =
                        new ArrayList<IcehockeyMatch>().getClass().cast(IcehockeyMatch.interpreteData(icehockeyMatchArray, mainActivity, false));
                receivedSportDataStructures.add(arrayIcehockeyMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerFuture", "Bled gloffa");
            }

        });
    }

    /**
     * Dated ice hockey loader: forwards the bounds to getIceHockeyGames and resets
     * icehockeyTodayData on success before storing.
     */
    public void loadAndStoreIcehockeyData(String startString, String endString) {
        sportServiceBackend.getIceHockeyGames(startString, endString, new Callback<List<IcehockeyMatch>>() {
            @Override
            public void success(List<IcehockeyMatch> icehockeyMatchArray, Response response) {
                MainActivity.getInstance().icehockeyTodayData = new ArrayList<>();
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                ArrayList<SportMatch> arrayIcehockeyMatch =
                        new ArrayList<IcehockeyMatch>().getClass().cast(IcehockeyMatch.interpreteData(icehockeyMatchArray, mainActivity, false));
                receivedSportDataStructures.add(arrayIcehockeyMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerFuture", "Bled gloffa");
            }

        });
    }

    /**
     * Live ice hockey loader: passes true to IcehockeyMatch.interpreteData; no TodayData list is
     * reset.
     */
    public void loadAndStoreIcehockeyLiveData() {
        sportServiceBackend.getIceHockeyLiveGames(new Callback<List<IcehockeyMatch>>() {
            @Override
            public void success(List<IcehockeyMatch> icehockeyMatchArray, Response response) {
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                ArrayList<SportMatch> arrayIcehockeyMatch =
                        new ArrayList<IcehockeyMatch>().getClass().cast(IcehockeyMatch.interpreteData(icehockeyMatchArray, mainActivity, true));
                receivedSportDataStructures.add(arrayIcehockeyMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerLive", "Bled gloffa");
            }

        });
    }


    /**
     * Upcoming rugby loader: RugbyMatch.interpreteData with false, then one new storage task per
     * response.
     */
    public void loadAndStoreRugbyFutureData() {
        sportServiceBackend.getRugbyFutureGames(new Callback<List<RugbyMatch>>() {
            @Override
            public void success(List<RugbyMatch> rugbyMatchArray, Response response) {
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                ArrayList<SportMatch> arrayRugbyMatch =
                        new ArrayList<RugbyMatch>().getClass().cast(RugbyMatch.interpreteData(rugbyMatchArray, mainActivity, false));
                receivedSportDataStructures.add(arrayRugbyMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerFuture", "Bled gloffa");
            }

        });
    }

    /**
     * Dated rugby loader: the two bounds go to getRugbyGames unchanged, and rugbyTodayData is
     * reset only when a response arrives.
     */
    public void loadAndStoreRugbyData(String startString, String endString) {
        sportServiceBackend.getRugbyGames(startString, endString, new Callback<List<RugbyMatch>>() {
            @Override
            public void success(List<RugbyMatch> rugbyMatchArray, Response response) {
                MainActivity.getInstance().rugbyTodayData = new ArrayList<>();
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                ArrayList<SportMatch> arrayRugbyMatch =
                        new ArrayList<RugbyMatch>().getClass().cast(RugbyMatch.interpreteData(rugbyMatchArray, mainActivity, false));
                receivedSportDataStructures.add(arrayRugbyMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerFuture", "Bled gloffa");
            }

        });
    }

    /**
     * Live rugby loader: identical to the upcoming one apart from the endpoint and the true live
     * flag.
     */
    public void loadAndStoreRugbyLiveData() {
        sportServiceBackend.getRugbyLiveGames(new Callback<List<RugbyMatch>>() {
            @Override
            public void success(List<RugbyMatch> rugbyMatchArray, Response response) {
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                ArrayList<SportMatch> arrayRugbyMatch =
                        new ArrayList<RugbyMatch>().getClass().cast(RugbyMatch.interpreteData(rugbyMatchArray, mainActivity, true));
                receivedSportDataStructures.add(arrayRugbyMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerLive", "Bled gloffa");
            }

        });
    }


    /**
     * Upcoming volleyball loader: parses with VolleyballMatch.interpreteData using false and
     * stores the one list.
     */
    public void loadAndStoreVolleyballFutureData() {
        sportServiceBackend.getVolleyballFutureGames(new Callback<List<VolleyballMatch>>() {
            @Override
            public void success(List<VolleyballMatch> volleyballMatchArray, Response response) {
                // Typed over VolleyballMatch rather than SportMatch. The engine still receives a
                // raw ArrayList[1], so this changes nothing at runtime.
                ArrayList<ArrayList<VolleyballMatch>> receivedSportDataStructures = new ArrayList<ArrayList<VolleyballMatch>>();
                // The cast checks only that interpreteData returned an ArrayList; element types
                // are not checked at this point.
                ArrayList<VolleyballMatch> arrayVolleyBallMatch =
                        new ArrayList<VolleyballMatch>().getClass().cast(VolleyballMatch.interpreteData(volleyballMatchArray, mainActivity, false));
                receivedSportDataStructures.add(arrayVolleyBallMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerFuture", "Bled gloffa");
            }

        });
    }

    /**
     * Dated volleyball loader: forwards the range to getVolleyballGames, and on success resets
     * volleyballTodayData before storing.
     */
    public void loadAndStoreVolleyballData(String startString, String endString) {
        sportServiceBackend.getVolleyballGames(startString, endString, new Callback<List<VolleyballMatch>>() {
            @Override
            public void success(List<VolleyballMatch> volleyballMatchArray, Response response) {
                MainActivity.getInstance().volleyballTodayData = new ArrayList<>();
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                ArrayList<SportMatch> arrayVolleyBallMatch =
                        new ArrayList<VolleyballMatch>().getClass().cast(VolleyballMatch.interpreteData(volleyballMatchArray, mainActivity, false));
                receivedSportDataStructures.add(arrayVolleyBallMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerFuture", "Bled gloffa");
            }

        });
    }

    /**
     * Live volleyball loader: true live flag, otherwise the same as the upcoming volleyball path.
     */
    public void loadAndStoreVolleyballLiveData() {
        sportServiceBackend.getVolleyballLiveGames(new Callback<List<VolleyballMatch>>() {
            @Override
            public void success(List<VolleyballMatch> volleyballMatchArray, Response response) {
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                ArrayList<SportMatch> arrayVolleyBallMatch =
                        new ArrayList<VolleyballMatch>().getClass().cast(VolleyballMatch.interpreteData(volleyballMatchArray, mainActivity, true));
                receivedSportDataStructures.add(arrayVolleyBallMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerLive", "Bled gloffa");
            }

        });
    }

    /**
     * Upcoming beach volleyball loader: BeachVolleyballMatch.interpreteData with false, then a new
     * storage task.
     */
    public void loadAndStoreBeachVolleyballFutureData() {
        sportServiceBackend.getBeachVolleyballFutureGames(new Callback<List<BeachVolleyballMatch>>() {
            @Override
            public void success(List<BeachVolleyballMatch> beachvolleyballMatchArray, Response response) {
                // Typed over BeachVolleyballMatch. After erasure, the storage task gets the same
                // raw one-element array as in the SportMatch-typed loaders.
                ArrayList<ArrayList<BeachVolleyballMatch>> receivedSportDataStructures = new ArrayList<ArrayList<BeachVolleyballMatch>>();
                ArrayList<BeachVolleyballMatch> arrayBeachvolleyballMatch =
                        new ArrayList<BeachVolleyballMatch>().getClass().cast(BeachVolleyballMatch.interpreteData(beachvolleyballMatchArray, mainActivity, false));
                receivedSportDataStructures.add(arrayBeachvolleyballMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerFuture", "Bled gloffa");
            }

        });
    }

    /**
     * Dated beach volleyball loader: the bounds go to getBeachVolleyballGames, and
     * beachvolleyballTodayData is reset on success.
     */
    public void loadAndStoreBeachVolleyballData(String startString, String endString) {
        sportServiceBackend.getBeachVolleyballGames(startString, endString, new Callback<List<BeachVolleyballMatch>>() {
            @Override
            public void success(List<BeachVolleyballMatch> beachvolleyballMatchArray, Response response) {
                MainActivity.getInstance().beachvolleyballTodayData = new ArrayList<>();
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                ArrayList<SportMatch> arrayBeachvolleyballMatch =
                        new ArrayList<BeachVolleyballMatch>().getClass().cast(BeachVolleyballMatch.interpreteData(beachvolleyballMatchArray, mainActivity, false));
                receivedSportDataStructures.add(arrayBeachvolleyballMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerFuture", "Bled gloffa");
            }

        });
    }

    /**
     * Live beach volleyball loader: only the endpoint and the true live flag differ from the
     * upcoming loader.
     */
    public void loadAndStoreBeachVolleyballLiveData() {
        sportServiceBackend.getBeachVolleyballLiveGames(new Callback<List<BeachVolleyballMatch>>() {
            @Override
            public void success(List<BeachVolleyballMatch> beachvolleyballMatchArray, Response response) {
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                ArrayList<SportMatch> arrayBeachvolleyballMatch =
                        new ArrayList<BeachVolleyballMatch>().getClass().cast(BeachVolleyballMatch.interpreteData(beachvolleyballMatchArray, mainActivity, true));
                receivedSportDataStructures.add(arrayBeachvolleyballMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerLive", "Bled gloffa");
            }

        });
    }


    /**
     * Upcoming football loader: FootballMatch.interpreteData with false; footballTodayData is not
     * touched.
     */
    public void loadAndStoreFootballFutureData() {
        sportServiceBackend.getFootballFutureGames(new Callback<List<FootballMatch>>() {
            @Override
            public void success(List<FootballMatch> footballMatchArray, Response response) {
                // Typed over FootballMatch instead of SportMatch; at runtime the storage task
                // receives the same raw ArrayList[] either way.
                ArrayList<ArrayList<FootballMatch>> receivedSportDataStructures = new ArrayList<ArrayList<FootballMatch>>();
                ArrayList<FootballMatch> arrayFootballMatch =
                        new ArrayList<FootballMatch>().getClass().cast(FootballMatch.interpreteData(footballMatchArray, mainActivity, false));
                receivedSportDataStructures.add(arrayFootballMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerFuture", "Bled gloffa");
            }

        });
    }

    /**
     * Dated football loader: forwards the two bounds to getFootballGames, and on success resets
     * footballTodayData before storing the batch.
     */
    public void loadAndStoreFootballData(String startString, String endString) {
        sportServiceBackend.getFootballGames(startString, endString, new Callback<List<FootballMatch>>() {
            @Override
            public void success(List<FootballMatch> footballMatchArray, Response response) {
                MainActivity.getInstance().footballTodayData = new ArrayList<>();
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                ArrayList<SportMatch> arrayFootballMatch =
                        new ArrayList<FootballMatch>().getClass().cast(FootballMatch.interpreteData(footballMatchArray, mainActivity, false));
                receivedSportDataStructures.add(arrayFootballMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerFuture", "Bled gloffa");
            }

        });
    }

    /**
     * Live football loader: passes true to FootballMatch.interpreteData and otherwise matches the
     * upcoming loader.
     */
    public void loadAndStoreFootballLiveData() {
        sportServiceBackend.getFootballLiveGames(new Callback<List<FootballMatch>>() {
            @Override
            public void success(List<FootballMatch> footballMatchArray, Response response) {
                ArrayList<ArrayList<SportMatch>> receivedSportDataStructures = new ArrayList<ArrayList<SportMatch>>();
                ArrayList<SportMatch> arrayFootballMatch =
                        new ArrayList<FootballMatch>().getClass().cast(FootballMatch.interpreteData(footballMatchArray, mainActivity, true));
                receivedSportDataStructures.add(arrayFootballMatch);

                MainAsyncDataStorageEngine storagetask = new MainAsyncDataStorageEngine();

                storagetask.execute(receivedSportDataStructures.toArray(new ArrayList[receivedSportDataStructures.size()]));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoccerLive", "Bled gloffa");
            }

        });
    }

    /**
     * Requests one sport's per-day match counts from the web client and passes the returned
     * integers to SportMatch.interpretDataForTopLabels. The date is read once from the device
     * clock before the switch, so whichever branch runs sends the same day, month, year and
     * timestamp.
     */
    public void loadAndStoreCalendarLabelData(ServiceEnum currentSport) {
        Calendar cal = Calendar.getInstance();
        // DAY_OF_MONTH is already 1-based, so it is sent as read.
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12. A date in March reads 2 and is
        // sent as 3.
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        // Tools.startOfDay is applied to the current time in milliseconds. Its result is sent in
        // addition to the separate day, month and year fields.
        long todaysLong = Tools.startOfDay(cal.getTimeInMillis());
        // String concatenation turns the long into its decimal digits; for example, 1700000000000
        // becomes the text 1700000000000.
        String timeSet = todaysLong + "";

        // There is no default branch, so a ServiceEnum constant not listed here sends no request.
        // A null currentSport throws NullPointerException at the switch.
        switch (currentSport) {
            case DARTS:
                // The same date arguments and the same two literal flags are passed in every
                // branch; only the endpoint method changes.
                sportServiceBackendWeb.getTotalNumberOfDartsMatches(day, month, year, timeSet, "yes", "yes", new Callback<List<Integer>>() {
                    @Override
                    public void success(List<Integer> totalarray, Response response) {
                        // Every branch handles success the same way: the raw count list goes to
                        // this shared static handler, with no switch to the UI thread here.
                        SportMatch.interpretDataForTopLabels(totalarray);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // String.valueOf turns a null error message into the text "null", so Log.e
                        // never receives a null message.
                        Log.e("SoccerFuture", String.valueOf(error.getMessage()));
                    }
                });
                // break stops execution from falling into the next sport's request; without it,
                // one call would fire several count requests.
                break;
            case SOCCER:
                // Soccer counts: same arguments and handling as the darts branch.
                sportServiceBackendWeb.getTotalNumberOfSoccerMatches(day, month, year, timeSet, "yes", "yes", new Callback<List<Integer>>() {
                    @Override
                    public void success(List<Integer> totalarray, Response response) {
                        SportMatch.interpretDataForTopLabels(totalarray);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("SoccerFuture", String.valueOf(error.getMessage()));
                    }
                });
                break;
            case TENNIS:
                // Tennis counts: the same arguments, success handler and logging as the other
                // branches.
                sportServiceBackendWeb.getTotalNumberOfTennisMatches(day, month, year, timeSet, "yes", "yes", new Callback<List<Integer>>() {
                    @Override
                    public void success(List<Integer> totalarray, Response response) {
                        SportMatch.interpretDataForTopLabels(totalarray);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("SoccerFuture", String.valueOf(error.getMessage()));
                    }
                });
                break;
            case HANDBALL:
                // Handball counts: identical handling; a failure is logged and the labels are left
                // unchanged.
                sportServiceBackendWeb.getTotalNumberOfHandballMatches(day, month, year, timeSet, "yes", "yes", new Callback<List<Integer>>() {
                    @Override
                    public void success(List<Integer> totalarray, Response response) {
                        SportMatch.interpretDataForTopLabels(totalarray);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("SoccerFuture", String.valueOf(error.getMessage()));
                    }
                });
                break;
            case BASKETBALL:
                // Basketball counts: the endpoint method is called by its name as declared on the
                // web interface; handling is the same as the other branches.
                sportServiceBackendWeb.getTotalNumberOfBaskbetBallMatches(day, month, year, timeSet, "yes", "yes", new Callback<List<Integer>>() {
                    @Override
                    public void success(List<Integer> totalarray, Response response) {
                        SportMatch.interpretDataForTopLabels(totalarray);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("SoccerFuture", String.valueOf(error.getMessage()));
                    }
                });
                break;
            case ICEHOCKEY:
                // Ice hockey counts: same date fields, flags and callbacks as the other branches.
                sportServiceBackendWeb.getTotalNumberOfIcehockeyMatches(day, month, year, timeSet, "yes", "yes", new Callback<List<Integer>>() {
                    @Override
                    public void success(List<Integer> totalarray, Response response) {
                        SportMatch.interpretDataForTopLabels(totalarray);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("SoccerFuture", String.valueOf(error.getMessage()));
                    }
                });
                break;
            case RUGBY:
                // Rugby counts: same pattern. Success always goes to interpretDataForTopLabels,
                // and failure only logs.
                sportServiceBackendWeb.getTotalNumberOfRugbyMatches(day, month, year, timeSet, "yes", "yes", new Callback<List<Integer>>() {
                    @Override
                    public void success(List<Integer> totalarray, Response response) {
                        SportMatch.interpretDataForTopLabels(totalarray);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("SoccerFuture", String.valueOf(error.getMessage()));
                    }
                });
                break;
            case VOLLEYBALL:
                // Volleyball counts: same arguments and the same shared label handler.
                sportServiceBackendWeb.getTotalNumberOfVolleyballMatches(day, month, year, timeSet, "yes", "yes", new Callback<List<Integer>>() {
                    @Override
                    public void success(List<Integer> totalarray, Response response) {
                        SportMatch.interpretDataForTopLabels(totalarray);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("SoccerFuture", String.valueOf(error.getMessage()));
                    }
                });
                break;
            case BEACHVOLLEYBALL:
                // Beach volleyball counts: identical handling to the branches above.
                sportServiceBackendWeb.getTotalNumberOfBeachVolleyballMatches(day, month, year, timeSet, "yes", "yes", new Callback<List<Integer>>() {
                    @Override
                    public void success(List<Integer> totalarray, Response response) {
                        SportMatch.interpretDataForTopLabels(totalarray);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("SoccerFuture", String.valueOf(error.getMessage()));
                    }
                });
                break;
            case FOOTBALL:
                // Football counts: the last listed branch, with the same request arguments and
                // callbacks.
                sportServiceBackendWeb.getTotalNumberOfFootballMatches(day, month, year, timeSet, "yes", "yes", new Callback<List<Integer>>() {
                    @Override
                    public void success(List<Integer> totalarray, Response response) {
                        SportMatch.interpretDataForTopLabels(totalarray);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("SoccerFuture", String.valueOf(error.getMessage()));
                    }
                });
                break;

        }

    }


}
