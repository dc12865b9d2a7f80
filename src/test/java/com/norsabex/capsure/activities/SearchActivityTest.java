/*
 * Checks that a search shows only the moments whose text contains the query. Two text moments are
 * posted to one board through the service, the search screen is opened and a query typed into its
 * SearchView. The result list is then measured and laid out at a fixed size so its rows exist as
 * views before their text is read.
 */
package com.norsabex.capsure.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.views.widgets.SearchView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.norsabex.capsure.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void typingAQueryShowsTheMomentsWhoseTextHoldsIt() {
        // The signed-in user is each moment's author, and the board is the only group it is posted
        // to.
        User amy = TestSupport.signIn("amy");
        Group board = TestSupport.createBoard("Family");
        for (String text : new String[] {"A day at the beach", "Office party"}) {
            Moment moment = new Moment();
            moment.setType(Moment.Type.TEXT);
            moment.author = amy;
            moment.text = text;
            await(DataManager.getInstance().getService().createMoment(moment, Collections.singletonList(board.groupId), null, null, null));
        }

        SearchActivity activity = screens.show(SearchActivity.class, null);
        View root = activity.getWindow().getDecorView();
        TestSupport.views(root, SearchView.class).get(0).setText("beach");
        RecyclerView list = TestSupport.views(root, RecyclerView.class).get(0);
        // The adapter may be set or filled only after the query runs, so the test idles until it
        // reports rows.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Without an explicit measure and layout the list has no size and binds no rows, leaving
        // no TextViews to inspect.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // Of the two moments only the beach one contains the query, hence exactly one row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(TestSupport.views(list, android.widget.TextView.class).stream()
                .anyMatch(t -> t.getText().toString().contains("A day at the beach")));
    }
}
