/*
 * Edits the nickname. The field starts with the nickname from the UserModel in the "intent_user"
 * extra, and save sends the trimmed value to the server for the username saved in AppPrefs. An
 * empty value is refused with a toast. While the button shows the editing label, further saves do
 * nothing until EditNameHandler handles the reply.
 */
package com.prirebex.limesmart.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.ApiRequests;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.ToastUtils;
import com.prirebex.limesmart.common.TypeTokens;
import com.prirebex.limesmart.model.UserModel;

public class SetUserEditNameActivity extends BaseActivity implements View.OnClickListener {

    Context context;

    private EditText nameEdit;

    Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_set_user_edit_name);
        context = this;

        initToolbar(getString(R.string.title_activity_set_user_edit_name), true);
        setFooterVisible(true);

        nameEdit = (EditText) findViewById(R.id.editNameEdit);
        saveButton = (Button) findViewById(R.id.editNameSaveButton);
        // The extra is required; its nickname fills the field at start.
        nameEdit.setText(((UserModel) getIntent().getSerializableExtra("intent_user")).getNickname());
        saveButton.setOnClickListener(this);

        hideFooter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.editNameSaveButton) {
            save();
        }
    }

    public void save() {
        // Trimmed, so a nickname of only spaces counts as empty.
        String nickname = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showInfoToast(context, getString(R.string.error_no_nickname));
            nameEdit.requestFocus();
            return;
        }

        // The editing label marks a request in flight; EditNameHandler puts the save label back.
        if (!getString(R.string.string_btn_editing).equals(saveButton.getText())) {
            saveButton.setText(getString(R.string.string_btn_editing));
            // The username comes from AppPrefs, not from the extra.
            ApiRequests.modifyNickname(context, AppPrefs.getInstance(context).getUsername(), nickname, new EditNameHandler(this, TypeTokens.getBaseBeanType()));
        }
    }
}
