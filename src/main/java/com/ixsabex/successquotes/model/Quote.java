/*
 * Plain holder for one quote, filled field by field by QuoteRepository from JSON keys of the same
 * names.
 */
package com.ixsabex.successquotes.model;

/**
 * One quote of assets/quotes.json. description is simple HTML; an empty imageName keeps the
 * detail layout's default image.
 */
public class Quote {
    public int id;
    public String title;
    public String description;
    public String imageName;
}
