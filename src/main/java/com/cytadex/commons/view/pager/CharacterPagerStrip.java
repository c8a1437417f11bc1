package com.cytadex.commons.view.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of characters, one a pager page (such as a line's route letters A, B, C), the character of
 * the selected page activated; hidden with fewer than two pages.
 */
public class CharacterPagerStrip extends LinearLayout {

    private CharSequence characters = "";

    public CharacterPagerStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setCharacters(CharSequence characters) {
        this.characters = characters;
        // A single page has no letter to pick from, so the strip shows only for two or more.
        setVisibility(characters.length() > 1 ? VISIBLE : GONE);
        removeAllViews();
        for (int i = 0; i < characters.length(); i++) {
            TextView view = new TextView(getContext());
            view.setText(String.valueOf(characters.charAt(i)));
            view.setPadding(24, 8, 24, 8);
            addView(view);
        }
    }

    public char getCharacterAt(int position) {
        return characters.charAt(position);
    }

    public void setSelectedPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setActivated(i == position);
            getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
        }
    }
}
