/*
 * Reads every quote once, in the constructor, so each new QuoteRepository opens and parses the
 * asset again, and the tests build one per check. getAllQuotes returns the internal list itself in
 * file order, and getQuote searches it one by one.
 */
package com.ixsabex.successquotes.util;

import android.content.Context;

import com.ixsabex.successquotes.model.Quote;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The app's quotes, read from the JSON array in assets/quotes.json.
 */
public class QuoteRepository {

    private List<Quote> quotes = new ArrayList<>();

    public QuoteRepository(Context context) {
        try {
            InputStream in = context.getAssets().open("quotes.json");
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token; an empty file makes next() throw, which the catch below turns
            // into a failure.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Quote quote = new Quote();
                // Each get call throws if its key is missing, so one bad entry fails the whole
                // load rather than being skipped.
                quote.id = item.getInt("id");
                quote.title = item.getString("title");
                quote.description = item.getString("description");
                quote.imageName = item.getString("imageName");
                quotes.add(quote);
            }
        } catch (Exception e) {
            // A missing asset, malformed JSON and a missing key all become this unchecked
            // exception, so building the repository crashes its caller instead of giving an empty
            // list.
            throw new IllegalStateException("Cannot read quotes.json", e);
        }
    }

    public List<Quote> getAllQuotes() {
        return quotes;
    }

    /**
     * Returns null when no quote has this id.
     */
    public Quote getQuote(int id) {
        // With repeated ids the first one in file order wins, and an unknown id falls through to
        // null.
        for (Quote quote : quotes) {
            if (quote.id == id) {
                return quote;
            }
        }
        return null;
    }
}
