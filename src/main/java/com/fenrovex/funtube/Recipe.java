/*
 * Holds one video's id, title, description and date, the item type that Recycleadpter binds.
 */
package com.fenrovex.funtube;

public class Recipe {

    String vid;
    String title;
    String description;
    String date;

    public Recipe(String vid, String title, String description, String date) {
        this.vid = vid;
        this.title = title;
        this.description = description;
        this.date = date;
    }
}
