// Replacement for the sticky-header adapter interface under its long names, as ChatAdapter
// implements it. It is the same interface as a.a.a.a.a.a_2 (which the item decorations take), so
// it extends that one and maps the short names onto the long ones.
package recyclerview.sticky.headers.adapter.api;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import a.a.a.a.a.a_2;

public interface StableIdAdapter extends a_2 {

    long getHeaderId(int position);

    RecyclerView.ViewHolder createHeader(ViewGroup parent);

    void bindHeader(RecyclerView.ViewHolder holder, int position);

    @Override
    default long a(int position) {
        return getHeaderId(position);
    }

    @Override
    default RecyclerView.ViewHolder a(ViewGroup parent) {
        return createHeader(parent);
    }

    @Override
    default void a(RecyclerView.ViewHolder holder, int position) {
        bindHeader(holder, position);
    }
}
