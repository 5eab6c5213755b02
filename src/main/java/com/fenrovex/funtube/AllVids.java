/*
 * Holds three strings, title, vid and description, fixed once at construction.
 */
package com.fenrovex.funtube;

public class AllVids {
    final String title, vid,description;

    public AllVids(String Title, String Vid, String Description) {
        title = Title;
        vid = Vid;
        description = Description;
    }
}
