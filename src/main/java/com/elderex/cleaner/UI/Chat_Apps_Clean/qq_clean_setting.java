package com.elderex.cleaner.UI.Chat_Apps_Clean;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import c.l.a.StringDecoder;
import common.data.storage.DocumentUtils;
import core.compat.activity.BaseActivity;

import com.elderex.cleaner.R;

/**
 * The chat-app clean screens' setting (QQ_Clean and WeChat_Clean open it): the folder where the
 * chat app keeps its data when it is not the usual one. The screens read it as their custom
 * folder and scan it too; empty means the usual place only. It is kept under the screens' key,
 * which is hidden (StringDecoder).
 */
public class qq_clean_setting extends BaseActivity {
    public EditText folderEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_clean_setting);
        folderEdit = findViewById(R.id.chat_setting_folder);
        // This shows the stored folder, or the second argument when nothing is stored yet.
        folderEdit.setText(DocumentUtils.getString(this, StringDecoder.decode(""), StringDecoder.decode("")));
        Button saveButton = findViewById(R.id.chat_setting_save);
        saveButton.setOnClickListener(v -> {
            // The folder is saved trimmed, so a field of only spaces stores empty: the usual place
            // only.
            DocumentUtils.putString(this, StringDecoder.decode(""), folderEdit.getText().toString().trim());
            finish();
        });
    }
}
