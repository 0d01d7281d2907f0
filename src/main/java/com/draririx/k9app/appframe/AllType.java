/*
 * Process-wide static live, play and page type values plus a room id; cler sets each back to 0 and
 * the id to an empty string.
 */
package com.draririx.k9app.appframe;

public class AllType {

    public static int liveTyep = 0;
    public static int playTyep = 0;
    public static int PageType = 0;

    public static String roomId;


    public static void cler(){
        liveTyep = 0;
        playTyep = 0;
        PageType = 0;

        roomId = "";
    }
}
