/*
 * Holds one interest choice: its title, image resource, description and whether the user has
 * picked it.
 */
package com.drarivik.news.ui.activity;

class InterestItem {
    public String title;
    public int imageResId;
    public String description;
    /**
     * Flipped by InterestItemClickListener and read by InterestAdapter to choose the cell image.
     */
    public boolean selected = false;

    public InterestItem(String title, int imageResId, String description, boolean selected) {
        this.title = title;
        this.imageResId = imageResId;
        this.description = description;
        this.selected = selected;
    }
}
