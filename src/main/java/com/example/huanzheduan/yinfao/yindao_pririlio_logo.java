/*
 * Splash screen that fades in a startup image, waits for a connectivity report, then asks a server
 * whether a newer build exists. After the 3-second fade, a worker thread sleeps 1.5 s and
 * registers a NetState receiver, whose listener posts message 1 or 0 to handler; message 1 starts
 * checkNewestVersionAsyncTask. That task reads JSON through Common.post_to_server and compares its
 * version with the installed version code. The result leads either to an update dialog, which
 * downloads the APK to external storage and opens the installer, or to MainActivity. uploadUrl and
 * m_newVerCode are written on the worker thread and read later on the main thread.
 */
package com.example.huanzheduan.yinfao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.zxy.MainActivity;
import com.example.zxy.R;
import com.pririlio.NetworkDome.NetState;
import com.pririlio.VersionUpdata.Common;
import com.pririlio.port.Network_Port;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class yindao_pririlio_logo extends Activity
{
    private Context context;
    private ImageView im;
    String m_appNameStr;
    ProgressDialog m_progressDlg;
    int m_newVerCode; 				//最新版本的版本号
    String m_newVerName;  			//最新版本的版本名称
    /**
     * Created in initVariable on the main thread, so runnables that down and downFailed post from
     * the download thread run on the UI thread.
     */
    Handler m_mainHandler;
    private RelativeLayout rel;
    private ProgressBar progressBar1;

    /**
     * Message codes come from listener: 1 means the network is reported open and starts the
     * version check, while 0 only hides the progress bar. Every message 1 starts a new check task.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if(msg.what==1)
            {
                progressBar1.setVisibility(View.GONE);
                new checkNewestVersionAsyncTask().execute();

            }
            else if(msg.what==0)
            {
                progressBar1.setVisibility(View.GONE);
            }
        }

    };


    private NetState.NetworkListener listener =new NetState.NetworkListener(){

        @Override
        public void IsOpenNetwork(boolean isOpenNetwork) {
            if(isOpenNetwork)
            {
                handler.sendEmptyMessage(1);
            }
            else
            {
                handler.sendEmptyMessage(0);
            }

        }
    };
    NetState receiver;
    IntentFilter filter;

    Animation anima;

    /**
     * Read once when the activity is constructed and passed to every version check.
     */
    private String versionUrl=Network_Port.My_VersionUpdata;

    /**
     * Set only by a successful version check and used as the download address when the user
     * accepts the update.
     */
    private String uploadUrl;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pririlio_logo);
        context = this;

        initVariable();
        progressBar1=(ProgressBar)findViewById(R.id.progressBar1);
        progressBar1.setVisibility(View.GONE);

        // The receiver is created now but registered only after the fade animation plus a delay,
        // so no network report arrives during the fade.
        receiver = new NetState(listener);
        filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");//过滤的关键串
        rel=(RelativeLayout)findViewById(R.id.rel);
        im=(ImageView)findViewById(R.id.news_logo1_im);

        BitmapFactory.Options opts=new BitmapFactory.Options();
        // inSampleSize 2 decodes the image at half width and half height, a quarter of the pixels,
        // to cut memory use.
        opts.inSampleSize=2;
        Bitmap bm=BitmapFactory.decodeResource(getResources(),R.drawable.huanzhe_qidong,opts);

        im.setImageBitmap(bm);

        // Fades from 10% to full opacity over 3000 ms; the listener set below reacts when the fade
        // ends.
        anima=new AlphaAnimation(0.1f, 1.0f);
        anima.setDuration(3000);
        im.startAnimation(anima);



        anima.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                progressBar1.setVisibility(View.GONE);

                // Sleeping on a worker thread keeps the UI responsive during the extra 1.5 s wait
                // before registration.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500);
                            //开启广播接受者
                            context.registerReceiver(receiver, filter);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }

                }).start();
            }

        });


    }
    /**
     * Prepares the horizontal, determinate download dialog and the APK file name; downFile and
     * update both use that name, so they point at the same file.
     */
    private void initVariable()
    {
        m_mainHandler = new Handler();
        m_progressDlg = new ProgressDialog(this);
        m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_progressDlg.setIndeterminate(false);
        m_appNameStr = "pririlio.apk";
    }

    /*
     * 获取服务器上最新的程序版本
     */
    private String postCheckNewestVersionCommand2Server(String versionUrl)
    {
        // Returns "2" when the server JSON was parsed and both version and uploadUrl were read,
        // otherwise "0"; any exception, including a missing key, also gives "0".
        String backStr = "0";

        StringBuilder builder = new StringBuilder();

        try
        {
            builder =Common.post_to_server(versionUrl);
            if(builder != null)
            {
                Log.e("msg", builder.toString());

                JSONObject json = new JSONObject(builder.toString());
                // These fields are set before "2" is returned, and the caller reads m_newVerCode
                // right after.
                m_newVerCode = json.getInt("version");
                uploadUrl = json.getString("uploadUrl");
                backStr = "2";
            }
            else
            {
                //builder错误
                backStr = "0";
            }
        }
        catch(Exception e)
        {
            Log.e("msg", String.valueOf(e.getMessage()));
            backStr = "0";
        }

        return backStr;
    }
    /**
     * Non-cancelable dialog, so the user must pick update, which starts downFile with the stored
     * uploadUrl, or skip, which opens MainActivity and finishes this screen.
     */
    private void doNewVersionUpdate()
    {
        int verCode = Common.getVersionCode(getApplicationContext());
        String verName = Common.getVerName(getApplicationContext());
        String str = "发现新版本,是否更新？";
        Dialog dialog = new AlertDialog.Builder(this).setTitle("软件更新").setMessage(str)

                .setCancelable(false)
                .setPositiveButton("更新", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        m_progressDlg.setTitle("正在下载");
                        m_progressDlg.setMessage("请稍候...");
                        downFile(uploadUrl);
                    }
                }).setNegativeButton("暂不更新", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // 点击"暂不更新"按钮之后，跳转到主页面
                Intent mIntent=new Intent(yindao_pririlio_logo.this,MainActivity.class);
                startActivity(mIntent);
                finish();
            }
        }).create();// 创建



        dialog.show();

    }

    /**
     * 提示当前为最新版本
     */
    private void notNewVersionDlgShow()
    {
        // Confirmation dialog whose OK button opens MainActivity and finishes this screen.
        int verCode = Common.getVersionCode(this);
        String str = "当前版已是最新版,无需更新!";
        Dialog dialog = new AlertDialog.Builder(this).setTitle("软件更新").setMessage(str)
                .setPositiveButton("确定", new Dialog.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // 点击"确定"按钮之后，跳转到主页面
                        Intent intent=new Intent(yindao_pririlio_logo.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).create();
        dialog.show();

    }

    /**
     * One shared client for downloads; each downFile call runs its own thread against it.
     */
    HttpClient client = new DefaultHttpClient();

    /**
     * Shows the progress dialog, then a new thread streams the response body in 1024-byte chunks
     * to m_appNameStr in external storage. Progress is the running byte count against
     * Content-Length and is updated only when that length is positive; an unknown length reports
     * -1 and leaves the bar where it is. On success down opens the installer; a protocol or I/O
     * error calls downFailed, which returns to MainActivity.
     */
    private void downFile(final String url) {
        m_progressDlg.show();
        new Thread() {
            public void run() {
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    m_progressDlg.setMax((int) length);
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    if (is != null) {

                        File file = new File(
                                Environment.getExternalStorageDirectory(),
                                m_appNameStr);
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        int count = 0;
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            // Example: a 3000-byte body arrives as 1024, 1024 and 952 bytes, so
                            // progress goes 1024, 2048, 3000 against a max of 3000.
                            count += ch;
                            if (length > 0) {

                                m_progressDlg.setProgress(count);
                            }

                        }

                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {

                        fileOutputStream.close();
                    }
                    down();

                } catch (ClientProtocolException e) {

                    e.printStackTrace();
                    downFailed();

                } catch (IOException e) {

                    e.printStackTrace();
                    downFailed();

                }

            }

        }.start();
    }

    /**
     * Posts to the main handler because this is called from the download thread, while dialogs and
     * activities must be touched on the UI thread.
     */
    private void down() {

        m_mainHandler.post(new Runnable() {
            public void run() {
                m_progressDlg.cancel();

                update();

            }

        });

    }

    /**
     * Also posted to the UI thread; it shows a toast and moves on to MainActivity so a failed
     * download does not leave the user on the splash screen.
     */
    private void downFailed() {

        m_mainHandler.post(new Runnable() {
            public void run() {
                m_progressDlg.cancel();
                Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(yindao_pririlio_logo.this,MainActivity.class);
                startActivity(intent);
                finish();
            }

        });

    }

    /**
     * Builds a view intent with the package-archive MIME type for the file downFile wrote, so the
     * system installer handles it. This activity is not finished here.
     */
    void update() {

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setDataAndType(Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), m_appNameStr)),
                "application/vnd.android.package-archive");

        startActivity(intent);

    }

    //检查是否有新版本的异步任务
    class checkNewestVersionAsyncTask extends AsyncTask<Void, Void, String>{

        /**
         * Runs on a worker thread and maps the check to "2" for a newer version, "1" for already
         * current and "0" for failure. When the first server call does not return "2", the server
         * is queried again and that second call decides; both remaining branches give "0".
         */
        @Override
        protected String doInBackground(Void... params) {
            String checkNewestVersionResult = "";
            if(( postCheckNewestVersionCommand2Server(versionUrl)).equals("2"))
            {
                int versionCode = Common.getVersionCode(getApplicationContext());
                // Example: server version 5 against installed 4 gives "2"; equal or lower gives
                // "1".
                if(m_newVerCode > versionCode)
                {
                    checkNewestVersionResult = "2";
                }
                else
                {
                    checkNewestVersionResult = "1";
                }
            }
            else if((postCheckNewestVersionCommand2Server(versionUrl)).equals("0"))
            {
                checkNewestVersionResult = "0";
            }
            else
            {
                checkNewestVersionResult = "0";
            }

            return checkNewestVersionResult;

        }

        /**
         * Runs on the UI thread, so it can show dialogs and start activities; "1" and "0" both go
         * to MainActivity, and "0" shows a toast first.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result.equals("2"))
            {
                doNewVersionUpdate();
            }
            else if(result.equals("1"))
            {
                Intent intent=new Intent(yindao_pririlio_logo.this,MainActivity.class);
                startActivity(intent);
                finish();

            }
            else if(result.equals("0"))
            {
                Toast.makeText(getApplicationContext(), "网络检测失败", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(yindao_pririlio_logo.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Back cancels the download dialog and then falls through to the default handling, which
     * closes the activity; the download thread itself keeps running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK) {

            m_progressDlg.cancel();


        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver was never registered,
     * which happens if the screen closes before the delayed registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // 广播接受者尚未注册
            e.printStackTrace();
        }
    }

}
