package miratra.appflashlight.free.lib.database;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Root of a schema file: &lt;DataBaseSQL&gt; holding its &lt;Table&gt; elements.
 */
@Root(name = "DataBaseSQL")
public class DataBaseSQL {

    @ElementList(entry = "Table", inline = true)
    private List<Table> tables;

    public List<Table> getTables() {
        return tables;
    }
}
