/*
 * Robolectric tests of DataBase against schemas read from XML files. Every test starts from
 * schema_v1, which makes NOTES with ID and TITLE. The tests then check reads, counts and value
 * quoting, a schema rerun that adds a column while keeping rows, and a bitmap stored in a row.
 */
package miratra.appflashlight.free.lib.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {

    private DataBase dataBase;

    /**
     * Runs before each test, so every test starts with a fresh NOTES table from schema_v1.
     */
    @Before
    public void createTheSchema() {
        dataBase = new DataBase(RuntimeEnvironment.getApplication());
        dataBase.control_BD("schema_v1.xml");
    }

    @Test
    public void theSchemaMakesTheTableAndRowsReadBack() {
        assertTrue(dataBase.ExistTable("NOTES"));
        assertTrue(dataBase.ExistColumn("NOTES", "ID"));
        assertTrue(dataBase.ExistColumn("NOTES", "title"));

        // ToSql_Varchar drops the apostrophe: "it's on" reads back as "its on".
        dataBase.cmd("INSERT INTO NOTES (ID, TITLE) VALUES (" + dataBase.ToSql_numeric("7") + ", "
                + dataBase.ToSql_Varchar("it's on") + ")");
        assertEquals(Arrays.asList("7-its on"), dataBase.rs("SELECT * FROM NOTES", "ID;TITLE", "-"));
        // A two-character separator wraps the second column, so 7 and "its on" give "7(its on)".
        assertEquals(Arrays.asList("7(its on)"), dataBase.rs("SELECT * FROM NOTES", "ID;TITLE", "()"));
        // With true and a label, the label comes first, ahead of the rows.
        assertEquals(Arrays.asList("All", "7:its on"),
                dataBase.rs("SELECT * FROM NOTES", "ID;TITLE", ":", true, "All"));
        assertEquals("its on", dataBase.getSqlElement("SELECT TITLE FROM NOTES WHERE ID = 7", "TITLE"));
        // A query that matches no row gives an empty string.
        assertEquals("", dataBase.getSqlElement("SELECT TITLE FROM NOTES WHERE ID = 8", "TITLE"));
    }

    @Test
    public void aSchemaRunAgainAddsOnlyTheNewColumn() {
        dataBase.cmd("INSERT INTO NOTES (ID, TITLE) VALUES (1, 'kept')");
        assertFalse(dataBase.ExistColumn("NOTES", "PICTURE"));

        dataBase.control_BD("schema_v2.xml");

        assertTrue(dataBase.ExistColumn("NOTES", "PICTURE"));
        assertEquals("kept", dataBase.getSqlElement("SELECT TITLE FROM NOTES", "TITLE"));
        assertEquals(1, dataBase.rsCount("SELECT * FROM NOTES"));
    }

    @Test
    public void badQueriesAndValuesGiveTheirMarkers() {
        // -1 marks a failed query, and "NULL" marks a value that is not numeric.
        assertEquals(-1, dataBase.rsCount("SELECT * FROM MISSING"));
        assertEquals("NULL", dataBase.ToSql_numeric("abc"));
    }

    @Test
    public void anImageStoredInARowReadsBack() {
        dataBase.control_BD("schema_v2.xml");
        dataBase.cmd("INSERT INTO NOTES (ID) VALUES (1)");
        Bitmap image = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);

        dataBase.UpdateImageBD("NOTES", "PICTURE", "ID = 1", image);
        Bitmap read = dataBase.GetImageBD("NOTES", "PICTURE", "ID = 1");

        // The size surviving the round trip shows the bitmap was stored and decoded.
        assertEquals(4, read.getWidth());
        assertEquals(3, read.getHeight());
    }
}
