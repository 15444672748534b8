/*
 * Passes IndexHelper.compareData a list of home tiles built from ids, then reads back what
 * IndexMainDBDao.findShowInfo returns as "id@showOrder" strings. Each sync removes tiles the list
 * no longer holds, keeps the stored order of the rest and adds new ones after it.
 */
package com.ralrivia.wirelessqd.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ralrivia.data.database.IndexMainDBDao;
import com.ralrivia.wirelessqd.entity.IndexMainEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tiles kept in step with the server's list (table icon_order). */
@RunWith(RobolectricTestRunner.class)
public class IndexHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Every call works on the same database, so each sync in the test starts from the tiles the
	 * previous one left.
	 */
	private List<String> sync(String... ids) {
		List<Object> web = new ArrayList<Object>();
		for (String id : ids) {
			IndexMainEntity tile = new IndexMainEntity();
			tile.setAdvertiseId(id);
			tile.setA_Title("t" + id);
			tile.setA_FileIdResolution("http://ws.service.example:8004/img/" + id + ".png");
			web.add(tile);
		}
		IndexHelper.getInstance().compareData(context, web);
		List<String> shown = new ArrayList<String>();
		for (IndexMainEntity tile : IndexMainDBDao.getInstance(context).findShowInfo()) {
			shown.add(tile.getAdvertiseId() + "@" + tile.getShowOrder());
		}
		return shown;
	}

	@Test
	public void tilesDroppedByTheServerGoAndNewOnesComeAfterTheStoredOrder() {
		assertEquals("[1@1, 2@2, 3@3]", sync("1", "2", "3").toString());
		assertEquals("[1@1, 3@3]", sync("1", "3").toString());
		// Tile 3 keeps order 3 after tile 2 has gone, so new tile 4 gets 4 rather than its list
		// position 3.
		assertEquals("[1@1, 3@3, 4@4]", sync("1", "3", "4").toString());
		// As many tiles as stored, one swapped.
		assertEquals("[1@1, 4@4, 5@5]", sync("1", "4", "5").toString());
	}
}
