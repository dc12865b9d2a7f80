// Replacement for the sticky-header adapter interface of a header-decoration library, under the
// shrunk name a.a.a.a.a.a_2 that the app's adapters and item decorations use: a(position) is the
// header id of a row (RecyclerView.NO_ID for none), a(parent) makes a header view holder and
// a(holder, position) binds it for a row.
package a.a.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface a_2 {

    long a(int position);

    RecyclerView.ViewHolder a(ViewGroup parent);

    void a(RecyclerView.ViewHolder holder, int position);
}
