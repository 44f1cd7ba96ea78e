package com.elderex.cleaner.UI.Type_Browse;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.shared.core.StringDecoder;
import app.shared.core.model.FileItem;
import app.shared.core.state.ScanState;
import app.shared.core.util.FileUtils;
import app.shared.core.util.PrefsUtils;
import c.g.a.a.n1.g_2;
import c.k.b.h.d_2;
import c.k.b.i.f_2;

import com.lxj.xpopup.impl.LoadingPopupView;
import com.elderex.cleaner.R;
import com.elderex.cleaner.UI.Super_Search.Folders_Browse;

import java.io.File;
import java.util.ArrayList;

public class Type_Browse extends e.a.a.a.g.a_2 {
    public ContentResolver contentResolver;
    public long imageBytes = 0;
    public long musicBytes = 0;
    public long videoBytes = 0;
    public long zipBytes = 0;
    public long wordBytes = 0;
    public ArrayList<FileItem> wordFileArrayList = new ArrayList<>();
    public ArrayList<FileItem> zipFileArrayList = new ArrayList<>();
    public ArrayList<FileItem> imageFileArrayList = new ArrayList<>();
    public ArrayList<FileItem> videoFileArrayList = new ArrayList<>();
    public ArrayList<FileItem> musicFileArrayList = new ArrayList<>();
    public TextView musicTextView, pictureTextView, videoTextView, wordTextView, zipTextView;
    public TextView musicSize, pictureSize, videoSize, zipSize, otherSize, wordSize;
    public LoadingPopupView loadingPopupView;

    /**
     * 跳转到某个目录列表
     */
    public void Music(View view) {
        Intent intent = new Intent(this, Folders_Browse.class);
        ScanState.sharedFiles = musicFileArrayList;
        startActivity(intent);
    }

    /**
     * 弹出提示对话框
     */
    public void Others(View view) {
        c.a.a.g_2.a_2 builder = new c.a.a.g_2.a_2(this);
        builder.b_4 = StringDecoder.decode("");
        builder.k = StringDecoder.decode("");
        builder.m = StringDecoder.decode("");
        builder.b(getResources().getColor(R.color.cancal));
        builder.f(getResources().getColor(R.color.yes));
        builder.j(getResources().getColor(R.color.primary));
        builder.h();
    }

    /**
     * 跳转到某个目录列表
     */
    public void Pictures(View view) {
        Intent intent = new Intent(this, Folders_Browse.class);
        ScanState.sharedFiles = imageFileArrayList;
        startActivity(intent);
    }

    /**
     * 跳转到某个目录列表
     */
    public void Videos(View view) {
        Intent intent = new Intent(this, Folders_Browse.class);
        ScanState.sharedFiles = videoFileArrayList;
        startActivity(intent);
    }

    /**
     * 跳转到某个目录列表
     */
    public void Word(View view) {
        Intent intent = new Intent(this, Folders_Browse.class);
        ScanState.sharedFiles = wordFileArrayList;
        startActivity(intent);
    }

    /**
     * 跳转到某个目录列表
     */
    public void Zip(View view) {
        Intent intent = new Intent(this, Folders_Browse.class);
        ScanState.sharedFiles = zipFileArrayList;
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentResolver = getContentResolver();
        setContentView(R.layout.activity_type_browse);
        g_2.O0(this);
        g_2.T0(this);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.bottom_sheet_background));

        SharedPreferences sharedPreferences1 = getSharedPreferences(PrefsUtils.prefsName, Context.MODE_PRIVATE);
        boolean break_screen = sharedPreferences1.getBoolean(StringDecoder.decode(""), false);
        if (!break_screen) {
            findViewById(R.id.headerLayout).setBackgroundResource(R.drawable.top_common);
        }

        /*初始化*/
        musicTextView = findViewById(R.id.count_music);
        pictureTextView = findViewById(R.id.count_picture);
        videoTextView = findViewById(R.id.count_video);
        wordTextView = findViewById(R.id.count_word);
        zipTextView = findViewById(R.id.count_zip);
        otherSize = findViewById(R.id.textView_others);
        pictureSize = findViewById(R.id.textView_picture);
        musicSize = findViewById(R.id.textView_music);
        zipSize = findViewById(R.id.textView_zip);
        wordSize = findViewById(R.id.textView_word);
        videoSize = findViewById(R.id.textView_video);


        /*进度条*/
        d_2 params = new d_2();
        String title = StringDecoder.decode("");
        f_2 popupDefaults = f_2.b;
        LoadingPopupView popupView = new LoadingPopupView(this, 0);
        popupView.z = title;
        popupView.u();
        popupView.b_4 = params;
        loadingPopupView = popupView;
        loadingPopupView.r();
        new MediaScanThread().start();
    }

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                musicSize.setText(StringDecoder.decode("") + g_2.b(musicBytes));
                pictureSize.setText(StringDecoder.decode("") + g_2.b(imageBytes));
                zipSize.setText(StringDecoder.decode("") + g_2.b(zipBytes));
                videoSize.setText(StringDecoder.decode("") + g_2.b(videoBytes));
                wordSize.setText(StringDecoder.decode("") + g_2.b(wordBytes));

                ArrayList<Long> allSpaceArrayList = FileUtils.getStorageSpace(Type_Browse.this, Environment.getExternalStorageDirectory());
                long avalibleSpace = allSpaceArrayList.get(0) - allSpaceArrayList.get(1);
                otherSize.setText(StringDecoder.decode("") + g_2.b(avalibleSpace - (wordBytes + videoBytes + zipBytes + imageBytes + musicBytes)));

                musicTextView.setText(StringDecoder.decode("") + musicFileArrayList.size() + StringDecoder.decode(""));
                pictureTextView.setText(StringDecoder.decode("") + imageFileArrayList.size() + StringDecoder.decode(""));
                videoTextView.setText(StringDecoder.decode("") + videoFileArrayList.size() + StringDecoder.decode(""));
                wordTextView.setText(StringDecoder.decode("") + wordFileArrayList.size() + StringDecoder.decode(""));
                zipTextView.setText(StringDecoder.decode("") + zipFileArrayList.size() + StringDecoder.decode(""));
                loadingPopupView.j();
            }
        }
    };


    public void Back(View view) {
        finish();
    }

    public void Refresh(View view) {
        /*进度条*/
        loadingPopupView.r();
        new MediaScanThread().start();
        /*媒体库刷新*/
        FileUtils.refreshMediaStore(Type_Browse.this, Environment.getExternalStorageDirectory().toString());
    }


    public class MediaScanThread extends Thread {
        @Override
        public void run() {
            super.run();
            /*大小初始化*/
            musicBytes = 0;
            videoBytes = 0;
            wordBytes = 0;
            zipBytes = 0;
            imageBytes = 0;
            musicFileArrayList = queryAudio();
            imageFileArrayList = queryImage();
            wordFileArrayList = queryWord();
            videoFileArrayList = queryVideo();
            zipFileArrayList = queryZIP();
            int length = musicFileArrayList.size();
            for (int i = 0; i < length - 1; i++) {
                for (int j = 0; j < length - 1 - i; j++) {
                    if (musicFileArrayList.get(j).size < musicFileArrayList.get(j + 1).size) {
                        FileItem firstNum = musicFileArrayList.get(j);
                        FileItem secondNum = musicFileArrayList.get(j + 1);
                        musicFileArrayList.set(j, secondNum);
                        musicFileArrayList.set(j + 1, firstNum);
                    }
                }
            }
            length = wordFileArrayList.size();
            for (int i = 0; i < length - 1; i++) {
                for (int j = 0; j < length - 1 - i; j++) {
                    if (wordFileArrayList.get(j).size < wordFileArrayList.get(j + 1).size) {
                        FileItem firstNum = wordFileArrayList.get(j);
                        FileItem secondNum = wordFileArrayList.get(j + 1);
                        wordFileArrayList.set(j, secondNum);
                        wordFileArrayList.set(j + 1, firstNum);
                    }
                }
            }
            length = imageFileArrayList.size();
            for (int i = 0; i < length - 1; i++) {
                for (int j = 0; j < length - 1 - i; j++) {
                    if (imageFileArrayList.get(j).size < imageFileArrayList.get(j + 1).size) {
                        FileItem firstNum = imageFileArrayList.get(j);
                        FileItem secondNum = imageFileArrayList.get(j + 1);
                        imageFileArrayList.set(j, secondNum);
                        imageFileArrayList.set(j + 1, firstNum);
                    }
                }
            }
            length = videoFileArrayList.size();
            for (int i = 0; i < length - 1; i++) {
                for (int j = 0; j < length - 1 - i; j++) {
                    if (videoFileArrayList.get(j).size < videoFileArrayList.get(j + 1).size) {
                        FileItem firstNum = videoFileArrayList.get(j);
                        FileItem secondNum = videoFileArrayList.get(j + 1);
                        videoFileArrayList.set(j, secondNum);
                        videoFileArrayList.set(j + 1, firstNum);
                    }
                }
            }
            length = zipFileArrayList.size();
            for (int i = 0; i < length - 1; i++) {
                for (int j = 0; j < length - 1 - i; j++) {
                    if (zipFileArrayList.get(j).size < zipFileArrayList.get(j + 1).size) {
                        FileItem firstNum = zipFileArrayList.get(j);
                        FileItem secondNum = zipFileArrayList.get(j + 1);
                        zipFileArrayList.set(j, secondNum);
                        zipFileArrayList.set(j + 1, firstNum);
                    }
                }
            }
            Message message = Message.obtain();//获取一个现成的消息
            message.what = 0;
            messageHandler.sendMessage(message);
        }
    }

    /**
     * 查询所有音频文件
     */
    private ArrayList<FileItem> queryAudio() {
        ArrayList<FileItem> files = new ArrayList<>();
        //2.查询
        String[] projection = {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, StringDecoder.decode(""));

        //3.cursor解析
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
            String path = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
            String title = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));

            Log.e(StringDecoder.decode(""), id + StringDecoder.decode("") + title + StringDecoder.decode("") + path);
            FileItem info = new FileItem(id, path, title);
            File audioSize = new File(path);
            info.type = 4;
            musicBytes += audioSize.length();
            info.size = audioSize.length();
            if (audioSize.exists()) {
                files.add(info);
            }
        }
        cursor.close();
        return files;
    }


    /**
     * 查询所有图片文件
     */
    private ArrayList<FileItem> queryImage() {
        ArrayList<FileItem> files = new ArrayList<>();
        //2.查询
        String[] projection = {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };
        String selection = null;
        String[] selectionArgs = null;

        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, StringDecoder.decode(""));

        //3.cursor解析
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
            String path = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
            String title = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
            FileItem info = new FileItem(id, path, title);
            File audioSize = new File(path);
            info.type = 2;
            imageBytes += audioSize.length();
            info.size = audioSize.length();
            Log.e(StringDecoder.decode(""), id + StringDecoder.decode("") + title + StringDecoder.decode("") + path);
            if (audioSize.exists()) {
                files.add(info);
            }
        }
        cursor.close();
        return files;
    }


    /**
     * 查询所有文档文件
     */
    private ArrayList<FileItem> queryWord() {
        ArrayList<FileItem> files = new ArrayList<>();
        //2.查询
        String[] projection = {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };

        String selection = StringDecoder.decode("");

        String[] selectionArgs = new String[]{
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("")
        };
        Cursor cursor = contentResolver.query(MediaStore.Files.getContentUri(StringDecoder.decode("")), projection, selection, selectionArgs, StringDecoder.decode(""));
        //3.cursor解析
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
            String type = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
            String path = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
            Log.e(StringDecoder.decode(""), id + StringDecoder.decode("") + type + StringDecoder.decode("") + cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))) + path);

            FileItem info = new FileItem(id, path, type);
            info.type = 1;
            File audioSize = new File(path);
            wordBytes += (audioSize.length());
            info.size = audioSize.length();
            if (audioSize.exists()) {
                files.add(info);
            }
        }
        cursor.close();
        return files;
    }


    /**
     * 查询所有视频文件
     */
    private ArrayList<FileItem> queryVideo() {
        ArrayList<FileItem> files = new ArrayList<>();
        //2.查询
        String[] projection = {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };

        String selection = null;
        String[] selectionArgs = null;
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, StringDecoder.decode(""));

        //3.cursor解析
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
            String title = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
            String path = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
            Log.e(StringDecoder.decode(""), id + StringDecoder.decode("") + title + StringDecoder.decode("") + path);

            FileItem info = new FileItem(id, path, title);
            info.type = 3;
            File audioSize = new File(path);
            videoBytes += (audioSize.length());
            info.size = audioSize.length();
            if (audioSize.exists()) {
                files.add(info);
            }
        }
        cursor.close();
        return files;
    }

    /**
     * 查询所有的压缩文件
     */
    private ArrayList<FileItem> queryZIP() {
        ArrayList<FileItem> files = new ArrayList<>();
        //2.查询
        String[] projection = {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };
        String selection = StringDecoder.decode("");
        String[] selectionArgs = {
                StringDecoder.decode("")
        };
        Cursor cursor = contentResolver.query(MediaStore.Files.getContentUri(StringDecoder.decode("")), projection, selection, selectionArgs, StringDecoder.decode(""));

        //3.cursor解析
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
            String title = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
            String path = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));

            FileItem info = new FileItem(id, path, title);
            File audioSize = new File(path);
            info.type = 8;
            zipBytes += (audioSize.length());
            info.size = audioSize.length();
            if (audioSize.exists()) {
                files.add(info);
            }
        }
        cursor.close();
        zipFileArrayList = files;
        return files;
    }
}
