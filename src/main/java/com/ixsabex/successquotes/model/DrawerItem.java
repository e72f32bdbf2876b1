/*
 * One navigation drawer row, with icon a drawable resource id where 0 shows no icon.
 */
package com.ixsabex.successquotes.model;

/**
 * One row of the navigation drawer: an icon drawable and its title.
 */
public class DrawerItem {
    public int icon;
    public String name;

    public DrawerItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
