package peldedex.youda.com.peldedex;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import peldedex.youda.com.peldedex.Activity.RecordListActivity;
import peldedex.youda.com.peldedex.Activity.TaskActivity;

import static org.junit.Assert.assertEquals;

/** The task centre and the exchange records: screens with fixed content. */
public class ScreensTest extends ServerTest {

    @Test
    public void taskCentreShowsItsRewardsAndRow() {
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
        assertEquals("+5", ((TextView) task.findViewById(R.id.signday)).getText().toString());
        RecyclerView row = task.findViewById(R.id.horizentalrecyclerview);
        System.out.println("children " + row.getChildCount());
        assertEquals(10, row.getAdapter().getItemCount());
        RecordListActivity rec = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        RecyclerView list = rec.findViewById(R.id.recordrecycle);
        System.out.println("rec children " + list.getChildCount());
    }
}
