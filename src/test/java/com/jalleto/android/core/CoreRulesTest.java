/*
 * JUnit checks for core helpers: XML bean containers built from temporary files, UTF-8 properties
 * with defaults, date formatting and day bounds, lenient value conversion, shell output capture,
 * and two coordinate transforms checked against known points and by round trips.
 */
package com.jalleto.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.core.base.coord.latlng.LatLngInfo;
import com.jalleto.android.core.base.coord.transform.GeoTransforms;
import com.jalleto.android.core.base.coord.transform.IGeoTransform;
import com.jalleto.android.core.base.util.ConvertUtils;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.MarsCoordinatesUtils;
import com.jalleto.android.core.base.util.ShellUtils;
import com.jalleto.android.core.base.util.builder.PropertiesReader;
import com.jalleto.android.core.easybean.EasyApplicationContext;
import com.jalleto.android.core.gspring.ApplicationContext;
import com.jalleto.android.frame.phone.base.map.query.QueryGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** core: XML bean containers, properties, date/convert rules, coordinate transforms. */
public class CoreRulesTest {

    /**
     * Gives each test a fresh directory, deleted after it runs, for the XML and properties files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Bean built by the XML container from two constructor arguments; the non-final next field is
     * filled by a property reference.
     */
    public static class Station {
        final String name;
        final int pumps;
        Station next;

        public Station(String name, int pumps) {
            this.name = name;
            this.pumps = pumps;
        }
    }

    /**
     * Writes the text as UTF-8 so the Chinese values in the fixtures reach the readers unchanged.
     */
    private File write(String name, String text) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void applicationContextBuildsSingletonsWithArgsRefsAndRefusesUnknownBean() throws Exception {
        String cls = Station.class.getName();
        // Bean a takes " 3 " as its pump count and references prototype bean b through next.
        ApplicationContext ctx = ApplicationContext.getStorageApplicationContext(write("beans.xml", "<beans>"
                + "<bean id=\"a\" class=\"" + cls + "\"><constructor-arg value=\"东站\"/><constructor-arg value=\" 3 \"/>"
                + "<property name=\"next\" ref=\"b\"/></bean>"
                + "<bean id=\"b\" class=\"" + cls + "\" scope=\"prototype\"><constructor-arg value=\"西站\"/><constructor-arg value=\"1\"/></bean>"
                + "</beans>"));
        Station a = ctx.getBean("a", Station.class);
        assertEquals("东站", a.name);
        // The padded text " 3 " must still become the int 3.
        assertEquals(3, a.pumps);
        assertEquals("西站", a.next.name);
        // Bean a has no scope, so asking again returns the same instance.
        assertSame(a, ctx.getBean("a"));
        // Prototype scope yields a new instance on each request.
        assertNotEquals(ctx.getBean("b"), ctx.getBean("b"));
        assertThrows(IllegalArgumentException.class, () -> ctx.getBean("missing"));
    }

    @Test
    public void easyContextListsBeansOfTheAskedClassAndNullForMissingList() throws Exception {
        // A list of two unnamed QueryGroup beans; the first holds one QueryItem whose third
        // constructor argument is an explicit null.
        EasyApplicationContext ctx = EasyApplicationContext.getStorageApplicationContext(write("query_beans.xml", "<beans>"
                + "<list id=\"queryList\"><bean><property name=\"name\" value=\"管网\"/><property name=\"list\"><list>"
                + "<bean class=\"com.jalleto.android.frame.phone.base.map.query.QueryItem\"><constructor-arg value=\"阀门\"/>"
                + "<constructor-arg value=\"ic_valve\"/><constructor-arg><null/></constructor-arg><constructor-arg value=\"VALVE\"/></bean>"
                + "</list></property></bean><bean><property name=\"name\" value=\"设备\"/></bean></list></beans>"));
        List<QueryGroup> groups = ctx.getList("queryList", QueryGroup.class);
        assertEquals(2, groups.size());
        assertEquals("管网", groups.get(0).getName());
        assertEquals("阀门", groups.get(0).getList().get(0).getName());
        // The null constructor argument must arrive as a real null, not a string.
        assertNull(groups.get(0).getList().get(0).getSpaceOffline());
        assertEquals("VALVE", groups.get(0).getList().get(0).getSpace());
        // A group with no list property keeps a null list.
        assertNull(groups.get(1).getList());
        // An unknown list id gives null rather than an exception.
        assertNull(ctx.getList("missing", QueryGroup.class));
    }

    @Test
    public void propertiesReaderReadsUtf8AndFallsBackToDefault() throws Exception {
        PropertiesReader reader = new PropertiesReader.Builder().setStorageFile(write("setting.properties", "server=水务\n")).build();
        assertEquals("水务", reader.getValue("server", null));
        assertEquals("x", reader.getValue("port", "x"));
        // A missing properties file still builds a reader, which answers with the given default.
        assertEquals("y", new PropertiesReader.Builder().setStorageFile(new File(tmp.getRoot(), "none")).build().getValue("server", "y"));
    }

    @Test
    public void dateUtilsFormatsParsesAndBoundsDays() {
        Date d = DateUtils.getDateByFormat("2024-02-29 13:45:10", DateUtils.dateFormatYMDHMS);
        // A leap-day timestamp must survive a parse and format round trip.
        assertEquals("2024-02-29 13:45:10", DateUtils.getStringByFormat(d, DateUtils.dateFormatYMDHMS));
        // Text in the wrong pattern parses to null.
        assertNull(DateUtils.getDateByFormat("29/02/2024", DateUtils.dateFormatYMD));
        assertEquals("", DateUtils.getStringByFormat((Date) null, DateUtils.dateFormatYMD));
        assertEquals("2024-02-29 00:00:00", DateUtils.getStringByFormat(DateUtils.getStartDate("2024-02-29 13:45:10"), DateUtils.dateFormatYMDHMS));
        Date end = DateUtils.getEndDate("2024-02-29");
        assertEquals("2024-02-29 23:59:59", DateUtils.getStringByFormat(end, DateUtils.dateFormatYMDHMS));
        // The end of day is 23:59:59 and one millisecond more falls on the next date.
        assertEquals("2024-03-01", DateUtils.getStringByFormat(end.getTime() + 1, DateUtils.dateFormatYMD));
        // The offset is the first date minus the second, so a date 90 minutes later gives -90.
        assertEquals(-90, DateUtils.getOffsetMinutesNum(d, DateUtils.getDateByOffset(d, Calendar.MINUTE, 90)));
    }

    @Test
    public void convertUtilsParsesTextAndUsesDefaults() {
        // Surrounding spaces are ignored and the fraction is dropped, so " 12.7 " gives 12.
        assertEquals(12, ConvertUtils.objectToInt(" 12.7 "));
        assertEquals(5, ConvertUtils.objectToInt("abc", 5));
        // The literal text "null" falls back to the default.
        assertEquals(7L, ConvertUtils.objectToLong("null", 7L));
        assertEquals(2.5, ConvertUtils.objectToDouble(2.5f), 0);
        // "Yes" counts as true, 0 as false, and unrecognised text such as "maybe" takes the
        // supplied default.
        assertTrue(ConvertUtils.objectToBoolean("Yes"));
        assertFalse(ConvertUtils.objectToBoolean(0));
        assertTrue(ConvertUtils.objectToBoolean("maybe", true));
    }

    @Test(timeout = 30000)
    public void shellCommandWithLongOutputEndsAndKeepsItsErrors() {
        // Both streams carry far more output than a pipe buffer holds, so the command only ends if
        // both are drained; the timeout turns a hang into a failure.
        ShellUtils.CommandResult r = ShellUtils.execCmd("seq 100000; seq 100000 >&2", false);
        assertEquals(0, r.result);
        // The full error output must be kept, from the first to the last line.
        assertTrue(r.errorMsg.startsWith("1\n2\n") && r.errorMsg.endsWith("\n100000\n"));
    }

    @Test
    public void cgcs2000TransformHitsKnownPointAndRoundTrips() {
        IGeoTransform t = GeoTransforms.getCgcs2000();
        // A point on the 117° meridian projects to exactly the 500000 false easting, with northing
        // 3320113.398 at 30°N.
        Point onMeridian = t.wgs84ToXY(new LatLngInfo(30, 117));
        assertEquals(500000, onMeridian.getX(), 0.01);
        assertEquals(3320113.398, onMeridian.getY(), 0.01);
        // Projecting and inverting must return the start point to within 1e-8 degrees.
        LatLngInfo back = t.xyToWgs84(t.wgs84ToXY(new LatLngInfo(31.82, 117.23)));
        assertEquals(31.82, back.getLatitude(), 1e-8);
        assertEquals(117.23, back.getLongitude(), 1e-8);
    }

    @Test
    public void marsOffsetAppliesInChinaOnlyAndInverts() {
        LatLngInfo gcj = MarsCoordinatesUtils.gps84ToGcj02(31.82, 117.23);
        // Inside China the GCJ-02 offset moves the longitude by more than 0.001 degrees.
        assertTrue(Math.abs(gcj.getLongitude() - 117.23) > 1e-3);
        LatLngInfo back = MarsCoordinatesUtils.gcj02ToGps84(gcj.getLatitude(), gcj.getLongitude());
        assertEquals(31.82, back.getLatitude(), 1e-4);
        assertEquals(117.23, back.getLongitude(), 1e-4);
        // Outside China, in Paris, the longitude is returned unchanged.
        assertEquals(2.35, MarsCoordinatesUtils.gps84ToGcj02(48.85, 2.35).getLongitude(), 0);
    }
}
