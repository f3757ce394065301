package com.jalleto.android.frame.gw;

import android.app.Activity;
import android.content.Intent;

import com.jalleto.android.frame.gw.core.message.MessageInfo;
import com.jalleto.android.frame.gw.core.message.MessageRequest;
import com.jalleto.android.frame.gw.core.message.ReadStatus;
import com.jalleto.android.frame.gw.order.repair.TaskDetailActivity;
import com.jalleto.android.frame.gw.order.repair.TaskListActivity;
import com.jalleto.android.frame.gw.order.repair.above.TaskAboveListActivity;
import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.TestServer;
import com.jalleto.android.frame.phone.base.AppApplication;
import com.jalleto.android.frame.phone.repair.RepairOrderHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** Repair tasks from the 抢维修工单 grid (lists by tab, a todo row to its detail) and the messages model. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RepairTaskTest {
    @Before
    public void server() throws Exception { TestServer.start(); }

    /** A running under-100 repair whose 施工单位抢维修 task waits for the user; gives its address. */
    static String todo(String user) throws Exception {
        String id = Gw.uid(), address = "维修路" + id;
        TestServer.execute("INSERT INTO FLOW_INSTANCE (ID, BIZ_KEY, PROCESS_KEY, TITLE, CREATOR, CREATE_TIME, STATUS, DATA) VALUES (?, ?, 'maintenance', ?, 'gw', CURRENT_TIMESTAMP, 'running', ?)",
                "PI" + id, "BK" + id, "维修" + id, "{\"orderId\":\"QX" + id + "\",\"address\":\"" + address + "\"}");
        TestServer.execute("INSERT INTO FLOW_TASK (ID, INSTANCE_ID, NODE_KEY, NAME, CANDIDATES, START_TIME, STATUS, ISBELL) VALUES (?, ?, 'repair', '施工单位抢维修', ?, CURRENT_TIMESTAMP, 'todo', 1)",
                "TK" + id, "PI" + id, user);
        return address;
    }

    @Test
    public void repairTileOpensBothTaskLists() throws Exception {
        Activity home = Gw.home("gwrep1", "maintenance");
        Intent i = Gw.click(home, "抢维修工单");
        assertEquals(RepairOrderHomeActivity.class.getName(), i.getComponent().getClassName());
        Activity grid = Gw.open(i);
        Gw.settle(500);
        assertEquals(TaskListActivity.class.getName(), Gw.click(grid, "抢维修工单100以下").getComponent().getClassName());
        assertEquals(TaskAboveListActivity.class.getName(), Gw.click(grid, "抢维修工单100以上").getComponent().getClassName());
    }

    @Test
    public void tabsFollowRolesAndTodoRowOpensItsDetail() throws Exception {
        String address = todo("gwrep2");
        Gw.home("gwrep2", "maintenance");
        Activity list = Gw.open(new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class));
        Gw.settle(1000);
        List<String> tabs = Arrays.asList("待派", "待办", "已办", "退单", "完工");
        assertTrue(Screens.texts(list).containsAll(tabs));
        assertFalse(Screens.texts(list).contains("总览"));
        Gw.click(list, "待办");
        Gw.await("row " + address, () -> Gw.find(list.getWindow().getDecorView(), address) != null);
        Intent detail = Gw.tapIn(list, address, com.jalleto.android.frame.phone.order.R.id.layoutHandle);
        if (detail == null) detail = Gw.next(list, 3000);
        assertNotNull("no detail; " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + Screens.texts(list), detail);
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());

        Gw.home("gwrep3", "mainten_platform");
        Activity all = Gw.open(new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class));
        Gw.settle(1000);
        assertTrue(Screens.texts(all).contains("总览"));
    }

    @Test
    public void messagesPageByStatusThenReadOneAndAll() throws Exception {
        Gw.home("gwmsg", "maintenance");
        TestServer.execute("DELETE FROM T_MESSAGE WHERE RECIEVER = 'gwmsg'");
        for (String id : new String[]{"M1", "M2"})
            TestServer.execute("INSERT INTO T_MESSAGE (ID, TITLE, CONTENT, TYPE, CREATE_BY, CREATE_AT, RECIEVER, STATUS) VALUES (?, ?, '内容', 'order', 'gw', CURRENT_TIMESTAMP, 'gwmsg', '0')", "GW" + id, "消息" + id);
        MessageRequest messages = ((AppApplication) RuntimeEnvironment.getApplication()).getModelObject(MessageRequest.class);
        List<MessageInfo> unread = messages.queryList(ReadStatus.UNREAD, 1, 20).getRecords();
        assertEquals(2, unread.size());
        messages.readOne(unread.get(0));
        assertEquals(1, messages.queryList(ReadStatus.UNREAD, 1, 20).getRecords().size());
        assertEquals(1, messages.queryList(ReadStatus.READ, 1, 20).getRecords().size());
        messages.readAll();
        assertEquals(0, messages.queryList(ReadStatus.UNREAD, 1, 20).getRecords().size());
        assertEquals(2, messages.queryList(ReadStatus.ALL, 1, 20).getRecords().size());
    }
}
