/*
 * Sends feedback as a logged-out user, then finds it in the feedback list. A submit with nothing
 * typed is refused with the phone hint. A number and some text are then sent, and the form closes.
 * On the list screen, a search for part of that text narrows the groups to the new entry.
 */
package net.ralrivia.kzs.activity;

import static net.ralrivia.kzs.activity.Screens.start;
import static net.ralrivia.kzs.activity.Screens.tapForToast;
import static net.ralrivia.kzs.activity.Screens.type;
import static net.ralrivia.kzs.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;

import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.FeedbakeListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feedback sent while logged out, then found through the list's search box. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@Test
	public void feedbackIsSentAndFoundInTheList() {
		// With no user logged in, the form needs a phone number typed by hand.
		MainApplication.getAppInstance().setUserInfo(null);
		FeedbackActivity form = start(FeedbackActivity.class, null);
		assertEquals(form.getString(R.string.brokePhoneNum), tapForToast(form, R.id.ivSuggSubmit));
		type(form, R.id.etxtFeedbackNum, "13800000009");
		type(form, R.id.etxtSugesstion, "夜间模式下新闻正文的字太小了");
		assertEquals("反馈成功", tapForToast(form, R.id.ivSuggSubmit));
		// Success finishes the form, so the wait checks that the send went through.
		waitFor(form::isFinishing);

		FeedListActivity list = start(FeedListActivity.class, null);
		ExpandableListView groups = list.findViewById(R.id.expListView);
		// At least three groups must load first, so the later drop to one proves the search
		// filtered the list.
		waitFor(() -> groups.getCount() >= 3);
		type(list, R.id.etxtSearchKey, "夜间模式");
		list.findViewById(R.id.ivSearch).performClick();
		waitFor(() -> groups.getCount() == 1);
		FeedbakeListInfo found = (FeedbakeListInfo) groups.getExpandableListAdapter().getGroup(0);
		assertEquals("夜间模式下新闻正文的字太小了", found.getFb_Remarks());
		assertEquals("13800000009", found.getFb_MobilePhone());
	}
}
