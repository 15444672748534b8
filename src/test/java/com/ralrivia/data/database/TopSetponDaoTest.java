/*
 * Checks with the Robolectric application's database that a vote for id "17" is absent before
 * addTopOrSetpon, found after it, and not matched by the id "1".
 */
package com.ralrivia.data.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopSetponDaoTest {

	@Test
	public void aVoteIsFoundOnlyForItsOwnId() {
		TopSetponDao dao = TopSetponDao.getInstance(RuntimeEnvironment.getApplication());
		assertFalse(dao.findTopRecordBy("17"));
		assertTrue(dao.addTopOrSetpon("17") > 0);
		assertTrue(dao.findTopRecordBy("17"));
		assertFalse(dao.findTopRecordBy("1"));
	}
}
