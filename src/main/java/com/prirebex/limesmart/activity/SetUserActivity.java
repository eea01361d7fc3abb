/*
 * Shows the user's avatar and nickname, first from the UserModel in the "intent_user" extra and
 * then from the server each time the screen restarts. Tapping the avatar row opens a content
 * picker; the chosen image is copied to a file and uploaded, and SetUserHandler handles the reply.
 * Tapping the nickname row opens SetUserEditNameActivity with the current user. The result is set
 * to RESULT_OK at creation, whatever the user then does.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.network.async.http.TypedResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.bean.UserBean;
import com.prirebex.limesmart.common.ApiRequests;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.BitmapUtils;
import com.prirebex.limesmart.common.ToastUtils;
import com.prirebex.limesmart.common.TypeTokens;
import com.prirebex.limesmart.model.UserModel;
import com.prirebex.limesmart.view.RoundImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;

public class SetUserActivity extends BaseActivity implements View.OnClickListener {

    Context context;

    private UserModel user;

    private RoundImageView avatarView;
    private TextView nicknameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_set_user);
        context = this;

        // The extra is required, because showUser reads it immediately.
        user = (UserModel) getIntent().getSerializableExtra("intent_user");

        initToolbar(getString(R.string.title_activity_set_user), true);
        setFooterVisible(true);

        avatarView = (RoundImageView) findViewById(R.id.setUserAvatarImage);
        nicknameView = (TextView) findViewById(R.id.setUserNameText);
        showUser();

        findViewById(R.id.setUserAvatarLayout).setOnClickListener(this);
        findViewById(R.id.setUserNameLayout).setOnClickListener(this);

        // The Mine tab reloads the profile on this result.
        setResult(Activity.RESULT_OK);

        hideFooter();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Read again when the screen comes back, so a nickname saved in the editor shows here.
        loadUser();
    }

    /** Reads the profile from the server and shows it; SetUserHandler calls it after an avatar upload. */
    void loadUser() {
        // Asks for the username saved in AppPrefs, not the user from the extra.
        ApiRequests.getUserInfo(context, AppPrefs.getInstance(context).getUsername(), new TypedResponseHandler(TypeTokens.getUserBeanType()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Object response) {
                UserBean result = (UserBean) response;
                // Keeps the profile on screen unless the reply has result 1 and a user object. A
                // failed request changes nothing either.
                if (result != null && result.getResult() == 1 && result.getObj() != null) {
                    user = result.getObj();
                    showUser();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, Object response) {
            }
        });
    }

    private void showUser() {
        // The shared ImageLoader loads the icon URL into avatarView asynchronously.
        ImageLoader.getInstance().displayImage(user.getIcon(), avatarView, BitmapUtils.createImageOptions());
        nicknameView.setText(user.getNickname());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setUserAvatarLayout) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // Request code 1 ties the picked image to the upload branch in onActivityResult.
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.setUserNameLayout) {
            Intent intent = new Intent();
            intent.setClass(context, SetUserEditNameActivity.class);
            intent.putExtra("intent_user", user);
            // Started without a result; the new nickname shows because onRestart reloads the
            // profile.
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The picked image is copied to a file under LOCK_DIR and uploaded as the avatar.
            File file = new File(BitmapUtils.LOCK_DIR + System.currentTimeMillis() + ".jpg");
            try {
                // data.getData() is the URI of the image returned by ACTION_GET_CONTENT.
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int count;
                // Copies in chunks of up to 4096 bytes. read blocks until it gets at least one
                // byte or reaches the end of the stream, so the loop ends at -1.
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                in.close();
                out.close();
            } catch (IOException e) {
                // A failed copy shows a toast and skips the upload.
                ToastUtils.showWarningToast(context, getString(R.string.submit_failed));
                return;
            }
            // The timestamp in the file name gives each pick its own file, which is uploaded under
            // the saved username.
            ApiRequests.uploadIcon(context, AppPrefs.getInstance(context).getUsername(), file, new SetUserHandler(this, TypeTokens.getBaseBeanType()));
        }
    }
}
