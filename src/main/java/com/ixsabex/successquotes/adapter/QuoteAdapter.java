/*
 * Binds a list of Quote to a RecyclerView. Each row is a quote_row TextView in
 * AppUtils.regularFont that shows one title, and a tap passes that quote's id to the HAtter given
 * at construction, which decides how the quote opens. The list is kept by reference and read again
 * on every call, so the item count follows it, but nothing here tells the view when it changes.
 */
package com.ixsabex.successquotes.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsabex.successquotes.Avitaer.HAtter;
import com.ixsabex.successquotes.R;
import com.ixsabex.successquotes.model.Quote;
import com.ixsabex.successquotes.util.AppUtils;

import java.util.List;

/**
 * One row a quote, showing its title; a tap opens the quote through HAtter.openDetailWithAd.
 */
public class QuoteAdapter extends RecyclerView.Adapter<QuoteAdapter.Holder> {

    private HAtter activity;
    private List<Quote> quotes;

    public QuoteAdapter(HAtter activity, List<Quote> quotes) {
        this.activity = activity;
        this.quotes = quotes;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, and the cast needs
        // quote_row's root to be a TextView.
        TextView row = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quote_row, parent, false);
        row.setTypeface(AppUtils.regularFont);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Quote quote = quotes.get(position);
        holder.title.setText(quote.title);
        // The listener is replaced on every bind, so a recycled row always opens the quote it now
        // shows rather than the one it was created for.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.openDetailWithAd(quote.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    /**
     * The row is itself the title view, so the holder keeps that one reference and bind never
     * looks views up.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView title;

        Holder(TextView title) {
            super(title);
            this.title = title;
        }
    }
}
