/*
 * Downloads the file attachment of a chat message passed in the launching intent and shows its
 * progress, then opens the file and closes. On failure it deletes any partial local file, shows a
 * toast with the error text and closes. The download goes through the chat SDK's manager, and each
 * callback hops to the UI thread before touching views or finishing.
 */
package chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;
import com.example.zxy.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends BaseActivity {
    private ProgressBar progressBar;
    /**
     * Local target path from the message body; onSuccess opens it and onError deletes it.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_file);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Expects a FileMessageBody under the "msgbody" extra; if the extra is absent the result
        // is null and the next line throws.
        FileMessageBody messageBody = (FileMessageBody) getIntent().getParcelableExtra("msgbody");
        file = new File(messageBody.getLocalUrl());
        Map<String, String> maps = new HashMap<String, String>();
        // The secret is sent as a share-secret header only when it is present, so a file without
        // one gets an empty header map.
        if (!TextUtils.isEmpty(messageBody.getSecret())) {
            maps.put("share-secret", messageBody.getSecret());
        }
        // 下载文件
        EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(), messageBody.getLocalUrl(), maps,
                new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        // Views and finish() must be driven from the UI thread, so each callback
                        // posts its work there.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                FileUtils.openFile(file, ShowNormalFileActivity.this);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onProgress(final int progress, String status) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                progressBar.setProgress(progress);
                            }
                        });
                    }

                    @Override
                    public void onError(int error, final String msg) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Removes a partly written file so a later attempt does not open a
                                // truncated copy.
                                if (file != null && file.exists() && file.isFile())
                                    file.delete();
                                Toast.makeText(ShowNormalFileActivity.this,
                                        getResources().getString(R.string.Failed_to_download_file) + msg,
                                        Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    }
                });
    }
}
