package app.cleaner.core.rules;

import android.content.Intent;
import android.view.View;

import com.elderex.cleaner.R;
import com.elderex.cleaner.rules.ruleBrowseActivity;
import com.elderex.cleaner.rules.rulesManagerActivity;
import com.tencent.mmkv.MMKV;

/**
 * Click on a rule group: remembers its index and opens its rules in ruleBrowseActivity. A group
 * with an icon path (type 0) is shown as "<name>规则" with that icon; a local group with its
 * drawable.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final rulesManagerActivity.RuleAdapter adapter;
    public final rulesManagerActivity.RuleGroup group;
    public final rulesManagerActivity.RuleAdapter.RuleHolder holder;
    public final int position;

    public ItemClickListener(rulesManagerActivity.RuleAdapter adapter, rulesManagerActivity.RuleGroup group,
                             rulesManagerActivity.RuleAdapter.RuleHolder holder, int position) {
        this.adapter = adapter;
        this.group = group;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The holder's views were inflated from the screen itself, so their context is it.
        rulesManagerActivity activity = (rulesManagerActivity) holder.itemView.getContext();
        // The index is set before the browse screen starts, so it is in place when the result for
        // request code 0 comes back.
        activity.selectedIndex = position;
        Intent intent = new Intent(activity, ruleBrowseActivity.class);
        // group.rules travels as an intent extra, so its type must be one that putExtra accepts.
        intent.putExtra("item", group.rules);
        intent.putExtra("title", group.name);
        intent.putExtra("type", group.type);
        // Both icon extras are sent. LoadRulesThread sets iconUrl only for type 0 groups and
        // iconRes only for type 1.
        intent.putExtra("icon", group.iconUrl);
        intent.putExtra("icon_res", group.iconRes);
        activity.startActivityForResult(intent, 0);
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            activity.overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }
}
