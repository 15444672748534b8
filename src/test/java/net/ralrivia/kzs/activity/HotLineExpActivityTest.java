/*
 * Opens the hot-line directory for type 1 and checks it. The directory shows three groups with 3,
 * 2 and 0 entries, and only one group can be open at a time. A group with no entries dials its own
 * number from the icon on its row.
 */
package net.ralrivia.kzs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ralrivia.wirelessqd.entity.HotLineInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hot-line directory (GetPhoneList by type). */
@RunWith(RobolectricTestRunner.class)
public class HotLineExpActivityTest {

	@Test
	public void showsTheGroupsOfItsTypeOneOpenAtATimeAndDialsAPlainEntry() {
		HotLineExpActivity hot = Screens.start(HotLineExpActivity.class, new Intent().putExtra("title", "热线").putExtra("typeId", "1"));
		ExpandableListView groups = hot.findViewById(R.id.expListView);
		ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		Screens.waitFor(() -> adapter.getGroupCount() > 0);
		assertEquals(3, adapter.getGroupCount());
		assertEquals("紧急求助", ((HotLineInfo) adapter.getGroup(0)).getP_CName());
		// Group 2 has no children, so it is a plain entry with its own number.
		assertEquals(3, adapter.getChildrenCount(0));
		assertEquals(2, adapter.getChildrenCount(1));
		assertEquals(0, adapter.getChildrenCount(2));

		// Expanding group 1 collapses group 0.
		groups.expandGroup(0);
		groups.expandGroup(1);
		assertFalse(groups.isGroupExpanded(0));
		assertTrue(groups.isGroupExpanded(1));

		// The group view is built straight from the adapter. Its call icon starts ACTION_CALL with
		// a tel: URI for that group's number.
		adapter.getGroupView(2, false, null, groups).findViewById(R.id.ivIndicatorCall).performClick();
		Intent call = Screens.next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:12345", call.getDataString());
	}
}
