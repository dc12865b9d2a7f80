/*
 * Five-column GridView whose SwatchAdapter draws one oval per entry of an int colour array loaded
 * once in init. selectedColor is the single piece of state. setupSelection writes it from outside
 * and a tap writes it from inside, and either way the adapter is told to redraw so the ring moves.
 * The static getSelectedColor/setupSelection pair, together with the stored
 * InverseBindingListener, lets data binding read the colour back after a tap reports onChange.
 */
package com.norsabex.capsure.views.widgets;

import android.content.Context;
import android.databinding.InverseBindingListener;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.capsure.capsure.R;

/**
 * Grid of the board colours (R.array.palette) as round swatches. Tapping a swatch selects its
 * colour, rings it, and tells the binding listener so the selection is written back.
 */
public class PaletteGridView extends GridView {

    private static final int COLUMNS = 5;

    private int[] colors;
    private int selectedColor;
    private InverseBindingListener selectionListener;

    public static int getSelectedColor(PaletteGridView view) {
        return view.selectedColor;
    }

    /**
     * The listener is stored on every call, but the grid redraws only when the colour actually
     * changes, so binding the same value again costs no redraw.
     */
    public static void setupSelection(PaletteGridView view, int color, InverseBindingListener listener) {
        view.selectionListener = listener;
        if (view.selectedColor != color) {
            view.selectedColor = color;
            ((BaseAdapter) view.getAdapter()).notifyDataSetChanged();
        }
    }

    public PaletteGridView(Context context) {
        super(context);
        init();
    }

    public PaletteGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaletteGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        colors = getResources().getIntArray(R.array.palette);
        setNumColumns(COLUMNS);
        setAdapter(new SwatchAdapter());
        // The position indexes colors directly, since the adapter has exactly one item per colour
        // in the same order.
        setOnItemClickListener((parent, view, position, id) -> select(colors[position]));
    }

    private void select(int color) {
        // The value is stored before onChange fires, so a getSelectedColor call made from the
        // listener already sees the tapped colour.
        selectedColor = color;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onChange();
        }
    }

    private class SwatchAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return colors.length;
        }

        @Override
        public Object getItem(int position) {
            return colors[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused, but each call builds a fresh GradientDrawable, so no two
            // swatches share a background.
            View swatch = convertView != null ? convertView : new SquareView(parent.getContext());
            int color = colors[position];
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
            // The selected colour gets a dark ring so it stands apart from the others.
            int ring = color == selectedColor
                    ? Math.round(3 * getResources().getDisplayMetrics().density) : 0;
            // The ring is 3 dp in pixels, e.g. 3 × density 2.0 = 6 px, and a stroke width of 0
            // leaves the other swatches plain. Colours are matched by value, so two palette
            // entries with the same colour are both ringed.
            shape.setStroke(ring, Color.DKGRAY);
            swatch.setBackground(shape);
            // Uses the same test as the ring, so the view's selected state always matches it.
            swatch.setSelected(color == selectedColor);
            return swatch;
        }
    }

    /**
     * A swatch as tall as it is wide.
     */
    private static class SquareView extends View {
        SquareView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spec is passed for both dimensions, so the height is measured exactly like
            // the width and each cell comes out square.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
