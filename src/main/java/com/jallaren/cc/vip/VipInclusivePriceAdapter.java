/*
 * List adapter that draws each entry of a price list as a row with a red price button, an optional
 * hot icon and a description. getView takes each entry's toString. extractPriceLabel cuts the
 * price text after the first "/" and getSpanLength sizes its leading number. hasHotTag toggles the
 * icon, and formatBrackets splits the description at its brackets. titleStart and numberEnd are
 * shared by all rows, so extractPriceLabel must run before getSpanLength for each row.
 */
package com.jallaren.cc.vip;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaren.callcontrol.R;

import java.io.Serializable;
import java.util.ArrayList;

public class VipInclusivePriceAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items;
    private LayoutInflater inflater;
    /**
     * Passed to AbsoluteSizeSpan, so this is a pixel size for the number at the start of the price
     * label.
     */
    private final int priceTextSize = 66;

    /**
     * Both are set per row by extractPriceLabel, and numberEnd is read by getSpanLength.
     */
    private int titleStart = -1;
    private int numberEnd = -1;

    public VipInclusivePriceAdapter(Context context, ArrayList items) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.items = items;
    }

    /**
     * Returns numberEnd when the label starts with digits and 1 otherwise, so for a label "ab"
     * only "a" is enlarged.
     */
    private int getSpanLength() {
        if (numberEnd > 0) {
            return numberEnd;
        } else {
            return 1;
        }
    }

    // Returns the leading digits after the first "/" plus the two characters that follow them.
    private String extractPriceLabel(String input) {

        // With no "/" this is -1, which the +1 turns into 0, so the whole input becomes the label.
        titleStart = input.indexOf("/");

        titleStart += 1;

        String priceLabel = input.substring(titleStart);
        int length = priceLabel.length();
        char[] buySubCharStrNumber = new char[length];
        priceLabel.getChars(0, length, buySubCharStrNumber, 0);

        // parseInt on a single character acts as a digit test. The first non-digit ends the
        // number, which is kept with one more character if there is one. Example: "x/12ab"
        // gives "12ab" with numberEnd 2.
        for (int i = 0; i < buySubCharStrNumber.length; i++) {

            try {
                Integer.parseInt(String.valueOf(buySubCharStrNumber[i]));
            } catch (NumberFormatException e) {
                numberEnd = i;
                e.printStackTrace();
                return priceLabel.substring(0, Math.min(i + 2, length));
            }
        }

        // When all characters are digits, the whole label is kept and enlarged; an empty label
        // leaves numberEnd at 0.
        numberEnd = length;
        return priceLabel;
    }

    /**
     * Matches only after index 0, so a tag at the very start of the label shows no icon.
     */
    private boolean hasHotTag(String input) {
        return input.indexOf(context.getString(R.string.vip_inclusive_price_hot_tag)) > 0;
    }

    /**
     * Turns a label such as "aLbRc", with L and R the bracket strings, into "a\nb"; any text after
     * the closing bracket is dropped. Null or empty input is returned as is.
     */
    private String formatBrackets(String input) {
        if (!TextUtils.isEmpty(input)) {
            String bracketCN_left = context.getString(R.string.left_bracket_cn);
            String bracketCN_right = context.getString(R.string.right_bracket_cn);
            String bracketEN_left = context.getString(R.string.left_bracket_en);
            String bracketEN_right = context.getString(R.string.right_bracket_en);
            int left_pos = input.indexOf(bracketCN_left);
            int right_pos = input.indexOf(bracketCN_right);
            // The left_bracket_cn pair is swapped for the _en pair only when both appear past
            // index 0; otherwise the _en positions are looked up.
            if (left_pos > 0 && right_pos > 0) {
                input = input.replace(bracketCN_left, bracketEN_left);
                input = input.replace(bracketCN_right, bracketEN_right);
            } else {
                left_pos = input.indexOf(bracketEN_left);
                right_pos = input.indexOf(bracketEN_right);
            }

            if (left_pos >= 0 && right_pos >= 0) {
                // The substring starts one past left_pos, so the bracket is taken as one character
                // long.
                input = new StringBuffer().append(input.substring(0, left_pos)).append("\n")
                        .append(input.substring(left_pos + 1, right_pos)).toString();
            }
            return input;
        }

        return input;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? (Serializable) items.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PriceItemHolder holder = null;
        // A new row inflates the layout and keeps its views in a holder set as the tag; a recycled
        // row takes that holder back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vip_inclusive_price_item_layout, null);
            holder = new PriceItemHolder(this);

            holder.iconView = (ImageView) convertView.findViewById(R.id.inclsive_price_hot_icon);
            holder.buttonView = (TextView) convertView.findViewById(R.id.inclsive_price_button);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.inclsive_price_description_text);

            convertView.setTag(holder);
        } else {
            holder = (PriceItemHolder) convertView.getTag();
        }
        String itemLabel = "" + getItem(position).toString();

        String priceLabel = extractPriceLabel(itemLabel);

        SpannableString sp = new SpannableString(priceLabel);
        // An empty label gets no span, since a span ending at 1 would lie past its end.
        if (priceLabel.length() > 0) {
            sp.setSpan(new AbsoluteSizeSpan(priceTextSize), 0, getSpanLength(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.buttonView.setTextColor(Color.RED);
        holder.buttonView.setText(sp);
        // The tag is rewritten on each call, because a recycled view may now show a different row.
        holder.buttonView.setTag(position);

        if (hasHotTag(itemLabel)) {
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.INVISIBLE);
        }

        holder.descriptionView.setText(formatBrackets(itemLabel));

        return convertView;

    }

}
