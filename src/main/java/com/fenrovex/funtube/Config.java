/*
 * Static settings that cannot be instantiated: the location of the bundled SQLite video database
 * and parallel arrays describing each category. Index i of playlists is a category's display label
 * and index i of dbNames is the table holding its videos, so CatFrag tags row i with dbNames[i]
 * and Main2Activity queries that table; the arrays must keep the same length and order.
 */
package com.fenrovex.funtube;

public final class Config {

    private static String DB_FOLDER_PATH = "/data/data/funny.videos.pubg.mobile.best.b2019/databases/";
public static final String DEBUG_KEY="DEBBUGG";
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";


    public static String dbFileName = "pubgtv"; // database file name i.e pubgtv.sqlite
   public static String[] playlistIds = {
            "PLgPW_29wv0TA2aKi2oPmlEXyowTBLcY-8","PLgPW_29wv0TAwdb7iRE9aJY9hKwsgHRBw",
           "PLgPW_29wv0TBR-oEvyD0MQiMXqwJX0EZK", "PLgPW_29wv0TBoP-eyW-t0I4H32tS0GbSP", "PLgPW_29wv0TAuvuU4YgMg1BHghMzbBwO9",
           "PLgPW_29wv0TB_USnBiMH1hR4U4MYDHbk_","PLgPW_29wv0TDFFIFrxcqKKVFH-BvvJZ9r","PLgPW_29wv0TALLKS8-syw2m2Cr-wcBV78",
           "PLgPW_29wv0TAfGDrq-Ayz5YyYNkuR6MPe"};

    public static String[] playlists = {

            "PUBG: Funny & WTF Moments","Perfect Timing Moments","PUBG: Funny Voice Chat Moments",
            "PUBG: Salty Deaths","PUBG: Funny Moments","PUBG: Epic & Lucky Moments",
            "PUBG: WTF Moments","PUBG: Fails & Unlucky Moments","PUBG: Misc."

    };
    public static String[] dbNames = {
            "PUBGFunnyWTFMoments",
            "PerfectTimingMoments",
            "PUBGFunnyVoiceChatMoments",
            "PUBGSaltyDeaths",
            "PUBGFunnyMoments",
            "PUBGEpicLuckyMoments",
            "PUBGWTFMoments",
            "PUBGFailsUnluckyMoments",
            "PUBGMisc"


    };

    public static final String DB_NAME = dbFileName;
    /**
     * Static fields initialise in textual order, so DB_FOLDER_PATH and dbFileName are already set
     * when DB_NAME and this path are built.
     */
    public static final String dbpath = DB_FOLDER_PATH + DB_NAME + ".sqlite";

    private Config() {
    }
}
