package com.elderex.cleaner.us.members;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.elderex.cleaner.R;
import com.elderex.cleaner.setting.ScreenSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.launch.HttpClient;
import common.magic.cleaner.us.members.MemberItem;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MembersActivityTest {

    @Before
    @After
    public void clear() {
        System.clearProperty(HttpClient.SERVER_PROPERTY);
        membersActivity.memberList.clear();
    }

    @Test
    public void membersComeFromTheServer() throws Exception {
        File data = Files.createTempDirectory("members").toFile();
        File records = new File(data, "members.txt");
        Files.write(records.toPath(), "id=wx-a\tkind=年费\tname=小明\tinfo=第一位会员\nid=wx-b\tkind=永久\n".getBytes(StandardCharsets.UTF_8));
        AppServer server = new AppServer(data);
        server.start(0);
        try {
            System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
            membersActivity activity = Robolectric.buildActivity(membersActivity.class).setup().get();
            ScreenSupport.waitFor(() -> activity.recyclerView.getVisibility() == View.VISIBLE);
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress).getVisibility());
            assertEquals(2, activity.adapter.getItemCount());
            MemberItem first = membersActivity.memberList.get(0);
            assertEquals("小明 第一位会员 年费 1", first.name + " " + first.info + " " + first.type + " " + first.number);
            assertEquals("wx-b 永久", membersActivity.memberList.get(1).name + " " + membersActivity.memberList.get(1).type);
        } finally {
            server.stop();
            records.delete();
            data.delete();
        }
    }

    @Test
    public void withoutAnAnswerTheScreenSaysSo() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort);
        membersActivity activity = Robolectric.buildActivity(membersActivity.class).setup().get();
        String message = activity.getString(R.string.a10_members_load_failed);
        ScreenSupport.waitFor(() -> ScreenSupport.texts(activity.getWindow().getDecorView()).contains(message));
        assertEquals(0, activity.adapter.getItemCount());
    }
}
