/*
 * Robolectric tests for the annotation-driven SQLite layer and the address cache. Each test gets a
 * database in its own new directory, whose table is created from Pipe's annotations. The tests
 * cover UUID primary keys, insert against insert-or-update, typed values read back into beans,
 * including a date kept as text, and delete by bean. The last test checks that the address cache
 * answers only for nearby positions.
 */
package com.jalleto.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalleto.android.core.gps.bean.AddressInfo;
import com.jalleto.android.core.gps.sqlite.AddressSqliteDaoImpl;
import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;
import com.jalleto.android.core.sqlite.annotation.DefaultType;
import com.jalleto.android.core.sqlite.builder.impl.BuilderMaker;
import com.jalleto.android.core.sqlite.core.impl.BaseSqliteDao;
import com.jalleto.android.core.sqlite.utils.TableUtils;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SdSQLiteOpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Date;
import java.util.List;

/** core.sqlite: table from annotations, insert-or-update, query into beans, delete by builder. */
@RunWith(RobolectricTestRunner.class)
public class SqliteLayerTest {

    /**
     * Maps to table t_pipe; each annotated field becomes a column of the given name.
     */
    @ATable(tableName = "t_pipe")
    static class Pipe {
        /**
         * Primary key filled with a generated UUID when empty, which the insert test sees written
         * back into the bean.
         */
        @AField(fieldName = "id", id = true, defaultType = DefaultType.SYS_UUID)
        String id;
        @AField(fieldName = "name", canBeNull = false)
        String name;
        @AField(fieldName = "length")
        double length;
        /**
         * Stored as text in yyyy-MM-dd form, so any time of day would be lost.
         */
        @AField(fieldName = "laid", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd")
        Date laid;
        @AField(fieldName = "checked")
        boolean checked;

        Pipe(String name, double length) {
            this.name = name;
            this.length = length;
        }
    }

    static class PipeDao extends BaseSqliteDao {
        PipeDao(File dir) {
            // Anonymous helper that keeps the database file in the given directory and creates
            // t_pipe from the annotations on first open.
            super(new SdSQLiteOpenHelper(RuntimeEnvironment.getApplication(), dir, "pipe.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    TableUtils.createTableIfNotExists(db, Pipe.class);
                }

                // Only version 1 exists, so no upgrade step is needed.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            });
        }

        long save(Pipe p) {
            // Updates the row with the bean's id if present, otherwise inserts it.
            return executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(p));
        }

        List<Pipe> byName(String name) {
            return executeQueryBuilder(Pipe.class, BuilderMaker.createSqlQueryBuilder("select * from t_pipe where name = ?", name));
        }

        long insert(Pipe p) {
            return executeInsertBuilder(BuilderMaker.createInsertBuilder(p));
        }

        int delete(Pipe p) {
            return executeDeleteBuilder(BuilderMaker.createDeleteBuilder(p));
        }

        int count() {
            return executeQueryCount("select count(*) from t_pipe");
        }
    }

    private PipeDao dao;

    @Before
    public void setUp() {
        // A nanoTime-suffixed directory gives every test a new, empty database file.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "db" + System.nanoTime());
        dao = new PipeDao(dir);
    }

    @Test
    public void insertGivesUuidAndPrimaryKeyRefusesSecondRowWithSameId() {
        Pipe p = new Pipe("DN100", 12.5);
        // The first insert succeeds and assigns the UUID to the bean.
        assertTrue(dao.insert(p) > 0);
        assertNotNull(p.id);
        // Inserting the same bean again collides on the primary key, returns -1, and leaves one
        // row.
        assertEquals(-1, dao.insert(p));
        assertEquals(1, dao.count());
    }

    @Test
    public void createOrUpdateUpdatesExistingRowAndInsertsNewOne() {
        Pipe p = new Pipe("DN100", 12.5);
        dao.save(p);
        p.length = 20;
        // The second save finds the row by its now-set id and updates it instead of adding
        // another.
        dao.save(p);
        dao.save(new Pipe("DN200", 3));
        assertEquals(2, dao.count());
        assertEquals(20, dao.byName("DN100").get(0).length, 0);
    }

    @Test
    public void queryFillsBeansWithTypedValues() {
        Pipe p = new Pipe("DN300", 7.25);
        // Date(124, 4, 6) is 6 May 2024 at local midnight, since years count from 1900 and months
        // from 0; a midnight time loses nothing when stored as yyyy-MM-dd.
        p.laid = new Date(2024 - 1900, 4, 6);
        p.checked = true;
        dao.save(p);
        List<Pipe> list = dao.byName("DN300");
        assertEquals(1, list.size());
        Pipe read = list.get(0);
        assertEquals(p.id, read.id);
        assertEquals(7.25, read.length, 0);
        assertEquals(p.laid, read.laid);
        assertTrue(read.checked);
        // The raw query shows the column holds the date text itself.
        assertEquals("2024-05-06", dao.executeQuery("select laid from t_pipe").get(0).get("laid"));
    }

    @Test
    public void deleteBuilderRemovesOnlyThatRow() {
        Pipe a = new Pipe("A", 1);
        Pipe b = new Pipe("B", 2);
        dao.save(a);
        dao.save(b);
        // Deleting by bean removes one row, matched by its id.
        assertEquals(1, dao.delete(a));
        assertEquals(1, dao.count());
        assertEquals(1, dao.byName("B").size());
    }

    @Test
    public void addressCacheAnswersOnlyNearbyPositions() {
        // The address cache opens its own database from the application context.
        AddressSqliteDaoImpl cache = new AddressSqliteDaoImpl(RuntimeEnvironment.getApplication());
        cache.insertAddress(new AddressInfo.Builder(117.23, 31.82).address("A").build());
        // A point 0.0001 degrees away from the stored one still returns its address.
        assertEquals("A", cache.queryNearbyAddress(117.2301, 31.8201).getAddress());
        // A point more than a degree away returns no address.
        assertNull(cache.queryNearbyAddress(118.5, 32.5));
    }
}
