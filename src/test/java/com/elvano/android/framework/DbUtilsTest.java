/*
 * Runs DbUtils against a real SQLite file under Robolectric. Rows of the annotated Row class map
 * to the "account" table. A single test inserts three rows, updates one by id and queries with
 * where, or and order-by selectors. It then counts rows and deletes by condition and by entity.
 * Each assertion depends on the rows the earlier steps left behind, so reordering the steps
 * changes the expected results.
 */
package com.elvano.android.framework;

import static org.junit.Assert.*;

import com.elvano.android.framework.db.annotation.Table;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

    @Table(name = "account")
    public static class Row {
        private int id;
        private String uuid;
        private int type;
        private long login_time;

        Row() {
        }

        Row(String uuid, int type, long loginTime) {
            this.uuid = uuid;
            this.type = type;
            this.login_time = loginTime;
        }
    }

    @Test
    public void storesFindsWithWhereOrOrderByAndDeletes() throws Exception {
        DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "framework_test.db");
        // create hands back the same instance for the same name, so both handles use one database.
        assertSame(db, DbUtils.create(RuntimeEnvironment.getApplication(), "framework_test.db"));
        assertNull(db.findFirst(Selector.from(Row.class)));
        // The quote in the uuid checks that string values are escaped on write and come back
        // unchanged.
        Row guest = new Row("g'1", 0, 100);
        db.saveOrUpdate(guest);
        db.saveOrUpdate(new Row("u2", 1, 300));
        db.saveOrUpdate(new Row("u3", 2, 200));
        // saveOrUpdate writes the generated id back into the object. The later save of guest
        // relies on that id to update its row instead of inserting a new one.
        assertTrue(guest.id > 0);

        guest.login_time = 400;
        db.saveOrUpdate(guest);
        // Only guest (type 0, login_time now 400) and u2 (type 1, 300) match, and u3 (type 2) is
        // left out. Descending order on login_time puts guest first.
        List<Row> rows = db.findAll(Selector.from(Row.class).where("type", "=", 1).or("type", "=", 0).orderBy("login_time", true));
        assertEquals(2, rows.size());
        assertEquals("g'1", rows.get(0).uuid);
        assertEquals(guest.id, rows.get(0).id);
        assertEquals("u2", rows.get(1).uuid);
        // Three rows, not four: the second save of guest updated its existing row.
        assertEquals(3, db.count(Selector.from(Row.class)));

        Row found = db.findFirst(Selector.from(Row.class).where("uuid", "=", "u3"));
        found.type = 1;
        db.update(found);
        // Once u3 is changed to type 1, all three rows match the or-condition.
        assertEquals(3, db.count(Selector.from(Row.class).where("type", "=", 1).or("type", "=", 0)));

        // The condition delete removes guest and the entity delete removes u3, which leaves only
        // u2.
        db.delete(Row.class, WhereBuilder.b("type", "=", 0));
        db.delete(found);
        rows = db.findAll(Selector.from(Row.class));
        assertEquals(1, rows.size());
        assertEquals("u2", rows.get(0).uuid);
    }
}
