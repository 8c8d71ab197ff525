/*
 * Declares Retrofit 1 GET calls against the livescores web pages, one per sport, each sending the
 * same six query keys and expecting the body to decode as a JSON array of integers. Only the path
 * segment differs among the ten methods, so a change to the parameter set has to be repeated in
 * every one.
 */
package de.zalnovio.livescores.data.service.backend;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Kept apart from the backend interface because its relative paths only resolve against this
 * different base, so it needs an adapter of its own.
 */
public interface BIBRestfulInterfaceWeb {
    String ENDPOINT = "https://www.scoresite.example/livescores/en/";

    //#####GET TOTAL NUMBER OF GAMES IN ONE SPORT#######
    @GET("/soccer")
    void getTotalNumberOfSoccerMatches(@Query("date") int date, @Query("month") int month, @Query("year") int year,
                                       @Query("time") String time, @Query("matchcount") String matchcount, @Query("ajax") String ajax,
                                       Callback<List<Integer>> total_matches);

    /**
     * date, month and year are ints, so each is always sent, as decimal text without zero padding:
     * 7 becomes date=7, not date=07; time, matchcount and ajax pass through unchanged and are left
     * out when null.
     */
    @GET("/basketball")
    void getTotalNumberOfBaskbetBallMatches(@Query("date") int date, @Query("month") int month, @Query("year") int year,
                                            @Query("time") String time, @Query("matchcount") String matchcount, @Query("ajax") String ajax,
                                            Callback<List<Integer>> total_matches);

    /**
     * Nothing here checks the length of the returned list, so a caller reading its first element
     * must first handle an empty array.
     */
    @GET("/darts")
    void getTotalNumberOfDartsMatches(@Query("date") int date, @Query("month") int month, @Query("year") int year,
                                      @Query("time") String time, @Query("matchcount") String matchcount, @Query("ajax") String ajax,
                                      Callback<List<Integer>> total_matches);

    @GET("/rugby")
    void getTotalNumberOfRugbyMatches(@Query("date") int date, @Query("month") int month, @Query("year") int year,
                                      @Query("time") String time, @Query("matchcount") String matchcount, @Query("ajax") String ajax,
                                      Callback<List<Integer>> total_matches);

    @GET("/football")
    void getTotalNumberOfFootballMatches(@Query("date") int date, @Query("month") int month, @Query("year") int year,
                                         @Query("time") String time, @Query("matchcount") String matchcount, @Query("ajax") String ajax,
                                         Callback<List<Integer>> total_matches);

    /**
     * Path segments here use hyphens, as in ice-hockey and beach-volley, unlike the script names
     * in the backend interface, so one can't be derived from the other.
     */
    @GET("/ice-hockey")
    void getTotalNumberOfIcehockeyMatches(@Query("date") int date, @Query("month") int month, @Query("year") int year,
                                          @Query("time") String time, @Query("matchcount") String matchcount, @Query("ajax") String ajax,
                                          Callback<List<Integer>> total_matches);

    @GET("/beach-volley")
    void getTotalNumberOfBeachVolleyballMatches(@Query("date") int date, @Query("month") int month, @Query("year") int year,
                                                @Query("time") String time, @Query("matchcount") String matchcount, @Query("ajax") String ajax,
                                                Callback<List<Integer>> total_matches);

    @GET("/volleyball")
    void getTotalNumberOfVolleyballMatches(@Query("date") int date, @Query("month") int month, @Query("year") int year,
                                           @Query("time") String time, @Query("matchcount") String matchcount, @Query("ajax") String ajax,
                                           Callback<List<Integer>> total_matches);

    @GET("/handball")
    void getTotalNumberOfHandballMatches(@Query("date") int date, @Query("month") int month, @Query("year") int year,
                                         @Query("time") String time, @Query("matchcount") String matchcount, @Query("ajax") String ajax,
                                         Callback<List<Integer>> total_matches);

    /**
     * total_matches is only the name of the Callback parameter and is not sent; the reply arrives
     * through that callback, as the method itself returns void.
     */
    @GET("/tennis")
    void getTotalNumberOfTennisMatches(@Query("date") int date, @Query("month") int month, @Query("year") int year,
                                       @Query("time") String time, @Query("matchcount") String matchcount, @Query("ajax") String ajax,
                                       Callback<List<Integer>> total_matches);
}
