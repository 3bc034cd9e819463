/*
 * Feeds hand-written response bodies straight to ParserManager, with no network, and checks how
 * its parsers read status, message, attachment paths and nested lists. Each test builds its JSON
 * inline, so every expected value can be traced from the string to its assertion.
 */
package com.calnotix.pinban.teacher.net;

import com.calnotix.pinban.teacher.net.mode.BaseEntry;
import com.calnotix.pinban.teacher.net.mode.ClassList;
import com.calnotix.pinban.teacher.net.mode.ClassroomOrderDetail;
import com.calnotix.pinban.teacher.net.mode.ClassroomOrderList;
import com.calnotix.pinban.teacher.net.mode.MineComments;
import com.calnotix.pinban.teacher.net.mode.MineMarkersDetail;
import com.calnotix.pinban.teacher.net.mode.MinePhotos;
import com.calnotix.pinban.teacher.net.parser.ParserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The response envelope rules that every job's parsing rests on, through ParserManager as the app calls it. */
@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {

    private final ParserManager parsers = ParserManager.getInstance();

    @Test
    public void statusOneIsSuccessAndAnythingElseFailure() {
        // Only status 1 counts as success: 0 fails and keeps its message, and a body with no
        // status fails too.
        assertTrue(parsers.parseCommon("{\"status\":1,\"message\":\"ok\"}").isResultSuccess());
        BaseEntry refused = parsers.parseCommon("{\"status\":0,\"message\":\"验证码错误\"}");
        assertFalse(refused.isResultSuccess());
        assertEquals("验证码错误", refused.message);
        assertFalse(parsers.parseCommon("{\"message\":\"no status\"}").isResultSuccess());
        // comments alone default a missing status to success
        assertTrue(parsers.parseMineComments("{\"data\":[]}").isResultSuccess());
    }

    @Test
    public void emptyOrBrokenBodiesGiveNull() {
        // An empty body, the literal null and text that is not JSON all give null rather than an
        // empty object, so callers must check for null.
        assertNull(parsers.parseCommon(""));
        assertNull(parsers.parseCommon("null"));
        assertNull(parsers.parseClassList("connection refused"));
    }

    @Test
    public void messageKeyFallsBackToMsgWhereTheParserSaysSo() {
        // With both keys present the common parser takes message, and it falls back to msg only
        // when message is absent; the comments parser takes msg even when message is present.
        assertEquals("m", parsers.parseCommon("{\"status\":0,\"message\":\"m\",\"msg\":\"x\"}").message);
        assertEquals("x", parsers.parseCommon("{\"status\":0,\"msg\":\"x\"}").message);
        MineComments comments = parsers.parseMineComments("{\"status\":0,\"message\":\"m\",\"msg\":\"x\"}");
        assertEquals("x", comments.message);
    }

    @Test
    public void attachmentPathAndNestedListsAreRead() {
        MinePhotos photos = parsers.parseMediaImg("{\"status\":1,\"attachmentPath\":\"http://h/files/\","
                + "\"data\":[{\"id\":\"7\",\"media_url\":\"a.jpg\"}]}");
        assertEquals("http://h/files/", photos.attachmentPath);
        assertEquals(1, photos.list.size());
        assertEquals("a.jpg", photos.list.get(0).media_url);

        // total is read from its own key as 3, while the list holds the two items of data, so a
        // page's item count and the total can differ.
        ClassList classes = parsers.parseClassList("{\"status\":1,\"total\":3,\"nowTime\":\"100\","
                + "\"data\":[{\"id\":\"1\"},{\"id\":\"2\"}]}");
        assertEquals(3, classes.total);
        assertEquals("100", classes.nowTime);
        assertEquals(2, classes.list.size());

        // Each sub category is grouped in subCourse under its alias: 钢琴, with alias 乐器, lands
        // under the key 乐器 and keeps its parents_id.
        MineMarkersDetail categories = parsers.parseCategory("{\"status\":1,\"course_list\":[{\"id\":\"1\",\"name\":\"音乐\","
                + "\"sub_category\":[{\"id\":\"11\",\"name\":\"钢琴\",\"alias\":\"乐器\",\"parents_id\":\"10\"},{\"id\":\"12\",\"name\":\"声乐\"}]}]}");
        assertEquals("音乐", categories.list.get(0).name);
        assertEquals("钢琴", categories.list.get(0).subCourse.get("乐器").get(0).name);
        assertEquals("10", categories.list.get(0).subCourse.get("乐器").get(0).parents_id);
        // a sub category without an alias is grouped under its parent's name
        assertEquals("声乐", categories.list.get(0).subCourse.get("音乐").get(0).name);
    }

    @Test
    public void classroomOrdersKeepTheirFieldsWithoutFacilitiesAndErrorRepliesTheirMessage() {
        // The orders sit under data.order_list, and time_use arrives as a JSON string holding an
        // array; its start_time 1450573200 ends up as time_use.get(0).time.
        ClassroomOrderList orders = parsers.parseClassroomOrderList("{\"status\":1,\"data\":{\"order_list\":[{\"title\":\"中关村教室\","
                + "\"order_code\":\"C1\",\"price\":\"108\",\"order_status\":\"1\",\"time_use\":\"[{\\\"start_time\\\":\\\"1450573200\\\"}]\"}]}}");
        ClassroomOrderDetail order = orders.list.get(0);
        assertEquals("C1", order.order_code);
        assertEquals("108", order.price);
        assertEquals("1", order.order_status);
        assertEquals("1450573200", order.time_use.get(0).time);

        // A failure carries no data and names its message msg; the list parser still gives an
        // object with status 0 and that message.
        ClassroomOrderList refused = parsers.parseClassroomOrderList("{\"status\":0,\"msg\":\"用户不存在\"}");
        assertEquals(0, refused.status);
        assertEquals("用户不存在", refused.message);
    }
}
