// Stand-in for the SmileRating view (com.hsalf.smilerating), which is not served here: a row of five
// smiles 0..4 shown as their names; a click selects one and tells the listener. The level it reports is
// the smile's number 0..4, as RatingDialog reads it ("Labels run from 0 to 4").
package com.hsalf.smilerating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileRating extends LinearLayout {
    private final TextView[] smiles = new TextView[5];
    private int selectedSmile = -1;
    private OnRatingSelectedListener listener;

    public interface OnRatingSelectedListener {
        void onRatingSelected(int level, boolean reselected);
    }

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < smiles.length; i++) {
            int smile = i;
            smiles[i] = new TextView(context);
            smiles[i].setGravity(Gravity.CENTER);
            smiles[i].setOnClickListener(view -> onSmileClick(smile));
            addView(smiles[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        showSelection();
    }

    /** Sets the name shown for a smile. */
    public void setNameForSmile(int smile, String name) {
        smiles[smile].setText(name);
    }

    public void setSelectedSmile(int smile) {
        selectedSmile = smile;
        showSelection();
    }

    /** The selected smile 0..4, -1 when none is. */
    public int getSelectedSmile() {
        return selectedSmile;
    }

    public void setOnRatingSelectedListener(OnRatingSelectedListener listener) {
        this.listener = listener;
    }

    private void onSmileClick(int smile) {
        boolean reselected = smile == selectedSmile;
        setSelectedSmile(smile);
        if (listener != null) {
            listener.onRatingSelected(smile, reselected);
        }
    }

    private void showSelection() {
        for (int i = 0; i < smiles.length; i++) {
            smiles[i].setSelected(i == selectedSmile);
            smiles[i].setAlpha(i == selectedSmile ? 1f : 0.5f);
        }
    }
}
