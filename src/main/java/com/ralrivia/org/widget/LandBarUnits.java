/*
 * Fills a caller-supplied RadioGroup with one RadioButton per NewsTabInfo in lists and checks the
 * first one. setRadioGroup and setLists must be called before initView, and lists must be
 * non-empty because child 0 is checked.
 */
package com.ralrivia.org.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralrivia.wirelessqd.entity.NewsTabInfo;

import java.util.List;

import net.ralrivia.kzs.activity.R;

public class LandBarUnits {

    private Context mcontext;

    private RadioGroup radioGroup;

    private List<Object> lists = null;

    public LandBarUnits(Context cContext) {
        super();
        mcontext = cContext;
    }

    public RadioGroup getRadioGroup() {
        return radioGroup;
    }

    public void setRadioGroup(RadioGroup radioGroup) {
        this.radioGroup = radioGroup;
    }

    public List<Object> getLists() {
        return lists;
    }

    public void setLists(List<Object> lists) {
        this.lists = lists;
    }

    /**
     * Empties the list object that was passed to setLists, which is the caller's own list and not
     * a copy.
     */
    public void clearhistory() {
        if (lists != null) {
            lists.clear();
        }
    }

    public void initView() {
        if (radioGroup != null) {
            radioGroup.removeAllViews();
        }
        for (int i = 0; i < lists.size(); i++) {
            NewsTabInfo navigationEntity = (NewsTabInfo) lists.get(i);
            RadioButton radioButton = (RadioButton) LayoutInflater.from(mcontext)
                    .inflate(R.layout.item_landbar, null);
            radioButton.setTag(navigationEntity);
            // Ids start at 10000, so a checked id maps back to its index: 10002 is lists.get(2),
            // whose entity is also in the button's tag.
            radioButton.setId(10000 + i);
            radioButton.setText("" + navigationEntity.getAttributionName());
            radioGroup.addView(radioButton);
        }
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
    }
}
