/*
 * Fetches past matches and league tables for the stats screen from the backend and hands the
 * results to StatsActivity. The constructor captures the backend service and the StatsActivity
 * instance current at that moment, and every later callback of this manager updates that same
 * instance. loadPastData picks a per-sport endpoint from StatsActivity.sportType and converts the
 * response with that sport's toPastData. loadTableData picks an endpoint from the sport shown in
 * MainActivity and from a few league ids, falling back to getTableData. Every request is
 * asynchronous, and results and failures are posted to the UI thread, failures through
 * showLoadError.
 */
package de.zalnovio.livescores.data.manager.loading;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.sport.types.BasketballMatch;
import de.zalnovio.livescores.data.models.sport.types.BeachVolleyballMatch;
import de.zalnovio.livescores.data.models.sport.types.DartsMatch;
import de.zalnovio.livescores.data.models.sport.types.FootballMatch;
import de.zalnovio.livescores.data.models.sport.types.HandballMatch;
import de.zalnovio.livescores.data.models.sport.types.IcehockeyMatch;
import de.zalnovio.livescores.data.models.sport.types.RugbyMatch;
import de.zalnovio.livescores.data.models.sport.types.SoccerMatch;
import de.zalnovio.livescores.data.models.sport.types.TennisMatch;
import de.zalnovio.livescores.data.models.sport.types.VolleyballMatch;
import de.zalnovio.livescores.data.models.stats.TableData;
import de.zalnovio.livescores.data.service.RetrofitHelper;
import de.zalnovio.livescores.data.service.backend.BIBRestfulInterface;
import de.zalnovio.livescores.helper.ui.dialog.DialogFactory;
import de.zalnovio.livescores.views.main.MainActivity;
import de.zalnovio.livescores.views.stats.StatsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Data Manger for getting the statics from a server.
 */
public class StatsDataManager {

    /**
     * instance of backend service.
     */
    private BIBRestfulInterface sportServiceBackend;
    /**
     * instance of statics activity.
     */
    private StatsActivity statsActivity;

    /**
     * constructor + init.
     */
    public StatsDataManager() {
        // The service is built once per manager and shared by every request this instance sends.
        this.sportServiceBackend = new RetrofitHelper().newAndroidBoilerplateService();
        // The activity is read from its static accessor only here, so callbacks always update the
        // instance that was current when this manager was constructed, even if the stats screen
        // has since been replaced.
        this.statsActivity = (StatsActivity) StatsActivity.getInstance();
    }

    /**
     * load the past matches and send to the statics activity.
     */
    public void loadPastData() {
        // The sport comes from the static StatsActivity.sportType, not from MainActivity as in
        // loadTableData. A value with no case below sends no request and changes nothing on
        // screen.
        switch (StatsActivity.sportType) {
            case SOCCER:
                // Integer.parseInt runs before the request is made, so a league id that is not a
                // decimal integer throws NumberFormatException here and no call is sent. The call
                // returns at once, and the callback fires when the response or error arrives.
                sportServiceBackend.getSoccerPastGames(Integer.parseInt(statsActivity.getLeagueId()), new Callback<List<SoccerMatch>>() {
                    @Override
                    public void success(List<SoccerMatch> soccerMatches, Response response) {
                        // Posting through runOnUiThread keeps the activity update on the UI thread
                        // whichever thread delivers the callback. If the callback already runs on
                        // the UI thread, the runnable executes immediately.
                        statsActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each match class supplies its own static toPastData, which turns
                                // the raw response list into the argument setPastGamesData takes
                                // and receives the activity as its second argument.
                                statsActivity.setPastGamesData(SoccerMatch.toPastData(soccerMatches, statsActivity));
                            }
                        });
                    }

                    // On failure the connection dialog is shown and the activity keeps whatever it
                    // showed before; the same holds for every failure handler below.
                    @Override
                    public void failure(RetrofitError error) {
                        showLoadError();

                    }
                });
                break;
            case DARTS:
                // Every remaining case repeats the soccer pattern: only the endpoint method and
                // the match class whose toPastData converts the list differ. Supporting a new
                // sport therefore needs a case here with both.
                sportServiceBackend.getDartsPastGames(Integer.parseInt(statsActivity.getLeagueId()), new Callback<List<DartsMatch>>() {
                    @Override
                    public void success(List<DartsMatch> dartsMatches, Response response) {
                        statsActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statsActivity.setPastGamesData(DartsMatch.toPastData(dartsMatches, statsActivity));
                            }
                        });
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showLoadError();

                    }
                });
                break;
            case TENNIS:
                sportServiceBackend.getTennisPastGames(Integer.parseInt(statsActivity.getLeagueId()), new Callback<List<TennisMatch>>() {
                    @Override
                    public void success(List<TennisMatch> tennisMatches, Response response) {
                        statsActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statsActivity.setPastGamesData(TennisMatch.toPastData(tennisMatches, statsActivity));
                            }
                        });
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showLoadError();

                    }
                });
                break;
            case HANDBALL:
                sportServiceBackend.getHandballPastGames(Integer.parseInt(statsActivity.getLeagueId()), new Callback<List<HandballMatch>>() {
                    @Override
                    public void success(List<HandballMatch> handballMatches, Response response) {
                        statsActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statsActivity.setPastGamesData(HandballMatch.toPastData(handballMatches, statsActivity));
                            }
                        });
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showLoadError();

                    }
                });
                break;
            case BASKETBALL:
                sportServiceBackend.getBasketballPastGames(Integer.parseInt(statsActivity.getLeagueId()), new Callback<List<BasketballMatch>>() {
                    @Override
                    public void success(List<BasketballMatch> basketballMatches, Response response) {
                        statsActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statsActivity.setPastGamesData(BasketballMatch.toPastData(basketballMatches, statsActivity));
                            }
                        });
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showLoadError();

                    }
                });
                break;
            case ICEHOCKEY:
                sportServiceBackend.getIceHockeyPastGames(Integer.parseInt(statsActivity.getLeagueId()), new Callback<List<IcehockeyMatch>>() {
                    @Override
                    public void success(List<IcehockeyMatch> icehockeyMatches, Response response) {
                        statsActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statsActivity.setPastGamesData(IcehockeyMatch.toPastData(icehockeyMatches, statsActivity));
                            }
                        });
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showLoadError();

                    }
                });
                break;
            case RUGBY:
                sportServiceBackend.getRugbyPastGames(Integer.parseInt(statsActivity.getLeagueId()), new Callback<List<RugbyMatch>>() {
                    @Override
                    public void success(List<RugbyMatch> rugbyMatches, Response response) {
                        statsActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statsActivity.setPastGamesData(RugbyMatch.toPastData(rugbyMatches, statsActivity));
                            }
                        });
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showLoadError();

                    }
                });
                break;
            case VOLLEYBALL:
                sportServiceBackend.getVolleyballPastGames(Integer.parseInt(statsActivity.getLeagueId()), new Callback<List<VolleyballMatch>>() {
                    @Override
                    public void success(List<VolleyballMatch> volleyballMatches, Response response) {
                        statsActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statsActivity.setPastGamesData(VolleyballMatch.toPastData(volleyballMatches, statsActivity));
                            }
                        });
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showLoadError();

                    }
                });
                break;
            case BEACHVOLLEYBALL:
                sportServiceBackend.getBeachVolleyballPastGames(Integer.parseInt(statsActivity.getLeagueId()), new Callback<List<BeachVolleyballMatch>>() {
                    @Override
                    public void success(List<BeachVolleyballMatch> beachvolleyballMatches, Response response) {
                        statsActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statsActivity.setPastGamesData(BeachVolleyballMatch.toPastData(beachvolleyballMatches, statsActivity));
                            }
                        });
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showLoadError();

                    }
                });
                break;
            case FOOTBALL:
                sportServiceBackend.getFootballPastGames(Integer.parseInt(statsActivity.getLeagueId()), new Callback<List<FootballMatch>>() {
                    @Override
                    public void success(List<FootballMatch> footballMatches, Response response) {
                        statsActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statsActivity.setPastGamesData(FootballMatch.toPastData(footballMatches, statsActivity));
                            }
                        });
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showLoadError();

                    }
                });
                // Each case ends in break, so one call to loadPastData sends at most one request.
                break;

        }
    }

    /**
     * load the table and send to the statics activity.
     *
     * @param leagueId is the competition id of the league.
     */
    public void loadTableData(String leagueId) {
        // Unlike loadPastData, this switch reads the sport currently shown by MainActivity's
        // presenter, so the table follows MainActivity's selection rather than
        // StatsActivity.sportType.
        switch (MainActivity.getInstance().getPresenter().getCurrentShowingSport()) {
            case BASKETBALL:
                // The leagueId parameter only chooses the endpoint. The basketball-specific table
                // is requested for the id "177", and any other id, including null, falls back to
                // the generic table.
                if (leagueId != null && leagueId.equals("177")) {
                    // The request itself sends statsActivity.getLeagueId(), not the parameter, so
                    // the endpoint choice and the requested league come from two different
                    // sources.
                    sportServiceBackend.getTableDataBasketball(Integer.parseInt(statsActivity.getLeagueId()), new Callback<List<TableData>>() {
                        @Override
                        public void success(List<TableData> tableData, Response response) {
                            // Class.cast does not copy: it returns the same list typed as
                            // ArrayList and throws ClassCastException if the converter delivered a
                            // List that is not an ArrayList. The local is final so the runnable
                            // below can capture it.
                            final ArrayList<TableData> tempTableData = (new ArrayList<TableData>()).getClass().cast(tableData);
                            statsActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Sport-specific tables are handed over in the order the
                                    // server sent them, because only getTableData sorts. The
                                    // TableType tells setTableData which endpoint produced the
                                    // rows.
                                    statsActivity.setTableData(tempTableData, StatsActivity.TableType.TDBASKETBALL);
                                }
                            });

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            showLoadError();
                        }
                    });
                    // Both branches end in break, so control never falls through into the
                    // ICEHOCKEY case.
                    break;
                } else {
                    getTableData();
                    break;
                }
            case ICEHOCKEY:
                // Two league ids, "142" and "2768", share the ice hockey table endpoint. Null or
                // any other id uses the generic table.
                if (leagueId != null && (leagueId.equals("142") || leagueId.equals("2768"))) {
                    sportServiceBackend.getTableIceHockey(Integer.parseInt(statsActivity.getLeagueId()), new Callback<List<TableData>>() {
                        @Override
                        public void success(List<TableData> tableData, Response response) {
                            final ArrayList<TableData> tempTableData = (new ArrayList<TableData>()).getClass().cast(tableData);
                            statsActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    statsActivity.setTableData(tempTableData, StatsActivity.TableType.TDICEHOCKEY);
                                }
                            });
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            showLoadError();
                        }
                    });
                    break;
                } else {
                    getTableData();
                    break;
                }
            case FOOTBALL:
                // Football uses its own table endpoint only for the league id "47". Every other
                // football league takes the generic path.
                if (leagueId != null && leagueId.equals("47")) {
                    sportServiceBackend.getTableFootball(Integer.parseInt(statsActivity.getLeagueId()), new Callback<List<TableData>>() {
                        @Override
                        public void success(List<TableData> tableData, Response response) {
                            final ArrayList<TableData> tempTableData = (new ArrayList<TableData>()).getClass().cast(tableData);
                            statsActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    statsActivity.setTableData(tempTableData, StatsActivity.TableType.TDFOOTBALL);
                                }
                            });
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            showLoadError();
                        }
                    });
                    break;
                } else {
                    getTableData();
                    break;
                }
            // Every sport without a case above always uses the generic table, whatever leagueId
            // is.
            default:
                getTableData();
                break;
        }
    }

    /**
     * load function for the table data.
     */
    private void getTableData() {
        // This is the shared fallback for loadTableData. It reads the league id from the activity
        // as well, so it takes no parameter.
        sportServiceBackend.getTableData(Integer.parseInt(statsActivity.getLeagueId()), new Callback<List<TableData>>() {
            @Override
            public void success(List<TableData> tableData, Response response) {
                // This is the same cast without a copy as above, so the list sorted and shown is
                // the one the callback received.
                final ArrayList<TableData> tempTableData = (new ArrayList<TableData>()).getClass().cast(tableData);
                // Sorts the list in place using TableData's own compareTo, so the displayed order
                // is whatever that comparison defines rather than the server's order.
                Collections.sort(tempTableData);
                statsActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // TABLEDATA marks rows from the generic endpoint, in contrast to the
                        // sport-specific table types used in loadTableData.
                        statsActivity.setTableData(tempTableData, StatsActivity.TableType.TABLEDATA);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                showLoadError();
            }
        });
    }

    /**
     * Shows the connection dialog on the stats screen when a request fails.
     */
    private void showLoadError() {
        // Android dialogs must be created on the UI thread, hence the post, since failure
        // callbacks are not guaranteed to run there.
        statsActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each failed request opens its own dialog on the captured activity, built from
                // the two string resources passed here.
                DialogFactory.InternetConnectionDialog(statsActivity, R.string.internetConnection, R.string.internetConnectionNotExist);
            }
        });
    }
}
